/*
 * Hosts the React Native screen and, when the launching intent asks for it, lays a full-screen
 * splash overlay over it. The overlay shows a cached image or a Lottie animation, plus optional
 * promo and close buttons. setupSplash reads the extras set by SplashActivity, wires insets and
 * click handlers, and schedules a 15-second fallback hide. A promo tap stores a target URI that is
 * relaunched into this activity, and the overlay is faded out. This happens at once if
 * ActivityTracker.isSplashLaunched is set, otherwise when dismissOnUiThread is called. onCreate
 * and onDestroy register this instance with ActivityTracker, which decides whether the shared
 * React host is torn down.
 */
package ua.jallenia

import Me.ActivityTracker
import Me.ColorResources
import Me.IdResources
import Me.LayoutResources

import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.airbnb.lottie.LottieAnimationView
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactApplication
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto26.inappbrowser.RNInAppBrowserModule

import java.io.File

class MainActivity : ReactActivity() {
    private var ctaButton: Button? = null
    private var progressBar: ProgressBar? = null
    private var closeButton: ImageButton? = null
    /**
     * promoTapped and closeTapped gate the click analytics so each button's event is logged only
     * while the other button has not been tapped; after either is pressed, tapping the other still
     * acts but logs nothing.
     */
    private var promoTapped = false
    private var closeTapped = false
    /**
     * Set by applyPromoTarget and consumed once by launchPendingTarget, which clears it before
     * starting the activity, so a second call does nothing.
     */
    private var pendingTarget: String? = null

