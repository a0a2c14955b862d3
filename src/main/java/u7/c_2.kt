package u7

import F7.z_2
import G7.d_2

/** Creates the pooled bitmap factory backed by the pool factory's bitmap pool. */
object c_2 {
    @JvmStatic
    fun a(
        poolFactory: z_2,
        platformDecoder: d_2,
        closeableReferenceFactory: x7.a_2,
    ): b_2 {
        // Bitmaps from the returned factory are taken from and sized against this pool.
        val bitmapPool = poolFactory.b()

        return a_2(bitmapPool, closeableReferenceFactory)
    }
}
