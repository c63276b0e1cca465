/*
 * Wraps a partial wake lock whose own reference counting is turned off and counts acquires itself
 * under a private monitor, so the lock is released only when the count returns to zero. Each
 * acquire also posts a kind-25 TaskDispatcher for this holder on the main looper after the given
 * delay. forceRelease clears the count and drops the lock at once.
 */
package wakelock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import dispatch.TaskDispatcher;

// A counted wake lock; an acquire with a timeout force-releases it if still held then.
public class WakeLockHolder {
   public final Object lock = new Object();
   public final String tag;
   public final PowerManager.WakeLock wakeLock;
   public int count;

   public WakeLockHolder(Context context, String tag) {
      this.tag = tag;
      this.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
      // With platform counting off, a single release would drop the lock however many acquires
      // came before, so the count field does the counting instead.
      this.wakeLock.setReferenceCounted(false);
   }

   public void acquire(long timeoutMillis) {
      synchronized(this.lock) {
         // The counter and the lock change together under the monitor, so release never sees a
         // count that disagrees with the lock state.
         this.count++;
         this.wakeLock.acquire();
      }

      // The task is posted outside the monitor, and every acquire posts its own delayed task, so
      // three acquires schedule three.
      new Handler(Looper.getMainLooper()).postDelayed(new TaskDispatcher(25, this), timeoutMillis);
   }

   public boolean isHeld() {
      synchronized(this.lock) {
         return this.wakeLock.isHeld();
      }
   }

   public void release() {
      synchronized(this.lock) {
         // The count never goes below zero. At 2, a release leaves 1 and keeps the lock; at 1, it
         // reaches 0 and releases; at 0, nothing happens.
         if (this.count > 0 && --this.count == 0) {
            this.wakeLock.release();
         }
      }
   }

   public void forceRelease() {
      synchronized(this.lock) {
         // Clearing the count first means later release calls find 0 and do nothing, and the lock
         // is released only if it is still held.
         this.count = 0;
         if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
         }
      }
   }
}
