package push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs push work on one background thread, and keeps whether the push channel is on.
public final class TaskExecutor {
   private static final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, "push");
      t.setDaemon(true);
      return t;
   });
   public static volatile boolean channelOn = true;

   public void execute(Runnable runnable) {
      thread.execute(runnable);
   }
}
