package tasks;

import java.util.concurrent.Executor;

// A listener queued on a task, with the executor it runs on and the outcome it waits for.
public class ListenerEntry extends rpc.LockHolder {
   public static final int SUCCESS = 0;
   public static final int FAILURE = 1;
   public static final int CANCELED = 2;
   public final Executor executor;
   public final int outcome;

   private ListenerEntry(Executor executor, Object listener, int outcome) {
      this.executor = executor;
      this.listener = listener;
      this.outcome = outcome;
   }

   public ListenerEntry(Executor executor, SuccessListener listener) {
      this(executor, listener, SUCCESS);
   }

   public ListenerEntry(Executor executor, FailureListener listener) {
      this(executor, listener, FAILURE);
   }

   public ListenerEntry(Executor executor, CancelListener listener) {
      this(executor, listener, CANCELED);
   }
}
