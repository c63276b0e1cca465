/*
 * Packs many small deferred actions into one Runnable. Every constructor stores an integer kind
 * and the object to act on, and run switches on kind, casts target to the type that branch
 * expects, and carries out the action. The actions include auto-scroll animation frames, replaying
 * cached push messages from a local database, RPC, heartbeat, reassembly and wake-lock timeouts,
 * service startup, and push-channel requests. Instances share nothing but their two final fields.
 * Any shared state lives in the target objects or in static singletons the branches read. For most
 * kinds, a target of the wrong type fails with a ClassCastException only when run is called.
 */
package dispatch;

import signin.ServiceHolder;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import anet.channel.appmonitor.AppMonitor;

import accs.ServiceContext;
import accs.ConnectionCore;

import com.aliyun.ams.push.AliyunPushPlugin$addAlias$1;
import com.aliyun.ams.push.AliyunPushPlugin$checkPushChannelStatus$1;
import com.aliyun.ams.push.AliyunPushPlugin$listAlias$1;
import com.aliyun.ams.push.AliyunPushPlugin$removeAlias$1;
import com.aliyun.ams.push.AliyunPushPlugin$turnOffPushChannel$1;
import com.aliyun.ams.push.AliyunPushPlugin$unbindAccount$1;
import com.aliyun.ams.push.AliyunPushPlugin$unbindPhoneNumber$1;
import com.aliyun.ams.push.AliyunPushPlugin$unbindTag$1;

import java.io.IOException;
import java.util.ArrayList;

import widget.ScrollableView;

import values.ValueHolder;

import util.LogUtils;

// Runnable whose action is selected by kind.
public final class TaskDispatcher implements Runnable {
   /**
    * Selects the branch in run. The typed constructors fix it at 0, 11 or 14 through 21, while the
    * general constructor accepts any int, and values outside 0 to 28 reach the default branch.
    */
   public final int kind;
   /**
    * Object the chosen branch casts and works on. Its required type depends on kind and is not
    * checked until run casts it.
    */
   public final Object target;

   /**
    * General form for kinds without a dedicated constructor. The caller must pair each kind with a
    * target of the type that kind's branch casts to.
    */
   public TaskDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Fixes kind 18, whose branch sends the tag-unbinding request and routes build failures to the
    * stored callback.
    */
   public TaskDispatcher(int value, String[] args, String spec, AliyunPushPlugin$unbindTag$1 callback) {
      this.kind = 18;
      this.target = callback;
   }

   public TaskDispatcher(apiclient.ServiceConfig config, results.ResultCallback callback) {
      this.kind = 11;
      this.target = callback;
   }

   public TaskDispatcher(AliyunPushPlugin$checkPushChannelStatus$1 callback) {
      this.kind = 15;
      this.target = callback;
   }

   public TaskDispatcher(AliyunPushPlugin$listAlias$1 callback) {
      this.kind = 21;
      this.target = callback;
   }

   public TaskDispatcher(AliyunPushPlugin$turnOffPushChannel$1 callback) {
      this.kind = 14;
      this.target = callback;
   }

   public TaskDispatcher(AliyunPushPlugin$unbindAccount$1 callback) {
      this.kind = 17;
      this.target = callback;
   }

   public TaskDispatcher(AliyunPushPlugin$unbindPhoneNumber$1 callback) {
      this.kind = 16;
      this.target = callback;
   }

   /**
    * Fixes kind 19, which posts the add-alias request with the stored callback.
    */
   public TaskDispatcher(String alias, AliyunPushPlugin$addAlias$1 callback) {
      this.kind = 19;
      this.target = callback;
   }

   /**
    * Fixes kind 20, which posts the remove-alias request with the stored callback.
    */
   public TaskDispatcher(String alias, AliyunPushPlugin$removeAlias$1 callback) {
      this.kind = 20;
      this.target = callback;
   }

   public TaskDispatcher(ValueHolder holder, int _unused) {
      this.kind = 0;
      this.target = holder;
   }

