/*
 * Returns the signatures that getPackageInfo gives with GET_SIGNATURES; an unknown package throws
 * NameNotFoundException to the caller.
 */
package support;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

// Reads a package's signatures.
public class EmptyCallback {
   public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
      return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
   }
}
