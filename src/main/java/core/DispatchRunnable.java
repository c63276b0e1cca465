package core;

import java.util.concurrent.Callable;

import tasks.TaskImpl;

// Completes the task with what the callable returns, or with what it throws.
public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final TaskImpl<Object> task;
   public final Callable<?> callable;

   public DispatchRunnable(int kind, TaskImpl<Object> task, Callable<?> callable) {
      this.kind = kind;
      this.task = task;
      this.callable = callable;
   }

   @Override
   public void run() {
      try {
         this.task.setResult(this.callable.call());
      } catch (Exception e) {
         this.task.setException(e);
      }
   }
}
