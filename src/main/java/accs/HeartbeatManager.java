package accs;

import android.content.Context;

// Heartbeat timing of the connection: the last beat and the failures since.
public class HeartbeatManager {
   private static HeartbeatManager instance;
   public final Context context;
   public long lastTime;
   public int failCount;

   public HeartbeatManager(Context context) {
      this.context = context;
   }

   public static synchronized HeartbeatManager getInstance(Context context) {
      if (instance == null || instance.context != context) {
         instance = new HeartbeatManager(context);
      }

      return instance;
   }
}
