/*
 * Checks that the factory built by PooledBitmapFactoryProvider takes bitmaps from the Fresco pool
 * at the requested size and config, and that closing the reference returns the bitmap to that
 * pool. It also checks that PooledBitmapFactory throws IllegalStateException when the pool hands
 * back a bitmap smaller than the request.
 */
package u7

import android.graphics.Bitmap
import com.facebook.imagepipeline.core.CloseableReferenceFactory
import com.facebook.imagepipeline.debug.NoOpCloseableReferenceLeakTracker
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.memory.PoolConfig
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.memory.PoolParams
import com.facebook.imagepipeline.platform.PlatformDecoderFactory
import com.facebook.imagepipeline.platform.PlatformDecoderOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PooledBitmapFactoryTest {
    /**
     * Both tests share this reference factory. With a no-op leak tracker, unclosed references
     * report nothing.
     */
    private val references = CloseableReferenceFactory(NoOpCloseableReferenceLeakTracker())

    @Test
    fun bitmapsComeFromThePoolAtTheRequestedSizeAndConfig() {
        // A pool that keeps up to 1 MiB of released bitmaps (the default params keep none).
        val poolFactory = PoolFactory(PoolConfig.newBuilder().setBitmapPoolParams(PoolParams(1 shl 20, null)).build())
        val decoder = PlatformDecoderFactory.buildPlatformDecoder(poolFactory, false, false, PlatformDecoderOptions())
        val reference = PooledBitmapFactoryProvider.create(poolFactory, decoder, references).createBitmap(30, 20, Bitmap.Config.RGB_565)
        val bitmap = reference.get()
        assertEquals(listOf(30, 20, Bitmap.Config.RGB_565), listOf(bitmap.width, bitmap.height, bitmap.config))
        // Closing hands the bitmap back to the pool, which gives it out again for the same size.
        reference.close()
        // RGB_565 uses 2 bytes per pixel, so 30 × 20 × 2 = 1200 bytes is the size the released
        // bitmap is pooled under. Asking for 1200 bytes returns that same object.
        assertSame(bitmap, poolFactory.bitmapPool.get(30 * 20 * 2))
    }

    @Test(expected = IllegalStateException::class)
    fun anAllocationTooSmallForTheRequestFailsFast() {
        // This stub always returns a 1×1 ALPHA_8 bitmap, which is 1 byte, while a 4×4 ARGB_8888
        // request needs 4 × 4 × 4 = 64 bytes.
        val pool = object : BitmapPool {
            override fun get(size: Int): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
            override fun release(value: Bitmap) = Unit
            override fun trim(trimType: com.facebook.common.memory.MemoryTrimType) = Unit
        }
        // Expected to throw before any reference is returned.
        PooledBitmapFactory(pool, references).createBitmap(4, 4, Bitmap.Config.ARGB_8888)
    }
}
