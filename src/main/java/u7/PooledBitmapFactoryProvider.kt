package u7

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.core.CloseableReferenceFactory
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.platform.PlatformDecoder

/** Creates the pooled bitmap factory backed by the pool factory's bitmap pool. */
object PooledBitmapFactoryProvider {
    @JvmStatic
    fun create(
        poolFactory: PoolFactory,
        platformDecoder: PlatformDecoder,
        closeableReferenceFactory: CloseableReferenceFactory,
    ): PlatformBitmapFactory {
        // Bitmaps from the returned factory are taken from and sized against the pool factory's bitmap pool.
        return PooledBitmapFactory(poolFactory.bitmapPool, closeableReferenceFactory)
    }
}
