package dispatch;

import listeners.PushCallback;

// Turns the push channel on or off, then answers the callback with the new state.
public final class TaskRunner implements Runnable {
   public final push.TaskExecutor executor;
   public final PushCallback callback;
   public final int kind;
   public final boolean on;

   public TaskRunner(push.TaskExecutor executor, PushCallback callback, int kind, boolean on) {
      this.executor = executor;
      this.callback = callback;
      this.kind = kind;
      this.on = on;
   }

   @Override
   public void run() {
      push.TaskExecutor.channelOn = this.on;
      this.callback.onSuccess(this.on ? "on" : "off");
   }
}
