package rpc;

// A listener with the lock it is called under.
public class LockHolder {
   public final Object lock = new Object();
   public Object listener;
}
