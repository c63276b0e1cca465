// Stand-in for the Flutter engine's messenger (a host that can't be had): delivers in process.
package messenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMessenger implements BinaryMessenger {
   public final Map<String, Handler> handlers = new ConcurrentHashMap<>();

   @Override
   public void setMessageHandler(String channel, Handler handler) {
      if (handler == null) {
         this.handlers.remove(channel);
      } else {
         this.handlers.put(channel, handler);
      }
   }

   public void send(String channel, ByteBuffer message, Reply reply) {
      this.handlers.get(channel).onMessage(message, reply);
   }
}
