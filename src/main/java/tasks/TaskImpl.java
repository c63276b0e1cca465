/*
 * Holds one outcome, set by whichever of setResult, setException, cancel or fail runs first, and
 * delivers it to queued listeners. Completing the task and adding a listener both end in
 * flushListeners, which does nothing until the task is complete, so listeners added early wait in
 * the queue and listeners added late run at once.
 */
package tasks;

import dispatch.TaskDispatcher;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

// A task completed once, from outside. Listeners run through flushListeners() once it is complete.
public class TaskImpl<T> implements Task<T>, rpc.RpcWaiter {
   public final Queue<ListenerEntry> listenerQueue = new ConcurrentLinkedQueue<>();
   public volatile boolean complete;
   public boolean canceled;
   public T result;
   public Exception exception;

   /**
    * Holding the queue's lock makes the check and the writes one step, so when two calls race only
    * the first stores its outcome and the second returns false; complete is set last inside the
    * lock, and listeners are flushed only after the lock is released.
    */
   private boolean finish(T value, Exception e, boolean cancel) {
      synchronized(this.listenerQueue) {
         if (this.complete) {
            return false;
         }

         this.result = value;
         this.exception = e;
         this.canceled = cancel;
         this.complete = true;
      }

      this.flushListeners();
      return true;
   }

   public boolean setResult(T value) {
      return this.finish(value, null, false);
   }

   public boolean setException(Exception e) {
      return this.finish(null, e, false);
   }

   public boolean cancel() {
      return this.finish(null, null, true);
   }

   @Override
   public boolean fail(IOException e) {
      // An RPC failure completes the task as failed; it returns false if the task was already
      // complete.
      return this.setException(e);
   }

   @Override
   public boolean isComplete() {
      return this.complete;
   }

   @Override
   public boolean isSuccessful() {
      // A canceled task, or one holding an exception, is complete but not successful.
      return this.complete && !this.canceled && this.exception == null;
   }

   @Override
   public T getResult() {
      if (!this.isSuccessful()) {
         // Also thrown for a task that is not yet complete; the stored exception, if there is one,
         // becomes the cause.
         throw new IllegalStateException("Task is not successful", this.exception);
      }

      return this.result;
   }

   @Override
   public Exception getException() {
      return this.exception;
   }

   @Override
   public Task<T> addOnSuccessListener(Executor executor, SuccessListener listener) {
      // The listener is queued first and then flushed, so on a task that is already complete it
      // goes to its executor straight away.
      this.listenerQueue.add(new ListenerEntry(executor, listener));
      this.flushListeners();
      return this;
   }

   // Hands each queued entry that matches the outcome to its executor; the queue is emptied.
   public void flushListeners() {
      if (!this.complete) {
         return;
      }

      ListenerEntry entry;
      // Each entry is polled before it is matched, so an entry whose outcome does not match is
      // dropped, not kept: on a failed task a success entry is removed and never runs.
      while ((entry = this.listenerQueue.poll()) != null) {
         final Object listener = entry.listener;
         if (this.canceled) {
            if (entry.outcome == ListenerEntry.CANCELED) {
               // Cancellation entries go to their executor wrapped in a TaskDispatcher.
               entry.executor.execute(new TaskDispatcher(26, entry));
            }
         } else if (this.exception != null) {
            if (entry.outcome == ListenerEntry.FAILURE) {
               entry.executor.execute(() -> ((FailureListener)listener).onFailure(this.exception));
            }
         } else if (entry.outcome == ListenerEntry.SUCCESS) {
            entry.executor.execute(() -> ((SuccessListener)listener).onSuccess(this.result));
         }
      }
   }
}
