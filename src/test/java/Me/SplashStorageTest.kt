/*
 * Checks SplashStorage and SplashData under Robolectric: a saved splash loads back with its
 * fields, and clearing removes both the stored data and the image file. Validity needs the flag
 * set, a future expiry and an existing image.
 */
package Me

import org.robolectric.RuntimeEnvironment
import android.content.Context
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Three bytes are enough for the file to exist, which the validity checks require.
     */
    private fun image(): File = File(context.cacheDir, "splash.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

    @Test
    fun savedSplashLoadsBackValidAndClearDeletesImageAndData() {
        val storage = SplashStorage(context)
        val file = image()
        storage.saveSplashData(file.path, "Open", "app://promo", "2999-01-01T00:00:00Z", true, "spring")
        val data = storage.loadSplashData()!!
        assertEquals("Open", data.ctaText)
        assertTrue(data.isValid)
        // Clearing must also delete the image on disk, not only the saved fields.
        storage.clearSplashData()
        assertFalse(file.exists())
        assertNull(storage.loadSplashData())
    }

    @Test
    fun splashValidityRules() {
        val path = image().path
        assertFalse(SplashData(path, null, null, "2999-01-01T00:00:00Z", false, null).isValid)
        assertFalse(SplashData(path, null, null, "2000-01-01T00:00:00Z", true, null).isValid)
        // A missing expiry is invalid, unlike the unparseable one below.
        assertFalse(SplashData(path, null, null, null, true, null).isValid)
        assertFalse(SplashData(File(context.cacheDir, "none.png").path, null, null, "2999-01-01T00:00:00Z", true, null).isValid)
        // An expiry that cannot be parsed keeps the splash valid.
        assertTrue(SplashData(path, null, null, "next week", true, null).isValid)
    }
}
