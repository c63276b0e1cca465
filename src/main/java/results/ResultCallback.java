/*
 * A marker interface with no methods.
 */
package results;

public interface ResultCallback {
}
