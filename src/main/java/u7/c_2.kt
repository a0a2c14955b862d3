package u7

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.core.CloseableReferenceFactory
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.platform.PlatformDecoder

/** Creates the pooled bitmap factory backed by the pool factory's bitmap pool. */
object c_2 {
    @JvmStatic
    fun a(
        poolFactory: PoolFactory,
        platformDecoder: PlatformDecoder,
        closeableReferenceFactory: CloseableReferenceFactory,
    ): PlatformBitmapFactory {
        // Bitmaps from the returned factory are taken from and sized against this pool.
        val bitmapPool = poolFactory.bitmapPool

        return a_2(bitmapPool, closeableReferenceFactory)
    }
}
