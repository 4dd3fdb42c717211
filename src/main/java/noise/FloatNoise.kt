/*
 * Holds a Random plus two float fields, each paired with a nullable counterpart.
 */
package noise

import java.util.Random

class FloatNoise(val random: Random) {
    var storedFloat = 0f
    var storedFloatObject: Float? = null
    var otherFloat = 0f
    var otherFloatObject: Float? = null
}
