/*
 * Runs as a single Robolectric test that can optionally store a splash first. It then builds the
 * manifest's launcher activity from the launch intent and follows its hand-off to MainActivity.
 * Finally it prints which splash views are visible and whether the React host has a current
 * context. The main function runs the class through JUnitCore, prints any failure traces and exits
 * with 0 or 1.
 */
package ua.jallenia

import Me.SplashStorage
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.facebook.react.ReactApplication
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * Starts the app as the launcher does and prints what MainActivity then shows (README: Start).
 * -Dsplash.cta/target/slug/expires/image store a splash first (a small image is made when no
 * image is named); -Dextra.NAME=VALUE adds launch extras (true/false become booleans).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    val props = System.getProperties().stringPropertyNames()
    // Any splash.* property, even splash.cta alone, triggers storing a splash. Unset values are
    // passed as null, except the expiry, which has a far-off default.
    if (props.any { it.startsWith("splash.") }) {
      // Without splash.image, an 8×8 all-black PNG is written to the cache dir and its path is
      // used.
      val image = System.getProperty("splash.image")
        ?: File(app.cacheDir, "splash.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }.path
      SplashStorage(app).saveSplashData(image, System.getProperty("splash.cta"), System.getProperty("splash.target"),
        System.getProperty("splash.expires", "2999-01-01T00:00:00Z"), true, System.getProperty("splash.slug"))
    }
    // The !! fails at once if the manifest declares no launcher activity.
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    props.filter { it.startsWith("extra.") }.forEach {
      val value = System.getProperty(it)
      // Only the exact strings true and false become booleans. Everything else, numbers included,
      // stays a String extra.
      if (value == "true" || value == "false") launch.putExtra(it.removePrefix("extra."), value.toBoolean())
      else launch.putExtra(it.removePrefix("extra."), value)
    }
    @Suppress("UNCHECKED_CAST")
    val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
    println("Launched ${splash.javaClass.simpleName}, finishing=${splash.isFinishing}")
    // The intent that the first activity started is used to build MainActivity, with the splash
    // extras it carries.
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    fun shown(id: Int) = if (main.findViewById<View>(id)!!.visibility == View.VISIBLE) "visible" else "hidden"
    // The first child of the content view is taken as the React root, and its tag is printed.
    println("Now showing ${main.javaClass.simpleName} (React root '${main.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).tag}', " +
      "host running: " +
      "${(app as ReactApplication).reactHost?.currentReactContext != null})")
    println("  splash overlay: ${shown(R.id.splash_image).let { "image $it" }}, Lottie animation ${shown(R.id.splash_animation)}")
    println("  CTA button ${shown(R.id.cta_button)} '${main.findViewById<Button>(R.id.cta_button)!!.text}', close button ${shown(R.id.close_button)}")
  }

  companion object {
    @JvmStatic
    fun main(args: Array<String>) {
      // The @RunWith annotation still applies under JUnitCore, so the app and its manifest load as
      // they do in a test.
      val result = JUnitCore.runClasses(AppLauncher::class.java)
      result.failures.forEach { println(it.trace) }
      exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
  }
}
