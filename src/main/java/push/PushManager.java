/*
 * One shared instance, created when the class loads, that holds the push task executor.
 */
package push;

public final class PushManager {
   public static final PushManager instance = new PushManager();
   public final TaskExecutor executor = new TaskExecutor();
}
