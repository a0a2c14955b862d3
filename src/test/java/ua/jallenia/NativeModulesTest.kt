/*
 * Exercises the app's native modules through their JS names: DynamicSplash save and clear as
 * SplashActivity sees them, analytics logging, the aqa launch flag, and ApkInstaller validation
 * and install. The ApkShadows shadows let signer and storage checks be answered. validateApk is
 * fed real APKs built with aapt and signed with jarsigner using keystores from keytool, so those
 * tools must be on the PATH and the framework resources must sit at the path aapt is given.
 */
package ua.jallenia

import Me.SplashStorage
import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningDetails
import android.content.pm.SigningInfo
import java.io.File
import java.security.KeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ApkShadows.Verifier::class, ApkShadows.RealSigningInfo::class, ApkShadows.SigningPackageManager::class, ApkShadows.Storage::class])
class NativeModulesTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Builds a fresh SplashActivity on each call and returns the intent it started, so each call
   * reflects the splash currently stored.
   */
  private fun handOff(): Intent = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).nextStartedActivity

  @Test
  fun savedSplashIsLoadedBySplashActivityAndClearRemovesImageAndData() {
    val module = nativeModule<DynamicSplashModule>("DynamicSplash")
    val image = File(app.cacheDir, "splash.png").apply { writeBytes(byteArrayOf(1, 2)) }
    val saved = TestPromise()
    module.saveSplash(image.path, "Open", "app://promo", "2999-01-01T00:00:00Z", true, "spring", saved)
    assertEquals(true, saved.value)
    // A saved splash makes the hand-off ask MainActivity to use the cached splash and carries the
    // target.
    assertTrue(handOff().getBooleanExtra(MainActivity.EXTRA_USE_CACHED_SPLASH, false))
    assertEquals("app://promo", handOff().getStringExtra(MainActivity.EXTRA_SPLASH_TARGET))
    module.clearSplash(TestPromise())
    // clearSplash deletes the image file as well as the stored data.
    assertFalse(image.exists())
    // A default of true that still reads false shows the extra is present and explicitly false
    // after clearing.
    assertFalse(handOff().getBooleanExtra(MainActivity.EXTRA_USE_CACHED_SPLASH, true))
  }

  @Test
  fun analyticsLogWritesOneGaEventLineAndAqaReportsTheLaunchExtra() {
    nativeModule<AnalyticsLoggerModule>("AnalyticsLogger").log("screen_view")
    // Each log call writes exactly one line under the GA_EVENT tag, holding the event name.
    assertEquals(listOf("screen_view"), ShadowLog.getLogsForTag("GA_EVENT").map { it.msg })
    val aqa = nativeModule<AqaLaunchModule>("AqaLaunch")
    assertFalse(aqa.isEnabled())
    // Launching MainActivity with the aqa extra set to true turns the flag on.
    Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("aqa", true)).setup()
    assertTrue(aqa.isEnabled())
  }

  /**
   * Runs an external tool with merged output and requires exit code 0; the output itself is not
   * read.
   */
  private fun run(vararg command: String) = assertEquals(0, ProcessBuilder(*command).redirectErrorStream(true).start().waitFor())

  private fun keystore(name: String) = File(app.cacheDir, "$name.p12").also {
    // Creates a PKCS12 keystore holding an RSA key pair under alias k, valid for one day and named
    // after the given name.
    run("keytool", "-genkeypair", "-keystore", it.path, "-storepass", "secret", "-alias", "k", "-keyalg", "RSA", "-dname", "CN=$name", "-validity", "1")
  }

  /** A real APK made by aapt and signed by jarsigner. */
  private fun apk(name: String, versionCode: Int, keystore: File, pkg: String = "ua.jallenia"): String {
    // The same manifest file is rewritten for every APK, so builds must not overlap.
    val manifest = File(app.cacheDir, "AndroidManifest.xml")
    manifest.writeText("""<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg" android:versionCode="$versionCode"/>""")
    val apk = File(app.cacheDir, "$name.apk")
    // Packages only the manifest, compiled against the framework resources.
    run("aapt", "package", "-f", "-M", manifest.path, "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.path)
    run("jarsigner", "-keystore", keystore.path, "-storepass", "secret", apk.path, "k")
    return apk.path
  }

  /**
   * The promise is read right after the call, so validateApk must settle it before returning.
   */
  private fun validate(path: String) = TestPromise().also { nativeModule<ApkInstallerModule>("ApkInstaller").validateApk(path, it) }

  @Test
  fun validateApkChecksArchivePackageVersionSignerAndStorage() {
    val own = keystore("own")
    val other = keystore("other")
    val cert = KeyStore.getInstance("PKCS12").apply { own.inputStream().use { load(it, "secret".toCharArray()) } }.getCertificate("k")
    // The installed package now claims version 5, signed with the own keystore's certificate.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
      longVersionCode = 5
      signingInfo = SigningInfo(SigningDetails(arrayOf(Signature(cert.encoded)), SigningDetails.SignatureSchemeVersion.JAR))
    }
    // Unlimited space means storage cannot be the failing check until it is lowered below.
    ApkShadows.Storage.allocatableBytes = Long.MAX_VALUE
    // Each of the next six cases breaks exactly one rule: missing file, not a zip, different
    // package, lower version 4, equal version 5, and a different signer.
    assertEquals("NOT_FOUND", validate(File(app.cacheDir, "none.apk").path).code)
    assertEquals("INVALID_APK", validate(File(app.cacheDir, "text.apk").apply { writeText("not a zip") }.path).code)
    assertEquals("PACKAGE_MISMATCH", validate(apk("foreign", 6, own, pkg = "com.example.other")).code)
    assertEquals("VERSION_DOWNGRADE", validate(apk("older", 4, own)).code)
    assertEquals("SAME_VERSION", validate(apk("same", 5, own)).code)
    assertEquals("SIGNATURE_MISMATCH", validate(apk("resigned", 6, other)).code)
    val newer = apk("newer", 6, own)
    // Version 6 with the matching signer passes every check.
    assertEquals(true, validate(newer).value)
    // Leaves 50 MiB free.
    ApkShadows.Storage.allocatableBytes = 50L * 1024 * 1024
    val full = validate(newer)
    assertEquals("INSUFFICIENT_STORAGE", full.code)
    // Required space is the APK size plus a 50 MiB margin, so even a tiny APK needs more than the
    // 50 MiB available and fails. Available reports that 50 MiB.
    assertEquals(File(newer).length() + 50.0 * 1024 * 1024, full.userInfo!!.getDouble("required"), 0.0)
    assertEquals(50.0 * 1024 * 1024, full.userInfo!!.getDouble("available"), 0.0)
  }

  @Test
  fun installApkOpensTheInstallerFromTheCurrentActivity() {
    val module = nativeModule<ApkInstallerModule>("ApkInstaller")
    val apk = File(app.cacheDir, "update.apk").apply { writeBytes(byteArrayOf(1)) }
    val none = TestPromise().also { module.installApk(apk.path, it) }
    // Before any activity exists, installApk rejects with NO_ACTIVITY.
    assertEquals("NO_ACTIVITY", none.code)
    val activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val promise = TestPromise().also { module.installApk(apk.path, it) }
    assertEquals(true, promise.value)
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    // The file is exposed through the app's FileProvider under its app_update_cache path, by file
    // name.
    assertEquals("content://ua.jallenia.appupdate.fileprovider/app_update_cache/update.apk", intent.dataString)
    assertEquals("application/vnd.android.package-archive", intent.type)
    // The installer is granted read access to the content URI.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    // canRequestPackageInstalls resolves with the package manager's answer, set to true just
    // above.
    assertEquals(true, TestPromise().also { module.canRequestPackageInstalls(it) }.value)
  }
}
