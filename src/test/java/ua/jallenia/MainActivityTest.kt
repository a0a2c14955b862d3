/*
 * Drives MainActivity through Robolectric and checks the launch splash, its buttons, analytics and
 * the hand-off to JS. It also covers configuration rebroadcast, React host teardown and the flags
 * on runtime receivers. launch optionally stores a splash, starts from the launcher intent and
 * builds MainActivity from the intent SplashActivity started. Events are read from
 * FirebaseAnalytics loggedEvents as name:slug and cleared before each test. nativeModule starts
 * the app's React host and returns a module by its JS name, and NativeModulesTest uses it too.
 */
package ua.jallenia

import Me.SplashStorage
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.airbnb.lottie.LottieAnimationView
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.google.firebase.analytics.FirebaseAnalytics
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** A Promise as JS holds it: the value resolved or the code rejected with. */
class TestPromise : Promise {
  /**
   * Holds the last value passed to resolve and stays null after a rejection.
   */
  var value: Any? = null
  /**
   * Holds the rejection code; the message and throwable are not kept.
   */
  var code: String? = null
  /**
   * Only the four-argument reject fills this.
   */
  var userInfo: WritableMap? = null

  override fun resolve(value: Any?) { this.value = value }
  override fun reject(code: String, message: String?) { this.code = code }
  override fun reject(code: String, throwable: Throwable?) { this.code = code }
  override fun reject(code: String, message: String?, userInfo: WritableMap) { this.code = code; this.userInfo = userInfo }
}

