/*
 * Robolectric tests that run a TaskDispatcher built from an integer kind and a target object, then
 * check the target's state afterwards. A ScrollableView subclass counts cancel touch events and
 * drawable-state refreshes. A helper puts 200 rows into a list shown in a live activity, so
 * scrolling has room to move. The main looper is idled so that posted frames, animators and
 * timeouts run.
 */
package dispatch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import apiclient.ConnectionManager;
import autoscroll.ScrollController;
import fastscroll.AnimatorHolder;
import media.EncoderHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import wakelock.WakeLockHolder;
import widget.MenuPresenter;
import widget.ScrollableView;

/**
 * The Robolectric runner supplies the Android framework and the looper, log and codec shadows on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
   /**
    * Application context for views that are never attached to a window, as in the kind 27 test.
    */
   private final Context context = RuntimeEnvironment.getApplication();

   /**
    * Counts what a dispatch triggers on the list: cancel events seen and drawable-state refreshes.
    */
   static class CountingList extends ScrollableView {
      int cancels;
      int stateChanges;

      CountingList(Context context) {
         super(context);
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
         // Only ACTION_CANCEL is counted, but every event still goes to the superclass, so the
         // list keeps its normal touch handling.
         cancels += event.getAction() == MotionEvent.ACTION_CANCEL ? 1 : 0;
         return super.onTouchEvent(event);
      }

      @Override
      public void drawableStateChanged() {
         // One increment per call; the kind 27 test expects exactly one.
         stateChanges++;
         super.drawableStateChanged();
      }
   }

   private CountingList shownList() {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      CountingList list = new CountingList(activity);
      // 200 rows give the list content to scroll through, so reaching the end takes several
      // frames.
      String[] rows = new String[200];
      java.util.Arrays.fill(rows, "row");
      list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
      activity.setContentView(list);
      // Runs pending layout and posts so the rows exist before any controller acts on the list.
      ShadowLooper.idleMainLooper();
      return list;
   }

   @Test
   public void kind1ScrollsToTheEndAfterOneCancel() {
      CountingList list = shownList();
      ScrollController controller = new ScrollController(list);
      // The chained assignment sets all three flags to true; from this state the test expects
      // exactly one cancel event and the animation to be finished at the end.
      controller.animating = controller.needsReset = controller.needsCancel = true;
      controller.scroller.velocity = 1.0F;
      new TaskDispatcher(1, controller).run();
      // Each frame reposts the next one until the list reaches its end.
      ShadowLooper.idleMainLooper();
      // canScrollList(1) asks about scrolling down, so false means the list sits at its bottom.
      assertFalse(list.canScrollList(1));
      assertEquals(1, list.cancels);
      assertFalse(controller.animating);
   }

   @Test
   public void kind1RefusesToStartWithoutTiming() {
      ScrollController controller = new ScrollController(shownList());
      // Unlike the previous test, needsReset and needsCancel stay false, and run is expected to
      // throw.
      controller.animating = true;
      controller.scroller.velocity = 10.0F;
      // The dispatcher is built here, when the method reference is evaluated, so assertThrows only
      // wraps the call to run.
      assertThrows(RuntimeException.class, new TaskDispatcher(1, controller)::run);
   }

   @Test
   public void kind27ClearsThePendingRunnable() {
      CountingList list = new CountingList(context);
      // A no-op runnable just marks something as pending; kind 27 is expected to null it.
      list.pendingRunnable = () -> { };
      new TaskDispatcher(27, list).run();
      assertNull(list.pendingRunnable);
      assertEquals(1, list.stateChanges);
   }

   @Test
   public void kind28ShowsTheOverflowWhenThereIsAPresenter() {
      Toolbar toolbar = new Toolbar();
      // The first two runs have no menu view, then no presenter; any exception in them fails the
      // test.
      new TaskDispatcher(28, toolbar).run();
      toolbar.mMenuView = new ActionMenuView();
      new TaskDispatcher(28, toolbar).run();
      toolbar.mMenuView.mPresenter = new MenuPresenter();
      new TaskDispatcher(28, toolbar).run();
      assertTrue(toolbar.mMenuView.mPresenter.overflowShowing);
   }

   @Test
   public void otherKindsFadeTheFastScrollBarOut() {
      // Each state starts from a fresh holder whose animator is 100 ms in, and each must end in
      // state 3 with a 500 ms fade.
      for (int state : new int[]{1, 2}) {
         AnimatorHolder holder = new AnimatorHolder();
         holder.state = state;
         holder.animator.start();
         ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
         new TaskDispatcher(99, holder).run();
         assertEquals(3, holder.state);
         assertEquals(500, holder.animator.getDuration());
         // 600 ms is past the 500 ms duration, so the animated value has settled at its end, 0.
         ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
         assertEquals(0.0F, (Float) holder.animator.getAnimatedValue(), 0.0F);
      }

      AnimatorHolder idle = new AnimatorHolder();
      // State 3 is expected to make kind 29 start no animation.
      idle.state = 3;
      new TaskDispatcher(29, idle).run();
      assertFalse(idle.animator.isStarted());
   }

   @Test
   public void kind25ForceReleasesALockStillHeldAtItsTimeout() {
      WakeLockHolder held = new WakeLockHolder(context, "held");
      held.acquire(1000);
      WakeLockHolder released = new WakeLockHolder(context, "released");
      released.acquire(1000);
      released.release();
      // One second matches both 1000 ms timeouts; only the lock still held should be
      // force-released and logged.
      ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
      assertFalse(held.isHeld());
      assertEquals(1, ShadowLog.getLogsForTag("WakeLock").size());
      assertEquals("held ** IS FORCE-RELEASED ON TIMEOUT **", ShadowLog.getLogsForTag("WakeLock").get(0).msg);
   }

   @Test
   public void kind7EndsTheInputOnlyWithACodec() throws Exception {
      EncoderHolder holder = new EncoderHolder();
      new TaskDispatcher(7, holder).run();
      // Registers a 64x64 video/avc encoder in ShadowMediaCodec so createEncoderByType succeeds;
      // its callback ignores the buffers.
      ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> { }));
      holder.session.codec = MediaCodec.createEncoderByType("video/avc");
      holder.session.codec.configure(MediaFormat.createVideoFormat("video/avc", 64, 64), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      holder.session.codec.start();
      // Both runs, with no codec and then with a started one, pass only if nothing is thrown.
      new TaskDispatcher(7, holder).run();
   }

   @Test
   public void kind8SwallowsTheWorkersException() {
      boolean[] ran = {false};
      // The cast picks the media.Worker overload; its lambda may throw a checked Exception, which
      // run is expected to absorb.
      new TaskDispatcher(8, (media.Worker) () -> {
         ran[0] = true;
         throw new Exception("fails");
      }).run();
      assertTrue(ran[0]);
   }

   @Test
   public void kind6AndKind11Throw() {
      assertThrows(IllegalStateException.class, new TaskDispatcher(6, new fragment.FragmentHost())::run);
      // Construction with a null second argument must succeed; only run should throw.
      assertThrows(NullPointerException.class, new TaskDispatcher(new apiclient.ServiceConfig(), null)::run);
   }

   @Test
   public void kind9ConnectsAndKind10Disconnects() {
      ConnectionManager manager = new ConnectionManager();
      manager.client = new remote.Connection();
      new TaskDispatcher(9, manager).run();
      assertTrue(manager.client.connected);
      signin.ServiceHolder holder = new signin.ServiceHolder();
      // The holder shares the same manager, so kind 10 disconnects the client that kind 9
      // connected.
      holder.manager = manager;
      new TaskDispatcher(10, holder).run();
      assertFalse(manager.client.connected);
      assertEquals("remote.Connection disconnecting because it was signed out.", manager.client.lastReason);
   }
}
