package accs;

// The connection's core loop; threads wait on its lock until it stops.
public class ConnectionCore {
   public final Object lock = new Object();
   public volatile boolean running = true;

   public void stop() {
      this.running = false;
   }
}