    private fun launchPendingTarget() {
        val target = pendingTarget ?: return
        pendingTarget = null
        // Targets this same activity explicitly, so the URI arrives as ACTION_VIEW data; with
        // SINGLE_TOP, if this instance is on top the intent goes to onNewIntent, which only
        // replaces getIntent().
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target), this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }
    /**
     * Guards hideSplash so the fade runs at most once, even though the fallback runnable, the
     * close button, the promo path and dismissOnUiThread can all call it.
     */
    private var splashHidden = false
    private var splashView: View? = null
    private var splashImage: ImageView? = null
    private var splashAnimation: LottieAnimationView? = null

    // Fallback that hides the splash overlay if nothing else did
    private val hideRunnable = Runnable { hideSplash() }
    /**
     * Created on first use, which only happens when a promo slug is present and an event is
     * logged.
     */
    private val analytics by lazy { FirebaseAnalytics.getInstance(this) }

    private fun hideSplash() {
        // Does nothing when no overlay was inflated; removing the pending runnable keeps the
        // 15-second fallback from firing after an earlier hide.
        val view = splashView ?: return
        if (splashHidden) return
        splashHidden = true
        view.removeCallbacks(hideRunnable)
        // Fades alpha to 0 over 180 ms and sets GONE only in the end action, so the view leaves
        // layout after the fade finishes.
        view.animate()
            .alpha(0f)
            .setDuration(180)
            .withEndAction {
                view.visibility = View.GONE
            }
            .start()
    }

    private fun decodeSplashImage(path: String): Drawable? {
        return try {
            // On API 28 and up, ImageDecoder can return an animated drawable for animated files,
            // which setupSplash starts through Animatable; older devices use BitmapFactory and get
            // a static bitmap. A decode exception or a null bitmap returns null, which makes the
            // caller show the Lottie fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(File(path))
                ImageDecoder.decodeDrawable(source)
            } else {
                val bitmap = BitmapFactory.decodeFile(path)
                if (bitmap != null) BitmapDrawable(resources, bitmap) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Used by the close button: disables both buttons so neither can be tapped again. The overlay
     * is hidden right away only when ActivityTracker.isSplashLaunched is set; otherwise it stays
     * up with the progress bar until dismissOnUiThread or the fallback timer.
     */
    private fun showProgress() {
        progressBar?.visibility = View.VISIBLE
        ctaButton?.isEnabled = false
        closeButton?.isEnabled = false
        if (ActivityTracker.isSplashLaunched()) hideSplash()
    }

    /**
     * Callable from any thread; it opens any stored promo target first and then fades the overlay,
     * both on the main thread.
     */
    fun dismissOnUiThread() {
        runOnUiThread {
            launchPendingTarget()
            hideSplash()
        }
    }

    /**
     * Stores the target even when it cannot launch yet, so a later dismissOnUiThread still opens
     * it. The close button stays enabled here, so a close tap after a promo tap still runs
     * showProgress.
     */
    private fun applyPromoTarget(target: String) {
        pendingTarget = target
        ctaButton?.isEnabled = false
        progressBar?.visibility = View.VISIBLE
        if (ActivityTracker.isSplashLaunched()) {
            launchPendingTarget()
            hideSplash()
        }
    }

    private fun setupSplash(intent: Intent?) {
        // Returns unless the extra is exactly true; a null intent or a missing extra leaves every
        // splash field null, so later splash calls are no-ops.
        if (intent?.getBooleanExtra(EXTRA_SHOW_DYNAMIC_SPLASH, false) != true) {
            return
        }

        // Inflated without a parent and added over the React content with addContentView at full
        // width and height, so it covers the whole window.
        val view = LayoutInflater.from(this).inflate(LayoutResources.dynamicSplash, null)
        splashView = view
        splashImage = view.findViewById(IdResources.splashImage)
        splashAnimation = view.findViewById(IdResources.splashAnimation)
        ctaButton = view.findViewById(IdResources.ctaButton)
        progressBar = view.findViewById(IdResources.progressBar)
        closeButton = view.findViewById(IdResources.closeButton)
        addContentView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // If nothing hides the overlay within 15000 ms, hideRunnable does.
        view.postDelayed(hideRunnable, 15000)
        // Sets the close button's top margin to the status bar inset, e.g. a 72 px status bar
        // gives a 72 px margin; returning insets unchanged keeps them available to other views.
        // The cast requires FrameLayout parameters on the button.
        closeButton?.let { btn ->
            ViewCompat.setOnApplyWindowInsetsListener(btn) { v, insets ->
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val lp = v.layoutParams as FrameLayout.LayoutParams
                lp.topMargin = top
                v.layoutParams = lp
                insets
            }
        }
        // Keeps the CTA 24 px above the navigation bar: a 48 px nav bar inset gives a 72 px bottom
        // margin. The 24 is added in raw pixels.
        ctaButton?.let { btn ->
            ViewCompat.setOnApplyWindowInsetsListener(btn) { v, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val lp = v.layoutParams as FrameLayout.LayoutParams
                lp.bottomMargin = bottom + 24
                v.layoutParams = lp
                insets
            }
        }

        val useCachedSplash = intent.getBooleanExtra(EXTRA_USE_CACHED_SPLASH, false)
        val imagePath = intent.getStringExtra(EXTRA_SPLASH_IMAGE_PATH)
        val ctaText = intent.getStringExtra(EXTRA_SPLASH_CTA_TEXT)
        val target = intent.getStringExtra(EXTRA_SPLASH_TARGET)
        val slug = intent.getStringExtra(EXTRA_SPLASH_PROMO_SLUG)

        // The cached image is used only when the stored data was marked valid and a non-blank path
        // was passed; otherwise, or when decoding returns null, the Lottie animation shows
        // instead.
        if (useCachedSplash && !imagePath.isNullOrBlank()) {
            val drawable = decodeSplashImage(imagePath)
            if (drawable != null) {
                splashImage?.setImageDrawable(drawable)
                splashImage?.visibility = View.VISIBLE
                splashAnimation?.visibility = View.GONE
                (drawable as? Animatable)?.start()
                // The show event is logged only for a decoded cached image with a slug, never for
                // the Lottie fallback.
                if (slug != null) {
                    analytics.logEvent("an_launch_promo_show", Bundle().apply {
                        putString("slug", slug)
                    })
                }
            } else {
                showLottieFallback()
            }
        } else {
            showLottieFallback()
        }

        // Both buttons appear only when CTA text and target are both non-blank. Otherwise the
        // close button is hidden too, leaving only the 15-second fallback or dismissOnUiThread to
        // remove the overlay.
        if (!ctaText.isNullOrBlank() && !target.isNullOrBlank()) {
            ctaButton?.text = ctaText
            ctaButton?.visibility = View.VISIBLE
            ctaButton?.setOnClickListener {
                promoTapped = true
                applyPromoTarget(target)
                // Example: close tapped, then promo tapped: the target is still applied, but no
                // promo click event is sent.
                if (slug != null && !closeTapped) {
                    analytics.logEvent("an_launch_promo_click_btn_promo", Bundle().apply {
                        putString("slug", slug)
                    })
                }
            }
            closeButton?.visibility = View.VISIBLE
            closeButton?.setOnClickListener {
                closeTapped = true
                showProgress()
                if (slug != null && !promoTapped) {
                    analytics.logEvent("an_launch_promo_click_btn_close", Bundle().apply {
                        putString("slug", slug)
                    })
                }
            }
        } else {
            ctaButton?.visibility = View.GONE
            closeButton?.visibility = View.GONE
        }
    }

    private fun showLottieFallback() {
        splashImage?.visibility = View.GONE
        splashAnimation?.visibility = View.VISIBLE
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String = "JalleNiaNew"

    /**
     * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
     * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
        DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebroadcasts every configuration change as an implicit broadcast with action
        // "onConfigurationChanged" and the new Configuration in the "newConfig" extra, for
        // receivers registered with that action.
        val intent = Intent("onConfigurationChanged")
        intent.putExtra("newConfig", newConfig)
        sendBroadcast(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        RNInAppBrowserModule.onStart(this)

        // The launch intent reaches AqaLaunchModule before the React host is started by
        // super.onCreate.
        AqaLaunchModule.enableFromIntent(intent)

        // When ActivityTracker holds a different activity instance, its React activity delegate is
        // torn down (onDestroy), all before this activity's own super.onCreate; no tracked
        // activity, or this same instance, yields null and skips the teardown.
        val previousDelegate = ActivityTracker.getCurrentActivity()?.let { activity ->
            if (activity === this) {
                null
            } else {
                activity.reactActivityDelegate
            }
        }
        previousDelegate?.onDestroy()
        // Passing null instead of savedInstanceState means no saved view or fragment state is
        // restored when the activity is recreated.
        super.onCreate(null)

        // The window background takes the splash color, so the area behind the overlay and React
        // content matches it before they draw.
        window.setBackgroundDrawable(ColorDrawable(getColor(ColorResources.splashBackground)))
        // Attached after super.onCreate and before setupSplash; onDestroy relies on this
        // registration to decide whether to destroy the React host.
        ActivityTracker.attach(this)
        // Reads the launch intent; later intents from onNewIntent never rebuild the splash.
        setupSplash(intent)
    }

    override fun onDestroy() {
        // Cancels the fallback so it cannot fire after destruction. currentActivity is read before
        // detach, and only an instance that was current destroys the shared React host; an older
        // instance finishing after a newer one attached leaves the host running.
        splashView?.removeCallbacks(hideRunnable)
        val wasCurrent = ActivityTracker.getCurrentActivity() === this
        ActivityTracker.detach(this)
        super.onDestroy()

        if (wasCurrent) {
            (application as ReactApplication).reactHost?.destroy("MainActivity destroyed", null)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only swaps the stored intent so later getIntent() calls see the new data, such as a
        // relaunched promo target; no splash setup runs again.
        setIntent(intent)
    }

    /**
     * Extra keys written by SplashActivity and read in setupSplash; both sides must use these
     * constants or the dynamic splash never appears.
     */
    companion object {
        const val EXTRA_SHOW_DYNAMIC_SPLASH = "extra_show_dynamic_splash"
        const val EXTRA_USE_CACHED_SPLASH = "extra_use_cached_splash"
        const val EXTRA_SPLASH_IMAGE_PATH = "extra_splash_image_path"
        const val EXTRA_SPLASH_CTA_TEXT = "extra_splash_cta_text"
        const val EXTRA_SPLASH_TARGET = "extra_splash_target"
        const val EXTRA_SPLASH_PROMO_SLUG = "extra_splash_promo_slug"
    }
}
