// Stand-in for the network monitoring service, which can't be had: keeps the committed stats.
package anet.channel.appmonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppMonitor {
   private static final AppMonitor instance = new AppMonitor();
   public final List<Object> committed = new CopyOnWriteArrayList<>();

   public static AppMonitor getInstance() {
      return instance;
   }

   public void commitStat(Object stat) {
      this.committed.add(stat);
   }
}
