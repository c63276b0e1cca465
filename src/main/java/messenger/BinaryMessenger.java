package messenger;

import java.nio.ByteBuffer;

// Carries binary messages between channels; each channel has at most one handler.
public interface BinaryMessenger {
   void setMessageHandler(String channel, Handler handler);

   interface Handler {
      void onMessage(ByteBuffer message, Reply reply);
   }

   interface Reply {
      void reply(ByteBuffer reply);
   }
}
