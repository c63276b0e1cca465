/*
 * Holds a process-wide counter that threads can increment atomically without a lock.
 */
package runtime;

import java.util.concurrent.atomic.AtomicInteger;

public final class GlobalState {
   public static final AtomicInteger createCount = new AtomicInteger();
}
