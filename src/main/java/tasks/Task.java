package tasks;

import java.util.concurrent.Executor;

// A result that arrives once, later: a value, an exception, or cancellation.
public interface Task<T> {
   boolean isComplete();

   boolean isSuccessful();

   T getResult();

   Exception getException();

   Task<T> addOnSuccessListener(Executor executor, SuccessListener listener);
}
