package accs;

import android.content.Context;
import android.content.Intent;

public final class IntentHelper {
   // Starts the service; a failure is logged, not thrown.
   public static void startService(Context context, Intent intent, String className) {
      try {
         context.startService(intent);
      } catch (Throwable e) {
         util.LogUtils.error("IntentHelper", "startService " + className + " failed: " + e);
      }
   }
}
