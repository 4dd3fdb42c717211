/*
 * Holds a Random plus primitive and nullable double and float fields, with no methods.
 */
package noise

import java.util.Random

class DoubleNoise(val random: Random) {
    var storedDouble = 0.0
    var storedDoubleObject: Double? = null
    var otherFloat = 0f
    var otherFloatObject: Float? = null
}
