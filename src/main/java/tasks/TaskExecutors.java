package tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
   // Runs each listener on the thread that hands it over.
   public static final Executor listenerExecutor = Runnable::run;
}
