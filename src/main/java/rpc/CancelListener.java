/*
 * Called when the work it listens to is canceled.
 */
package rpc;

public interface CancelListener {
   void onCanceled();
}
