package assemble;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The connection's sending side: messages wait in the outbox to be sent.
public class AssembleManager {
   public fragment.FragmentHost trafficHost;
   public volatile boolean connected;
   public final List<Object> outbox = new CopyOnWriteArrayList<>();

   public void send(Object message) {
      this.outbox.add(message);
   }
}
