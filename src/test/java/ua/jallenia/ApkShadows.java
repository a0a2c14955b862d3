/*
 * Holds four Robolectric shadows, meant to be listed together in a test's @Config. Verifier builds
 * SigningDetails from the first certificate on the archive's AndroidManifest.xml. RealSigningInfo
 * lets SigningInfo keep those details, SigningPackageManager matches raw certificate bytes against
 * them, and Storage answers free space from a static field that a test sets before validating.
 */
package ua.jallenia;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningDetails;
import android.content.pm.SigningInfo;
import android.content.pm.parsing.result.ParseInput;
import android.content.pm.parsing.result.ParseResult;
import android.os.storage.StorageManager;
import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowStorageManager;

/**
 * Robolectric parses an APK's manifest but neither reads its signature nor answers
 * hasSigningCertificate or getAllocatableBytes: these shadows read the archive's JAR signer with
 * the JDK, compare it with the installed package's signers, and report a set allocatable size.
 */
public final class ApkShadows {
  /**
   * The class is named by string because it is not part of the public SDK.
   */
  @Implements(className = "android.util.apk.ApkSignatureVerifier", isInAndroidSdk = false)
  public static class Verifier {
    @Implementation
    protected static ParseResult<SigningDetails> unsafeGetCertsWithoutVerification(
        ParseInput input, String apkPath, int minSignatureSchemeVersion) {
      // The unverified entry point takes the same route, so both read the JAR signer.
      return verify(input, apkPath, minSignatureSchemeVersion);
    }

    @Implementation
    protected static ParseResult<SigningDetails> verify(
        ParseInput input, String apkPath, int minSignatureSchemeVersion) {
      // Passing true makes JarFile check signatures as entries are read.
      try (JarFile jar = new JarFile(apkPath, true)) {
        JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
        try (InputStream in = jar.getInputStream(entry)) {
          // A JarEntry's certificates are known only after its bytes have been read to the end, so
          // the stream is drained first.
          in.readAllBytes();
        }
        // Null here means the manifest entry carries no signature.
        Certificate[] certs = entry.getCertificates();
        if (certs == null) {
          return input.error(PackageManager.INSTALL_PARSE_FAILED_NO_CERTIFICATES, "unsigned");
        }
        // Only the first certificate is kept, recorded as a JAR-scheme signer.
        return input.success(new SigningDetails(
            new Signature[] {new Signature(certs[0].getEncoded())}, SigningDetails.SignatureSchemeVersion.JAR));
      } catch (Exception e) {
        // A missing file, a non-zip file or a missing manifest entry all end here, with the same
        // error code plus the exception text.
        return input.error(PackageManager.INSTALL_PARSE_FAILED_NO_CERTIFICATES, e.toString());
      }
    }
  }

  /** SigningInfo's own code, from the signing details it is built with. */
  @Implements(SigningInfo.class)
  public static class RealSigningInfo {}

  /**
   * Extending Robolectric's package manager shadow gives access to the package info that a test
   * edits through getInternalMutablePackageInfo.
   */
  @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
  public static class SigningPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    protected boolean hasSigningCertificate(String packageName, byte[] certificate, int type) {
      PackageInfo info = getInternalMutablePackageInfo(packageName);
      // Returns true only when the package is known, has SigningInfo, and some entry in its
      // certificate history matches the given bytes exactly. The type argument is not consulted.
      return info != null && info.signingInfo != null
          && Arrays.stream(info.signingInfo.getSigningCertificateHistory())
              .anyMatch(s -> Arrays.equals(s.toByteArray(), certificate));
    }
  }

  @Implements(StorageManager.class)
  public static class Storage extends ShadowStorageManager {
    /**
     * Because the field is static, every instance sees it and it keeps its value until a test
     * assigns it again.
     */
    static long allocatableBytes;

    @Implementation
    protected UUID getUuidForPath(File path) {
      // Every path maps to the default volume, which is the UUID that getAllocatableBytes then
      // receives.
      return StorageManager.UUID_DEFAULT;
    }

    @Implementation
    protected long getAllocatableBytes(UUID storageUuid) {
      return allocatableBytes;
    }
  }
}
