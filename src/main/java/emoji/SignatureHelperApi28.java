/*
 * Overrides the older signature lookup with the SigningInfo API from SDK 28.
 */
package emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

// Reads a package's signing certificates, as SDK 28 and up give them.
public class SignatureHelperApi28 extends support.EmptyCallback {
   @Override
   public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
      SigningInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
      // With several signers it returns all of the current signers; with one it returns the
      // signing history, which includes earlier certificates from key rotation.
      return info.hasMultipleSigners() ? info.getApkContentsSigners() : info.getSigningCertificateHistory();
   }
}
