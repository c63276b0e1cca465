/*
 * Writes info messages to the Android log under the PushApi tag.
 */
package pushlog;

import android.util.Log;

public final class PushLogger {
   public void info(String message) {
      Log.i("PushApi", message);
   }
}
