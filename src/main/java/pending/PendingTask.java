package pending;

// A task that waits on its owner; complete() marks it done.
public class PendingTask {
   public PendingTask owner;
   public volatile boolean completed;

   public void complete() {
      this.completed = true;
   }
}
