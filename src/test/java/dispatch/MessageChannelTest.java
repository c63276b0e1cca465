/*
 * Runs TaskDispatcher's numbered kinds under Robolectric, calling run() directly so each task
 * finishes before the assertions that follow. Each test builds the collaborators one kind needs,
 * then checks what changed: the cached message table and the reported list, the service the host
 * creates, the assembled message and the monitor, the traffic store, the heartbeat, the
 * started-service intents, or the threads waiting on a lock. MessageReporter.reported,
 * GlobalState.createCount, the AppMonitor commit list and the HeartbeatManager instance are shared
 * across tests, so tests clear them or read a baseline before acting.
 */
package dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import accs.*;
import agoo.*;
import agoomodel.AgooMessage;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import anet.channel.appmonitor.AppMonitor;
import assemble.*;
import fragment.FragmentHost;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stats.TrafficItem;
import trafficstore.TrafficStore;

@RunWith(RobolectricTestRunner.class)
public class MessageChannelTest {
   private final Application context = RuntimeEnvironment.getApplication();

   @Test
   public void kind3ReportsCachedMessagesPastAnEmptyOne() {
      AgooFactory factory = AgooFactory.create(context);
      SQLiteDatabase db = factory.messageService.dbHelper.getWritableDatabase();
      // Each row fills the first three columns, and the fourth is fixed to '0'; row 5 has an empty
      // message and row 6 comes after it, so the run must keep going past the empty row.
      String[][] rows = {{"1", "0", "m0"}, {"2", "1", "m1"}, {"3", "2", "m2"}, {"4", "3", "m3"}, {"5", "0", ""}, {"6", "2", "late"}};
      for (String[] row : rows) {
         db.execSQL("insert into accs_message values (?, ?, ?, '0')", row);
      }

      // The reported list is static, so it is cleared to keep messages from other tests out of the
      // count.
      MessageReporter.reported.clear();
      new TaskDispatcher(3, factory).run();
      // Six rows go in and four come out: the row whose second column is 1 and the row with the
      // empty message are not reported.
      assertEquals(4, MessageReporter.reported.size());
      // Pairs of message and reported type, in insertion order: second column 0 reports as type 4,
      // 2 as 8 (m2 and late), and 3 as 9.
      String[][] expected = {{"m0", "4"}, {"m2", "8"}, {"m3", "9"}, {"late", "8"}};
      for (int i = 0; i < 4; i++) {
         AgooMessage message = MessageReporter.reported.get(i);
         assertArrayEquals(expected[i], new String[]{message.message, message.type});
         assertTrue(message.fromCache);
         assertEquals("cache", message.source);
      }
   }

   @Test
   public void kind4SetsUpTheServiceTheHostCreates() {
      // createCount is a global counter, so a baseline is read instead of expecting an absolute
      // value.
      int created = runtime.GlobalState.createCount.get();
      AgooService service = Robolectric.setupService(AgooService.class);
      assertEquals(created + 1, runtime.GlobalState.createCount.get());
      // assertSame requires the service to hold the factory's own instances, not copies it builds
      // itself.
      assertSame(service.agooFactory.notifyManager, service.notifyManager);
      assertSame(service.agooFactory.messageService, service.messageService);
      assertNotNull(service.messageService);
   }

   @Test
   public void kind12TimesOutOnce() {
      AssembleMessage message = new AssembleMessage();
      // One part is present so that clearing the parts on timeout can be seen.
      message.parts.add(new byte[1]);
      int committed = AppMonitor.getInstance().committed.size();
      // Kind 12 runs twice, but the monitor count may grow by only one, so the second run must not
      // commit again.
      new TaskDispatcher(12, message).run();
      new TaskDispatcher(12, message).run();
      assertEquals(1, message.status);
      assertTrue(message.parts.isEmpty());
      assertEquals(committed + 1, AppMonitor.getInstance().committed.size());
   }

   @Test
   public void kind13ReloadsTodaysTraffic() {
      SQLiteDatabase db = TrafficStore.getInstance(context).dbHelper.getWritableDatabase();
      // One row is dated today and one is dated long ago; only today's row may be loaded.
      db.execSQL("insert into traffic values ('push', ?, 10)", new Object[]{TrafficStore.today()});
      db.execSQL("insert into traffic values ('old', '2000-01-01', 5)");
      FragmentHost host = new FragmentHost();
      host.context = context;
      // An old entry already held by the host must be dropped by the reload, because the final key
      // set is only "push".
      host.add(new TrafficItem("stale", "2000-01-01", 1));
      AssembleManager manager = new AssembleManager();
      manager.trafficHost = host;
      new TaskDispatcher(13, manager).run();
      assertEquals(java.util.Set.of("push"), host.records.keySet());
      assertEquals(10, host.records.get("push").bytes);
   }

   @Test
   public void kind22ActsOnlyWhileConnected() {
      AssembleManager manager = new AssembleManager();
      manager.connected = true;
      PingConnection connection = new PingConnection(context, manager);
      HeartbeatManager heartbeat = HeartbeatManager.getInstance(context);
      // Starting from three failures makes the drop to 2 visible.
      heartbeat.failCount = 3;
      new TaskDispatcher(22, connection).run();
      // While connected, kind 22 takes one off the fail count, resets lastTime to -1, marks the
      // manager disconnected and queues one message.
      assertEquals(2, heartbeat.failCount);
      assertEquals(-1L, heartbeat.lastTime);
      assertFalse(manager.connected);
      assertEquals(1, manager.outbox.size());
      // The second run finds the manager disconnected, so the count and the outbox stay as they
      // were.
      new TaskDispatcher(22, connection).run();
      assertEquals(2, heartbeat.failCount);
      assertEquals(1, manager.outbox.size());
   }

   @Test
   public void kind23SendsCommand201ToTheService() {
      new TaskDispatcher(23, new ServiceContext(context)).run();
      Intent intent = shadowOf(context).getNextStartedService();
      assertEquals(context.getPackageName(), intent.getPackage());
      assertEquals(AgooService.class.getName(), intent.getComponent().getClassName());
      assertEquals("com.taobao.accs.intent.action.COMMAND", intent.getAction());
      // The default of 0 makes the test fail when the command extra is missing.
      assertEquals(201, intent.getIntExtra("command", 0));
   }

   @Test
   public void kind24WakesThreadsWaitingOnTheLock() throws Exception {
      ConnectionCore core = new ConnectionCore();
      // The latch tells the main thread that the waiter has entered its synchronized block before
      // the dispatch.
      CountDownLatch waiting = new CountDownLatch(1);
      Thread waiter = new Thread(() -> {
         synchronized(core.lock) {
            waiting.countDown();
            try {
               // Looping on running means a wakeup that leaves running set puts the thread back to
               // waiting.
               while (core.running) {
                  core.lock.wait();
               }
            } catch (InterruptedException e) {
            }
         }
      });
      waiter.start();
      waiting.await();
      synchronized(core.lock) {
         // The waiter holds the lock until it waits, so it is waiting now.
      }

      // Kind 24 must wake the waiter so that it leaves the loop; otherwise join gives up after 5
      // seconds and isAlive fails.
      new TaskDispatcher(24, core).run();
      waiter.join(5000);
      assertFalse(waiter.isAlive());
   }
}
