package accs;

import android.content.Context;

// The heartbeat side of the service, which also sends it commands.
public class ServiceContext extends HeartbeatManager {
   public ServiceContext(Context context) {
      super(context);
   }
}
