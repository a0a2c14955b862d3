/*
 * Hands out bitmaps for the image pipeline by borrowing a pooled bitmap sized by the byte count
 * that width, height and config need, reconfiguring it in place to that shape, and wrapping it in
 * a closeable reference that returns it to the same pool.
 */
package u7

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.core.CloseableReferenceFactory
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imageutils.BitmapUtil

/** Bitmap factory that takes [Bitmap]s from a pool and reconfigures them to the requested size. */
class PooledBitmapFactory(
    private val bitmapPool: BitmapPool,
    private val closeableReferenceFactory: CloseableReferenceFactory,
) : PlatformBitmapFactory() {

    override fun createBitmapInternal(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config
    ): CloseableReference<Bitmap> {
        val bitmap = bitmapPool.get(BitmapUtil.getSizeInByteForBitmap(width, height, bitmapConfig))
        // Throws IllegalStateException if the pooled allocation is too small; for example, 100 by
        // 50 pixels at 4 bytes per pixel needs 20000 bytes.
        check(
            bitmap.allocationByteCount >= (width * height * BitmapUtil.getPixelSizeForBitmapConfig(bitmapConfig))
        )
        bitmap.reconfigure(width, height, bitmapConfig)
        return closeableReferenceFactory.create(bitmap, bitmapPool)
    }
}