   /**
    * Calls onCanceled while holding the target's lock object, so the listener runs under that
    * monitor. Kind 26 reaches this method.
    */
   private void notifyCanceled() {
      synchronized(((rpc.LockHolder)this.target).lock) {
         ((rpc.CancelListener)((rpc.LockHolder)this.target).listener).onCanceled();
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            {
               Object value = ((ValueHolder)this.target).value;
            }
            break;
         case 1:
            {
               // One step of the auto-scroll animation.
               autoscroll.ScrollController controller = (autoscroll.ScrollController)this.target;
               ScrollableView view = controller.view;
               autoscroll.ScrollState scroller = controller.scroller;
               if (controller.animating) {
                  // First frame after a reset: start and last-frame times are set to now, and
                  // stopTime is cleared so the stop check below cannot pass until a stop time is
                  // recorded.
                  if (controller.needsReset) {
                     controller.needsReset = false;
                     long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                     scroller.startTime = currentAnimationTimeMillis;
                     scroller.stopTime = -1L;
                     scroller.lastTime = currentAnimationTimeMillis;
                     scroller.stopValue = 0.5F;
                  }

                  // Stops once a recorded stop has lasted longer than stopDuration, or when
                  // shouldAnimate returns false. For example, stopTime 1000, stopDuration 500 and
                  // a current time of 1600 end the loop. The frame is then not reposted.
                  if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.stopDuration || !controller.shouldAnimate()) {
                     controller.animating = false;
                  } else {
                     if (controller.needsCancel) {
                        controller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // The cancel is sent once so the view abandons any touch gesture in
                        // progress before the list starts scrolling itself.
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                        view.onTouchEvent(obtain);
                        obtain.recycle();
                     }

                     // lastTime is nonzero after a reset, so zero means no start was recorded and
                     // the elapsed time below would be measured from zero.
                     if (scroller.lastTime == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                     }

                     long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                     float value = scroller.getValueAt(currentAnimationTimeMillis);
                     long elapsed = currentAnimationTimeMillis - scroller.lastTime;
                     // Updated before scrolling so the next frame measures only its own interval.
                     scroller.lastTime = currentAnimationTimeMillis;
                     // 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5. With 16 ms
                     // elapsed, v = 0.5 and velocity 2, delta is 16 × 1 × 2 = 32 pixels, and the
                     // int cast truncates any fraction toward zero.
                     int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.velocity);
                     controller.listView.scrollListBy(delta);
                     // Reposting this same runnable schedules the next frame, and the loop
                     // continues until the branch above clears animating.
                     view.postOnAnimation(this);
                  }
               }
            }
            break;
         case 2:
            ((pending.PendingTask)this.target).owner.complete();
            break;
         case 3:
            {
               // Loads stored messages in states 0, 2 and 3, then reports each again, marked as
               // coming from the cache.
               agoostore.MessageStore store = ((agoo.AgooFactory)this.target).messageService;
               store.getClass();
               SQLiteDatabase database = null;
               Cursor cursor = null;
               ArrayList<agoomodel.AgooMessage> list = null;

               try {
                  database = store.dbHelper.getReadableDatabase();
                  // If no readable database is returned, list stays null and the reporting loop
                  // below is skipped.
                  if (database != null) {
                     list = new ArrayList<>();
                     cursor = database.rawQuery("select * from accs_message where state = ? or state = ? or state = ?", new String[]{"0", "2", "3"});
                     if (cursor != null) {
                        int idIndex = cursor.getColumnIndex("id");
                        int stateIndex = cursor.getColumnIndex("state");
                        int messageIndex = cursor.getColumnIndex("message");
                        int timeIndex = cursor.getColumnIndex("create_time");

                        // Rows without a message are skipped below.
                        while (cursor.moveToNext()) {
                           String state = cursor.getString(stateIndex);
                           String message = cursor.getString(messageIndex);
                           LogUtils.verbose("MessageService", "state: " + state + " ,cursor.message:" + message + " ,cursor.id:" + cursor.getString(idIndex) + " ,cursor.time:" + cursor.getString(timeIndex));
                           String type;
                           // Maps the stored state to the type passed to buildMessage: "0" gives
                           // "4", "2" gives "8", "3" gives "9". Any other state, or an empty
                           // message, leaves the row out.
                           if (TextUtils.equals("0", state)) {
                              type = "4";
                           } else if (TextUtils.equals("2", state)) {
                              type = "8";
                           } else if (TextUtils.equals("3", state)) {
                              type = "9";
                           } else {
                              type = null;
                           }

                           if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(type)) {
                              agoomodel.AgooMessage msg = agoostore.MessageStore.buildMessage(message, type);
                              msg.source = "cache";
                              list.add(msg);
                           }
                        }
                     }
                  }
               } catch (Throwable e) {
                  // Failures while opening or reading are only logged, and messages collected
                  // before the failure are still reported below.
                  LogUtils.log("MessageService", "getUnReportMsg, e: " + e);
               } finally {
                  // The cursor is closed before the database. Errors while closing are logged and
                  // do not stop reporting.
                  try {
                     if (cursor != null) {
                        cursor.close();
                     }

                     if (database != null) {
                        database.close();
                     }
                  } catch (Throwable e) {
                     LogUtils.log("MessageService", "getUnReportMsg close cursor or db, e: " + e);
                  }
               }

