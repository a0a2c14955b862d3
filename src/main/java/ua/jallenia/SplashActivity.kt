/*
 * Loads any stored splash data and forwards the incoming action, data and extras to MainActivity
 * with splash extras added. It then finishes at once without a transition animation, so
 * MainActivity renders the splash overlay.
 */
package ua.jallenia

import Me.SplashStorage

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splashData = SplashStorage(this).loadSplashData()
        // runCatching turns a throwing isValid into false, and null data also gives false, so
        // MainActivity falls back to the Lottie animation.
        val hasValidSplash = runCatching { splashData?.isValid == true }.getOrDefault(false)
        val nextIntent = Intent(this, MainActivity::class.java).apply {
            action = intent?.action
            data = intent?.data
            intent?.extras?.let { putExtras(it) }
            // The dynamic splash is always requested; only the cached image depends on validity.
            // These calls follow putExtras, so they overwrite incoming extras with the same keys.
            putExtra(MainActivity.EXTRA_SHOW_DYNAMIC_SPLASH, true)
            putExtra(MainActivity.EXTRA_USE_CACHED_SPLASH, hasValidSplash)
            splashData
                ?.takeIf { hasValidSplash }
                ?.let {
                    putExtra(MainActivity.EXTRA_SPLASH_IMAGE_PATH, it.imagePath)
                    putExtra(MainActivity.EXTRA_SPLASH_CTA_TEXT, it.ctaText)
                    putExtra(MainActivity.EXTRA_SPLASH_TARGET, it.target)
                    putExtra(MainActivity.EXTRA_SPLASH_PROMO_SLUG, it.slug)
                }
        }
        startActivity(nextIntent)
        finish()
        // Zero for both resources turns off the enter and exit animations, so the hand-off shows
        // no transition.
        overridePendingTransition(0, 0)
    }
}
