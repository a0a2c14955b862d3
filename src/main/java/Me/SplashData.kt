/*
 * Holds one stored splash configuration; isValid requires it enabled, its image file present and
 * non-empty, and an expiry text that is set and not already past.
 */
package Me

import java.io.File
import java.time.Instant

data class SplashData(
    val imagePath: String,
    val ctaText: String?,
    val target: String?,
    private val expiresAt: String?,
    private val enabled: Boolean,
    val slug: String?
) {
    val isValid: Boolean
        get() {
            if (!enabled || imagePath.isBlank()) {
                return false
            }
            val image = File(imagePath)
            if (!image.exists() || image.length() == 0L) {
                return false
            }
            if (expiresAt.isNullOrBlank()) {
                return false
            }
            // An expiry date that cannot be parsed does not invalidate the splash
            val expires = DateParser.parseInstant(expiresAt)
            // An expiry exactly equal to now still counts as valid.
            return expires == null || !expires.isBefore(Instant.now())
        }
}