               if (list != null && list.size() > 0) {
                  LogUtils.log("AgooFactory", "reportCacheMsg", "size", list.size());
                  int size = list.size();

                  for (int i = 0; i < size; i++) {
                     agoomodel.AgooMessage aMsg = list.get(i);
                     if (aMsg != null) {
                        // Besides source "cache" set when the list was built, each entry is
                        // flagged fromCache before report gets it with a null second argument.
                        aMsg.fromCache = true;
                        ((agoo.AgooFactory)this.target).notifyManager.getClass();
                        agoo.MessageReporter.report(aMsg, null);
                     }
                  }
               }
            }
            break;
         case 4:
            {
               // Counts creations in a process-wide counter, then builds the factory. The service
               // keeps direct references to the factory's notify manager and message store.
               runtime.GlobalState.createCount.incrementAndGet();
               agoo.AgooService service = (agoo.AgooService)this.target;
               service.agooFactory = agoo.AgooFactory.create(service.getApplicationContext());
               service.notifyManager = service.agooFactory.notifyManager;
               service.messageService = service.agooFactory.messageService;
            }
            break;
         case 5:
            {
               IOException timeout = new IOException("TIMEOUT");
               // Fails the waiting call with an IOException whose message is TIMEOUT. The warning
               // is logged only when fail returns true.
               if (((rpc.RpcWaiter)this.target).fail(timeout)) {
                  Log.w("Rpc", "No response");
               }
            }
            break;
         case 6:
            ((fragment.FragmentHost)this.target).getClass();
            // Always throws. The getClass call above throws NullPointerException first when target
            // holds no FragmentHost.
            throw new IllegalStateException("FragmentManager has not been attached to a host.");
         case 7:
            {
               MediaCodec codec = ((media.EncoderHolder)this.target).session.codec;
               // A null codec makes this a no-op. Otherwise the encoder is signalled that input
               // has ended.
               if (codec != null) {
                  codec.signalEndOfInputStream();
               }
            }
            break;
         case 8:
            // Exceptions thrown by execute stop here, but Errors still propagate to the thread
            // running this task.
            try {
               ((media.Worker)this.target).execute();
            } catch (Exception e) {
            }
            break;
         case 9:
            ((apiclient.ConnectionManager)this.target).refresh();
            break;
         case 10:
            {
               remote.Connection client = ((ServiceHolder)this.target).manager.client;
               // The disconnect reason is the client's runtime class name followed by a fixed
               // sign-out message.
               client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
            }
            break;
         case 11:
            throw null;
         case 12:
            {
               assemble.AssembleMessage message = (assemble.AssembleMessage)this.target;
               // Timeout for a message being reassembled. Under the message's own monitor, only a
               // message still at status 0 is moved to status 1, has its collected parts cleared
               // and gets a monitor stat committed. Any other status leaves it untouched.
               synchronized(message) {
                  if (message.status == 0) {
                     LogUtils.log("AssembleMessage", "timeout", "dataId", message.dataId);
                     message.status = 1;
                     message.parts.clear();
                     stats.MonitorStat stat = new stats.MonitorStat();
                     AppMonitor.getInstance().commitStat(stat);
                  }
               }
            }
            break;
         case 13:
            {
               fragment.FragmentHost host = ((assemble.AssembleManager)this.target).trafficHost;

               try {
                  if (host != null) {
                     // Records are cleared while holding their own lock, then reloaded from the
                     // traffic store. The add calls run outside that lock.
                     synchronized(host.records) {
                        host.records.clear();
                     }

                     ArrayList<stats.TrafficItem> list = trafficstore.TrafficStore.getInstance(host.context).query(true);
                     if (list != null) {
                        int size = list.size();

                        for (int i = 0; i < size; i++) {
                           host.add(list.get(i));
                        }
                     }
                  }
               } catch (Exception e) {
                  // A failing query or add is logged, which can leave records empty or only partly
                  // reloaded.
                  LogUtils.error("TrafficsMonitor", e.toString());
               }
            }
            break;
         case 14:
            {
               push.TaskExecutor executor = push.PushManager.instance.executor;
               AliyunPushPlugin$turnOffPushChannel$1 callback = (AliyunPushPlugin$turnOffPushChannel$1)this.target;
               // Hands the callback to the push manager's executor, wrapped in a TaskRunner with
               // that executor, code 29 and false.
               executor.execute(new TaskRunner(executor, callback, 29, false));
               break;
            }
         case 15:
            {
               AliyunPushPlugin$checkPushChannelStatus$1 callback = (AliyunPushPlugin$checkPushChannelStatus$1)this.target;
               // The callback itself is the task run on the push manager's executor.
               push.PushManager.instance.executor.execute(callback);
               break;
            }
         case 16:
            {
               AliyunPushPlugin$unbindPhoneNumber$1 callback = (AliyunPushPlugin$unbindPhoneNumber$1)this.target;
               pushnet.PushApi api = pushnet.PushApi.getInstance();
               long currentTimeMillis = System.currentTimeMillis();
               pushnet.PushApi.logger.info("unbinding phone number");
               // Cases 16, 19, 20 and 21 share this shape: a request to one endpoint whose
               // ResponseCallback gets the API instance, the start time taken just before, the
               // plugin callback, and a per-operation code.
               new pushnet.HttpRequest(pushnet.PushApi.client, "https://mpush-api.aliyun.com/unset-phone", new pushnet.ResponseCallback(api, currentTimeMillis, callback, 8));
               break;
            }
         case 17:
            pushnet.PushApi.logger.info("unbinding account");
            // Unlike the other request cases, this one builds its request with an EmptyCallback
            // and reads nothing from target.
            new pushnet.HttpRequest(pushnet.PushApi.client, "https://mpush-api.aliyun.com/unbind-account", new handlers.EmptyCallback());
            break;
         case 18:
            {
               AliyunPushPlugin$unbindTag$1 callback = (AliyunPushPlugin$unbindTag$1)this.target;
               pushnet.PushApi api = pushnet.PushApi.getInstance();
               long currentTimeMillis = System.currentTimeMillis();

               // A PushException raised while building the request goes to handleError with the
               // endpoint path and the callback. Other exceptions propagate out of run.
               try {
                  new pushnet.HttpRequest(pushnet.PushApi.client, "https://mpush-api.aliyun.com/unbind-tag", new pushnet.ResponseCallback(api, callback, currentTimeMillis));
                  break;
               } catch (push.PushException e) {
                  pushnet.PushApi.handleError(e, "/unbind-tag", callback);
                  break;
               }
            }
         case 19:
            {
               AliyunPushPlugin$addAlias$1 callback = (AliyunPushPlugin$addAlias$1)this.target;
               pushnet.PushApi api = pushnet.PushApi.getInstance();
               long currentTimeMillis = System.currentTimeMillis();
               pushnet.PushApi.logger.info("Adding alias to device");
               new pushnet.HttpRequest(pushnet.PushApi.client, "https://mpush-api.aliyun.com/add-alias", new pushnet.ResponseCallback(api, currentTimeMillis, callback, 1));
               break;
            }
         case 20:
            {
               AliyunPushPlugin$removeAlias$1 callback = (AliyunPushPlugin$removeAlias$1)this.target;
               pushnet.PushApi api = pushnet.PushApi.getInstance();
               long currentTimeMillis = System.currentTimeMillis();
               pushnet.PushApi.logger.info("Removing alias from device");
               new pushnet.HttpRequest(pushnet.PushApi.client, "https://mpush-api.aliyun.com/remove-alias", new pushnet.ResponseCallback(api, currentTimeMillis, callback, 2));
               break;
            }
         case 21:
            {
               listeners.PushCallback callback = (AliyunPushPlugin$listAlias$1)this.target;
               pushnet.PushApi api = pushnet.PushApi.getInstance();
               long currentTimeMillis = System.currentTimeMillis();
               pushlog.PushLogger logger = pushnet.PushApi.logger;
               logger.info("listAliases");
               // A non-null result from getCached(1) is delivered through onSuccess on the running
               // thread without any request. Only a null cache triggers the network call.
               String cachedResult = api.getCached(1);
               if (cachedResult == null) {
                  new pushnet.HttpRequest(pushnet.PushApi.client, "https://mpush-api.aliyun.com/list-alias", new pushnet.ResponseCallback(api, currentTimeMillis, callback, 3));
                  break;
               }

               logger.info("get from cache");
               callback.onSuccess(cachedResult);
            }
            break;
         case 22:
            {
               accs.PingConnection connection = (accs.PingConnection)this.target;
               // Ping timeout. It acts only while the assemble manager still reports connected.
               if (connection.assembleManager.connected) {
                  LogUtils.log(connection.getTag(), "receive ping time out! ");
                  accs.HeartbeatManager heartbeat = accs.HeartbeatManager.getInstance(connection.context);
                  // Clears the last heartbeat time and lowers failCount by one without going below
                  // zero, so 3 becomes 2 and 0 stays 0.
                  heartbeat.lastTime = -1L;
                  int count = heartbeat.failCount;
                  heartbeat.failCount = count > 0 ? count - 1 : 0;
                  LogUtils.debug("HeartbeatManager", "onNetworkTimeout");
                  // The connection is closed before an error request built from null data is sent
                  // through the manager.
                  connection.close("", false);
                  assemble.AssembleManager manager = connection.assembleManager;
                  requestbuilder.ErrorBuilder builder = request.RequestFactory.builderFactory.newBuilder();
                  builder.data = request.RequestFactory.createData(null);
                  manager.send(builder.build());
               }
            }
            break;
         case 23:
            {
               accs.HeartbeatManager manager = (ServiceContext)this.target;
               String packageName = manager.context.getPackageName();
               Intent intent = new Intent();
               // Builds an explicit intent aimed at util.Constants.serviceClassName within this
               // app's own package, carrying the COMMAND action and command extra 201.
               intent.setPackage(packageName);
               intent.setAction("com.taobao.accs.intent.action.COMMAND");
               intent.putExtra("command", 201);
               String serviceClass = util.Constants.serviceClassName;
               intent.setClassName(packageName, serviceClass);
               accs.IntentHelper.startService(manager.context.getApplicationContext(), intent, serviceClass);
            }
            break;
         case 24:
            {
               ((ConnectionCore)this.target).stop();

               // notifyAll must be called while holding the lock's monitor, or it throws
               // IllegalMonitorStateException. After stop, it wakes every thread waiting on that
               // lock.
               synchronized(((ConnectionCore)this.target).lock) {
                  try {
                     ((ConnectionCore)this.target).lock.notifyAll();
                  } catch (Exception e) {
                  }
               }
            }
            break;
         case 25:
            {
               wakelock.WakeLockHolder holder = (wakelock.WakeLockHolder)this.target;
               synchronized(holder.lock) {
                  // Timeout for a wake lock. Under the holder's lock, a still-held wake lock is
                  // logged and force-released. If it is still held afterwards, count is set to 1
                  // and release is called once more.
                  if (holder.isHeld()) {
                     Log.e("WakeLock", String.valueOf(holder.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                     holder.forceRelease();
                     if (holder.isHeld()) {
                        holder.count = 1;
                        holder.release();
                     }
                  }
               }
            }
            break;
         case 26:
            this.notifyCanceled();
            break;
         // Clears the view's pending runnable reference before refreshing its drawable state.
         case 27:
            ((ScrollableView)this.target).pendingRunnable = null;
            ((ScrollableView)this.target).drawableStateChanged();
            break;
         case 28:
            {
               ActionMenuView menuView = ((Toolbar)this.target).mMenuView;
               // A null menu view or a null presenter makes this a no-op. Otherwise the overflow
               // menu is shown.
               if (menuView != null) {
                  widget.MenuPresenter presenter = menuView.mPresenter;
                  if (presenter != null) {
                     presenter.showOverflow();
                  }
               }
            }
            break;
         // Every kind outside 0 to 28 lands here, so its target must be an AnimatorHolder.
         default:
            {
               fastscroll.AnimatorHolder holder = (fastscroll.AnimatorHolder)this.target;
               ValueAnimator animator = holder.animator;
               int state = holder.state;
               switch (state) {
                  // State 1 cancels the running animator and falls through into state 2. Both then
                  // set state 3 and animate from the current value to 0 over 500 ms, while any
                  // other state leaves the animator alone.
                  case 1:
                     animator.cancel();
                  case 2:
                     holder.state = 3;
                     // getAnimatedValue is read after cancel, so the fade starts from wherever the
                     // previous animation stopped.
                     animator.setFloatValues((Float)animator.getAnimatedValue(), 0.0F);
                     animator.setDuration(500);
                     animator.start();
                     break;
                  default:
               }
            }
      }
   }
}
