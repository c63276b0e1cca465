/*
 * Tests the AppUtils helpers for TaskImpl: submitting work to an executor, awaiting with and
 * without a timeout, and reading a result, failure or cancellation. It also tests dispatcher kinds
 * 5, 26 and 2, which act on tasks. Awaiting is expected to be refused on the test thread, so
 * blocking waits run on a two-thread pool.
 */
package dispatch;

import static org.junit.Assert.*;

import app.util.AppUtils;
import java.io.IOException;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import pending.PendingTask;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
   /**
    * The pool has two threads because one computes while the other awaits; a single thread would
    * block the await behind the computation.
    */
   private final ExecutorService pool = Executors.newFixedThreadPool(2);

   private Future<Object> awaitOnWorker(Task<?> task) {
      return pool.submit(() -> AppUtils.awaitTask(task));
   }

   @Test
   public void awaitTaskGetsWhatSubmitTaskComputesOnAnotherThread() throws Exception {
      // The latch holds the computation until the await is submitted, so the await really blocks
      // on a result computed on another thread.
      CountDownLatch go = new CountDownLatch(1);
      TaskImpl<?> task = AppUtils.submitTask(pool, () -> {
         go.await();
         return "done";
      });
      Future<Object> waited = awaitOnWorker(task);
      go.countDown();
      assertEquals("done", waited.get(5, TimeUnit.SECONDS));
   }

   @Test
   public void getTaskResultGivesResultFailureOrCancellation() throws Exception {
      assertEquals(7, AppUtils.getTaskResult(AppUtils.completedTask(7)));
      IOException boom = new IOException("boom");
      TaskImpl<?> failed = AppUtils.submitTask(TaskExecutors.listenerExecutor, () -> {
         throw boom;
      });
      // getTaskResult wraps the stored failure in an ExecutionException whose cause is the same
      // instance.
      assertSame(boom, assertThrows(ExecutionException.class, () -> AppUtils.getTaskResult(failed)).getCause());
      TaskImpl<Object> canceled = new TaskImpl<>();
      // A cancelled task must throw CancellationException instead of returning a value.
      canceled.cancel();
      assertThrows(CancellationException.class, () -> AppUtils.getTaskResult(canceled));
   }

   @Test
   public void awaitingIsRefusedOnTheMainThreadAndTimesOut() throws Exception {
      assertThrows(IllegalStateException.class, () -> AppUtils.awaitTask(new TaskImpl<Object>()));
      // This task never completes, so the timed await must give TimeoutException, which Future.get
      // wraps in ExecutionException.
      Future<Object> waited = pool.submit(() -> AppUtils.awaitTaskTimeout(new TaskImpl<Object>(), 1));
      assertTrue(assertThrows(ExecutionException.class, () -> waited.get(5, TimeUnit.SECONDS)).getCause() instanceof TimeoutException);
   }

   @Test
   public void kind5FailsOnlyAWaitingTask() throws Exception {
      TaskImpl<Object> waiting = new TaskImpl<>();
      Future<Object> waited = awaitOnWorker(waiting);
      new TaskDispatcher(5, waiting).run();
      // The TIMEOUT exception sits two causes deep: the Future wraps the exception awaitTask
      // threw, which wraps it. Exactly one entry under "Rpc" must be logged.
      Throwable cause = assertThrows(ExecutionException.class, () -> waited.get(5, TimeUnit.SECONDS)).getCause().getCause();
      assertEquals("TIMEOUT", cause.getMessage());
      assertEquals(1, ShadowLog.getLogsForTag("Rpc").size());

      TaskImpl<?> done = AppUtils.completedTask("x");
      // On a task that has already completed, kind 5 must keep its result and log nothing more.
      new TaskDispatcher(5, done).run();
      assertEquals("x", AppUtils.getTaskResult(done));
      assertEquals(1, ShadowLog.getLogsForTag("Rpc").size());
   }

   @Test
   public void kind26TellsACanceledTasksListenerUnderItsLock() {
      TaskImpl<Object> task = new TaskImpl<>();
      ListenerEntry[] entry = new ListenerEntry[1];
      boolean[] underLock = {false};
      // The listener records whether the entry's lock is held at the moment it runs.
      entry[0] = new ListenerEntry(TaskExecutors.listenerExecutor, (CancelListener) () -> underLock[0] = Thread.holdsLock(entry[0].lock));
      task.listenerQueue.add(entry[0]);
      task.cancel();
      // The check comes right after cancel, so the listener must have run before cancel returned;
      // the queue is also emptied.
      assertTrue(underLock[0]);
      assertTrue(task.listenerQueue.isEmpty());
   }

   @Test
   public void kind2CompletesTheOwner() {
      PendingTask owner = new PendingTask();
      PendingTask task = new PendingTask();
      task.owner = owner;
      // Kind 2 completes the task's owner but not the task itself.
      new TaskDispatcher(2, task).run();
      assertTrue(owner.completed);
      assertFalse(task.completed);
   }
}
