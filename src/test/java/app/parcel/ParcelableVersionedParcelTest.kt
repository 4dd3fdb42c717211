/*
 * Checks that ParcelableVersionedParcel writes fields tagged with ids and reads them back by id.
 * Reads skip fields nobody asks for and return the caller's default for ids never written.
 */
package app.parcel

import android.os.Parcel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableVersionedParcelTest {
    @Test
    fun fieldsRoundTripByIdAndMissingOnesGiveTheDefault() {
        val parcel = Parcel.obtain()
        ParcelableVersionedParcel(parcel).apply {
            writeInt(7, 1)
            writeString("quiz", 2)
            writeBoolean(true, 3)
            writeByteArray(byteArrayOf(1, 2, 3), 5)
            writeByteArray(null, 6)
            writeInt(-4, 7)
            closeField()
        }
        // Rewinds the parcel so the second wrapper reads from the start.
        parcel.setDataPosition(0)
        ParcelableVersionedParcel(parcel).apply {
            assertEquals(7, readInt(0, 1))
            assertTrue(readBoolean(false, 3)) // skips field 2
            // Id 4 was never written, so the default 9 comes back, and reading still goes on to id
            // 5.
            assertEquals(9, readInt(9, 4))
            assertArrayEquals(byteArrayOf(1, 2, 3), readByteArray(null, 5))
            assertNull(readByteArray(byteArrayOf(0), 6))
            assertEquals(-4, readInt(0, 7))
            assertEquals("none", readString("none", 8))
        }
        parcel.recycle()
    }
}
