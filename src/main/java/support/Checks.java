/*
 * Precondition guards that fail fast with unchecked exceptions.
 */
package support;

import android.os.Looper;

public final class Checks {
   public static void checkWorkerThread() {
      // A thread without a Looper gets null here, which differs from the main looper, so the check
      // passes on such a thread.
      if (Looper.myLooper() == Looper.getMainLooper()) {
         throw new IllegalStateException("Must not be called on the main application thread");
      }
   }

   public static <T> T checkNotNull(T obj, String message) {
      if (obj == null) {
         throw new NullPointerException(message);
      }

      return obj;
   }
}