/** The host the app builds, started, and one of its native modules reached by name as JS does. */
@Suppress("UNCHECKED_CAST")
fun <T> nativeModule(name: String): T {
  // The !! fails if the application exposes no React host.
  val host = (RuntimeEnvironment.getApplication() as ReactApplication).reactHost!!
  // Called on every lookup, before currentReactContext is read, so modules can be reached before
  // any activity has been created.
  host.start()
  // Because the cast is unchecked, a wrong T only fails where the caller first uses the module.
  return host.currentReactContext!!.getNativeModule(name) as T
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Recomputed on every read, so it shows the events logged so far; a missing slug prints as null.
   */
  private val events get() = FirebaseAnalytics.getInstance(app).loggedEvents.map { "${it.first}:${it.second?.getString("slug")}" }

  @Before
  fun clearEvents() = FirebaseAnalytics.getInstance(app).loggedEvents.clear()

  /** Starts the app from the launcher intent: SplashActivity hands off to MainActivity. */
  private fun launch(storedCta: String? = null): MainActivity {
    // A 4×4 image, the given CTA, a target, a far-off expiry and the slug spring send MainActivity
    // down the cached-image path.
    if (storedCta != null) {
      val image = File(app.cacheDir, "splash.png").apply { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", this) }
      SplashStorage(app).saveSplashData(image.path, storedCta, "app://promo", "2999-01-01T00:00:00Z", true, "spring")
    }
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // The rest of the flow relies on SplashActivity being the launcher.
    assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    // Kotlin's assert only runs when assertions are enabled with -ea, and it checks that
    // SplashActivity finishes after handing off.
    assert(splash.isFinishing)
    // The started intent carries the splash extras into MainActivity.
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
  }

  private fun MainActivity.visibility(id: Int) = findViewById<View>(id)!!.visibility
  private fun MainActivity.overlay() = findViewById<View>(R.id.splash_image)!!.parent as View

  @Test
  fun nothingStoredShowsLottieWithoutButtonsUntilTheFallbackHidesIt() {
    // Taken before launch, so the fallback time is measured from the start of launch rather than
    // from the end of setup.
    val start = SystemClock.uptimeMillis()
    val main = launch()
    assertEquals(View.GONE, main.visibility(R.id.splash_image))
    assertEquals(View.VISIBLE, main.visibility(R.id.splash_animation))
    assertEquals(View.GONE, main.visibility(R.id.cta_button))
    assertEquals(View.GONE, main.visibility(R.id.close_button))
    // The fallback's composition loads off the main thread; a drawn frame shows its shape on the background.
    val animation = main.findViewById<LottieAnimationView>(R.id.splash_animation)!!
    // Polls up to 100 times at 20 ms intervals, roughly 2 s in all. Each pass lets the looper
    // deliver the composition once it has loaded.
    for (i in 0 until 100) if (animation.composition == null) { Thread.sleep(20); shadowOf(main.mainLooper).idle() }
    assertNotNull(animation.composition)
    val frame = Bitmap.createBitmap(main.overlay().width, main.overlay().height, Bitmap.Config.ARGB_8888)
    main.overlay().draw(Canvas(frame))
    // The centre pixel must equal the given ARGB value and a corner pixel must equal
    // splash_background, so the animation has actually drawn over the overlay.
    assertEquals(listOf(0xFFF2B705.toInt(), main.getColor(R.color.splash_background)), listOf(frame.getPixel(frame.width / 2, frame.height / 2), frame.getPixel(1, 1)))
    // The playing animation's frames move the clock while the launch idles; the fallback counts from the launch.
    shadowOf(main.mainLooper).idleFor(Duration.ofMillis(start + 14_000 - SystemClock.uptimeMillis()))
    assertEquals(View.VISIBLE, main.overlay().visibility)
    shadowOf(main.mainLooper).idleFor(Duration.ofMillis(1_500))
    assertEquals(View.GONE, main.overlay().visibility)
    // The fallback path logs no analytics events.
    assertEquals(emptyList<String>(), events)
  }

  @Test
  fun cachedSplashButtonsLogOnceAndThePromoOpensWhenJsIsReady() {
    val main = launch(storedCta = "Open")
    // With a stored splash, the image replaces the animation and both buttons show, the CTA
    // carrying the stored text.
    assertEquals(View.VISIBLE, main.visibility(R.id.splash_image))
    assertEquals(View.GONE, main.visibility(R.id.splash_animation))
    assertEquals("Open", main.findViewById<Button>(R.id.cta_button)!!.text)
    assertEquals(View.VISIBLE, main.visibility(R.id.close_button))
    // Close first: progress shows and the overlay waits for JS; the promo tap after it logs nothing.
    main.findViewById<View>(R.id.close_button)!!.performClick()
    main.findViewById<View>(R.id.cta_button)!!.performClick()
    // The progress bar appears while JS is not ready, and no activity has been started yet.
    assertEquals(View.VISIBLE, main.visibility(R.id.progress_bar))
    assertNull(shadowOf(main).nextStartedActivity)
    shadowOf(main.mainLooper).idleFor(Duration.ofMillis(500))
    // Half a second later the overlay is still waiting for JS.
    assertEquals(View.VISIBLE, main.overlay().visibility)
    // Show is logged once at launch and close once; the later promo tap adds no click event.
    assertEquals(listOf("an_launch_promo_show:spring", "an_launch_promo_click_btn_close:spring"), events)

    val promise = TestPromise()
    // JS readiness releases the pending promo: the target opens and the overlay hides.
    nativeModule<DynamicSplashModule>("DynamicSplash").notifyJsReady(promise)
    shadowOf(main.mainLooper).idleFor(Duration.ofMillis(500))
    // notifyJsReady resolves with true.
    assertEquals(true, promise.value)
    val relaunch = shadowOf(main).nextStartedActivity
    assertEquals("app://promo", relaunch.dataString)
    assertEquals(MainActivity::class.java.name, relaunch.component!!.className)
    // The promo reopens MainActivity itself, with the target as data and SINGLE_TOP set, so a
    // running instance at the top receives it instead of a new one being stacked.
    assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, relaunch.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP)
    assertEquals(View.GONE, main.overlay().visibility)
  }

  @Test
  fun promoTappedAfterJsIsReadyOpensAtOnceAndLogsTheClick() {
    val main = launch(storedCta = "Open")
    // JS is ready before the tap, so the promo opens at once and its click is logged.
    nativeModule<DynamicSplashModule>("DynamicSplash").notifyJsReady(TestPromise())
    main.findViewById<View>(R.id.cta_button)!!.performClick()
    assertEquals("app://promo", shadowOf(main).nextStartedActivity.dataString)
    assertEquals(listOf("an_launch_promo_show:spring", "an_launch_promo_click_btn_promo:spring"), events)
  }

  @Test
  fun configurationChangesAreRebroadcast() {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val landscape = Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
    // MainActivity is expected to send an onConfigurationChanged broadcast carrying the new
    // configuration as newConfig.
    controller.configurationChange(landscape)
    // The newest broadcast with that action is the one checked.
    val broadcast = shadowOf(app).broadcastIntents.last { it.action == "onConfigurationChanged" }
    @Suppress("DEPRECATION")
    assertEquals(Configuration.ORIENTATION_LANDSCAPE, (broadcast.getParcelableExtra<Configuration>("newConfig"))!!.orientation)
  }

  @Test
  fun aNewInstanceTearsDownTheOldRootAndOnlyTheCurrentOneDestroysTheHost() {
    val host = (app as ReactApplication).reactHost!!
    val first: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val context = host.currentReactContext
    assertNotNull(context)
    val second = Robolectric.buildActivity(MainActivity::class.java).setup()
    // Creating a second instance empties the first one's content view.
    assertEquals(0, first.get().findViewById<ViewGroup>(android.R.id.content)!!.childCount)
    // The shared React context now points at the second activity.
    assertSame(second.get(), context!!.currentActivity)
    first.pause().stop().destroy()
    // Destroying the older instance leaves the host's context alive.
    assertSame(context, host.currentReactContext)
    second.pause().stop().destroy()
    // Only destroying the current instance tears the context down.
    assertNull(host.currentReactContext)
  }

  @Test
  fun receiversRegisteredAtRuntimeAreNotExportedAndGetTheAppsOwnBroadcasts() {
    val received = mutableListOf<String>()
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) { received += intent.action!! }
    }
    // Registered without an export flag; the check below expects RECEIVER_NOT_EXPORTED to have
    // been added.
    app.registerReceiver(receiver, IntentFilter("ua.jallenia.PING"))
    val registered = shadowOf(app).registeredReceivers.single { it.broadcastReceiver === receiver }
    // Masking the two export bits keeps other flags out of the comparison.
    assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.flags and (Context.RECEIVER_EXPORTED or Context.RECEIVER_NOT_EXPORTED))
    // setPackage makes the broadcast explicit to the app itself, which a non-exported receiver
    // still receives.
    app.sendBroadcast(Intent("ua.jallenia.PING").setPackage(app.packageName))
    // Delivery is posted to the main looper, so the looper is idled before checking.
    ShadowLooper.idleMainLooper()
    assertEquals(listOf("ua.jallenia.PING"), received)
  }
}
