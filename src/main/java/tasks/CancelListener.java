/*
 * Brings rpc.CancelListener into the tasks package without adding any methods.
 */
package tasks;

public interface CancelListener extends rpc.CancelListener {
}
