/*
 * Ties a context to the assembler whose connected flag this connection controls; closing logs the
 * reason under the getTag name and clears that flag.
 */
package accs;

import android.content.Context;

import assemble.AssembleManager;

// A connection kept alive by pings.
public class PingConnection {
   public final AssembleManager assembleManager;
   public final Context context;

   public PingConnection(Context context, AssembleManager assembleManager) {
      this.context = context;
      this.assembleManager = assembleManager;
   }

   public String getTag() {
      return "PingConnection";
   }

   public void close(String reason, boolean notify) {
      util.LogUtils.log(this.getTag(), "close", "reason", reason);
      // The field is volatile, so senders that read assembleManager.connected see false from this
      // point on.
      this.assembleManager.connected = false;
   }
}
