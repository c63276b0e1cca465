/*
 * Thin wrappers over android.util.Log at the verbose, debug, error and info levels; log builds a
 * message followed by space-separated key=value pairs.
 */
package util;

import android.util.Log;

public final class LogUtils {
   public static void verbose(String tag, String message) {
      Log.v(tag, message);
   }

   public static void debug(String tag, String message) {
      Log.d(tag, message);
   }

   public static void error(String tag, String message) {
      Log.e(tag, message);
   }

   // Logs the message followed by each key=value pair.
   public static void log(String tag, String message, Object... pairs) {
      StringBuilder builder = new StringBuilder(message);
      // The pairs are read two at a time and a trailing odd key is dropped, so (tag, "msg", "a",
      // 1, "b") logs "msg a=1".
      for (int i = 0; i + 1 < pairs.length; i += 2) {
         builder.append(' ').append(pairs[i]).append('=').append(pairs[i + 1]);
      }

      Log.i(tag, builder.toString());
   }
}
