/*
 * Lets a thread wait on latch until a task ends in any of its three ways.
 */
package blocking;

import java.util.concurrent.CountDownLatch;

// Opens its latch on success, failure or cancellation alike.
public class BlockingTaskCallback implements tasks.SuccessListener, tasks.FailureListener, tasks.CancelListener {
   /**
    * With a count of one, the first callback releases every waiter and later callbacks change
    * nothing.
    */
   public final CountDownLatch latch = new CountDownLatch(1);

   @Override
   public void onSuccess(Object result) {
      this.latch.countDown();
   }

   @Override
   public void onFailure(Exception e) {
      this.latch.countDown();
   }

   @Override
   public void onCanceled() {
      this.latch.countDown();
   }
}
