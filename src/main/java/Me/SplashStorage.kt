/*
 * Keeps one splash configuration as separate keys in a private preferences file and rebuilds it as
 * SplashData; the image path decides if anything is stored, and clearing also deletes that image
 * file.
 */
package Me

import android.content.Context
import android.content.SharedPreferences

import java.io.File

class SplashStorage(private val context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun clearSplashData() {
        val currentImagePath = prefs.getString(KEY_IMAGE_PATH, null)
        if (!currentImagePath.isNullOrBlank()) {
            // Any exception from deleting is ignored so the preference clear below still runs.
            runCatching { File(currentImagePath).delete() }
        }
        prefs.edit().clear().apply()
    }

    fun loadSplashData(): SplashData? {
        // Without an image path nothing counts as saved; a missing enabled flag reads as false, so
        // isValid rejects it.
        val imagePath = prefs.getString(KEY_IMAGE_PATH, null) ?: return null
        return SplashData(
            imagePath = imagePath,
            ctaText = prefs.getString(KEY_CTA_TEXT, null),
            target = prefs.getString(KEY_TARGET, null),
            expiresAt = prefs.getString(KEY_EXPIRES_AT, null),
            enabled = prefs.getBoolean(KEY_ENABLED, false),
            slug = prefs.getString(KEY_SLUG, null)
        )
    }

    fun saveSplashData(
        imagePath: String,
        ctaText: String?,
        target: String?,
        expiresAt: String?,
        enabled: Boolean,
        slug: String?
    ) {
        // All keys go in one edit applied asynchronously; null strings remove their keys, so
        // loaded values come back null.
        prefs.edit()
            .putString(KEY_IMAGE_PATH, imagePath)
            .putString(KEY_CTA_TEXT, ctaText)
            .putString(KEY_TARGET, target)
            .putString(KEY_EXPIRES_AT, expiresAt)
            .putBoolean(KEY_ENABLED, enabled)
            .putString(KEY_SLUG, slug)
            .apply()
    }

    companion object {
        private const val PREFS_NAME = "dynamic_splash"
        private const val KEY_IMAGE_PATH = "image_path"
        private const val KEY_CTA_TEXT = "cta_text"
        private const val KEY_TARGET = "target"
        private const val KEY_EXPIRES_AT = "expires_at"
        private const val KEY_ENABLED = "enabled"
        private const val KEY_SLUG = "slug"
    }
}
