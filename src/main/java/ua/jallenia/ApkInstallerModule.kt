/*
 * Lets JS check a downloaded update APK and then hand it to the system installer. validateApk runs
 * its checks in a fixed order and settles the promise with the first failure's code, so a missing
 * file is reported before a bad header, and a package mismatch before any version or signature
 * test. installApk repeats none of these checks: it exposes the file through a FileProvider URI
 * and starts whatever activity handles the APK view intent.
 */
package ua.jallenia

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.storage.StorageManager
import androidx.core.content.FileProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.IOException
import androidx.core.content.pm.PackageInfoCompat

/**
 * RN native module that validates an APK at an absolute filesystem path
 * and opens the system package installer for it.
 *
 * `validateApk` checks that:
 *  - the APK starts with the ZIP magic bytes `PK\x03\x04`;
 *  - the APK package name equals the installed package name;
 *  - the APK versionCode is greater than the installed versionCode;
 *  - the APK is signed by the installed app's signing certificate;
 *  - the APK size plus 50 MiB of headroom fits in the allocatable space.
 *
 * `canRequestPackageInstalls` reports to JS whether the app may request
 * package installs.
 */
class ApkInstallerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "ApkInstaller"

  /**
   * An exception thrown by any check, such as a failed file read or a failed installed-package
   * lookup, ends in the catch below as VALIDATE_APK_ERROR instead of a specific code.
   */
  @ReactMethod
  fun validateApk(path: String, promise: Promise) {
    try {
      val file = File(path)
      if (!file.isFile) {
        promise.reject("NOT_FOUND", "APK file not found: $path")
        return
      }

      // A file without the ZIP header is rejected here, before the package manager is asked to
      // parse it.
      if (!hasZipMagic(file)) {
        promise.reject("INVALID_APK", "File is not a ZIP archive")
        return
      }

      val pm = reactApplicationContext.packageManager
      val pkg = reactApplicationContext.packageName

      // A null result means the package manager could not parse the archive, so it is also
      // reported as INVALID_APK.
      val archiveInfo = getArchiveInfo(pm, path)
      if (archiveInfo == null) {
        promise.reject("INVALID_APK", "Package archive could not be parsed")
        return
      }
      if (archiveInfo.packageName != pkg) {
        promise.reject("PACKAGE_MISMATCH", "APK package ${archiveInfo.packageName} does not match")
        return
      }

      // Both codes are read as longs through PackageInfoCompat. For example, APK 42 against
      // installed 41 passes this step, 41 against 41 is SAME_VERSION, and 40 against 41 is
      // VERSION_DOWNGRADE.
      val installedInfo = getInstalledInfo(pm, pkg)
      val apkCode = PackageInfoCompat.getLongVersionCode(archiveInfo)
      val installedCode = PackageInfoCompat.getLongVersionCode(installedInfo)
      if (apkCode < installedCode) {
        promise.reject(
          "VERSION_DOWNGRADE",
          "APK versionCode $apkCode (${archiveInfo.versionName}) is older than installed " +
          "$installedCode (${installedInfo.versionName})",
        )
        return
      }
      // An equal versionCode means this build is already installed.
      if (apkCode == installedCode) {
        promise.reject(
          "SAME_VERSION",
          "APK versionCode $apkCode (${archiveInfo.versionName}) is already installed",
        )
        return
      }

      if (!isSignedByInstalledKey(pm, pkg, archiveInfo, installedInfo)) {
        promise.reject("SIGNATURE_MISMATCH", "APK signer does not match the installed package")
        return
      }

      // For a 30 MiB APK the requirement is 30 + 50 = 80 MiB, which is 83886080 bytes.
      val neededBytes = file.length() + STORAGE_HEADROOM_BYTES
      val available = allocatableBytes()
      if (available < neededBytes) {
        // The byte counts are stored as doubles because the bridge map has no long type, and JS
        // reads them from the rejection's userInfo.
        val map = Arguments.createMap().apply {
          putDouble("required", neededBytes.toDouble())
          putDouble("available", available.toDouble())
        }
        promise.reject(
          "INSUFFICIENT_STORAGE",
          "Install needs $neededBytes bytes, $available available",
          map,
        )
        return
      }

      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("VALIDATE_APK_ERROR", e)
    }
  }

  @ReactMethod
  fun installApk(path: String, promise: Promise) {
    try {
      val activity = reactApplicationContext.currentActivity
      if (activity == null) {
        promise.reject("NO_ACTIVITY", "No foreground activity to launch the installer")
        return
      }

      // The authority is the package name plus a fixed suffix, so it must match the provider
      // authority declared for the app. If it does not, or the path lies outside the provider's
      // roots, getUriForFile throws and the call rejects as INSTALL_APK_ERROR.
      val authority = "${reactApplicationContext.packageName}.appupdate.fileprovider"
      val uri = FileProvider.getUriForFile(reactApplicationContext, authority, File(path))

      val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, APK_MIME_TYPE)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      }

      activity.startActivity(intent)
      promise.resolve(true)
    } catch (e: ActivityNotFoundException) {
      promise.reject("NO_INSTALLER", e)
    } catch (e: Exception) {
      promise.reject("INSTALL_APK_ERROR", e)
    }
  }

  @ReactMethod
  fun canRequestPackageInstalls(promise: Promise) {
    try {
      // Before Android O there is no per-app install permission to query, so the result is true.
      val canRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        reactApplicationContext.packageManager.canRequestPackageInstalls()
      } else {
        true
      }
      promise.resolve(canRequest)
    } catch (e: Exception) {
      promise.reject("CAN_REQUEST_INSTALLS_ERROR", e)
    }
  }

  /**
   * On O and later, the volume is found from the cache directory's UUID and asked how many bytes
   * it can allocate, which may include cache space the system can free. An IOException falls back
   * to plain usable space.
   */
  private fun allocatableBytes(): Long {
    val cacheDir = reactApplicationContext.cacheDir
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        val sm = reactApplicationContext.getSystemService(StorageManager::class.java)!!
        sm.getAllocatableBytes(sm.getUuidForPath(cacheDir))
      } catch (e: IOException) {
        // Fall back to the usable space of the cache directory.
        cacheDir.usableSpace
      }
    } else {
      cacheDir.usableSpace
    }
  }

  private fun hasZipMagic(file: File): Boolean {
    val head = ByteArray(4)
    file.inputStream().use { input ->
      if (input.read(head) != head.size) return false
      return head[0] == 0x50.toByte() &&
        head[1] == 0x4B.toByte() &&
        head[2] == 0x03.toByte() &&
        head[3] == 0x04.toByte()
    }
  }

  /**
   * Both lookups pass the same signing flag, so the returned info carries signingInfo on P and
   * later and signatures before that.
   */
  @Suppress("DEPRECATION")
  private fun getArchiveInfo(pm: PackageManager, path: String): PackageInfo? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      pm.getPackageArchiveInfo(path, PackageManager.PackageInfoFlags.of(signingFlag().toLong()))
    } else {
      pm.getPackageArchiveInfo(path, signingFlag())
    }

  @Suppress("DEPRECATION")
  private fun getInstalledInfo(pm: PackageManager, packageName: String): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(signingFlag().toLong()))
    } else {
      pm.getPackageInfo(packageName, signingFlag())
    }

  private fun signingFlag(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      PackageManager.GET_SIGNING_CERTIFICATES
    } else {
      @Suppress("DEPRECATION")
      PackageManager.GET_SIGNATURES
    }

  @Suppress("DEPRECATION")
  private fun isSignedByInstalledKey(
    pm: PackageManager,
    packageName: String,
    archive: PackageInfo,
    installed: PackageInfo,
  ): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val apkSigning = archive.signingInfo ?: return false
      val match = { sig: Signature ->
        pm.hasSigningCertificate(packageName, sig.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)
      }
      // When the APK has several signers, every one of them must match. A single signer passes if
      // any certificate in its rotation history matches the installed package.
      return if (apkSigning.hasMultipleSigners()) {
        apkSigning.apkContentsSigners.all(match)
      } else {
        apkSigning.signingCertificateHistory.any(match)
      }
    }
    // Before P only the first signature on each side is compared, and a missing or empty array
    // fails the check.
    val apkSigs = archive.signatures ?: return false
    val installedSigs = installed.signatures ?: return false
    if (apkSigs.isEmpty() || installedSigs.isEmpty()) return false
    return apkSigs.first() == installedSigs.first()
  }

  companion object {
    private const val APK_MIME_TYPE = "application/vnd.android.package-archive"
    // Free space required on top of the APK size (50 MiB).
    private const val STORAGE_HEADROOM_BYTES = 50L * 1024L * 1024L
  }
}
