/*
 * Binds a named channel on the messenger to a Handler: incoming bytes are decoded by the codec,
 * and the handler's answer is encoded and sent back through the reply.
 */
package messaging;

import messenger.BinaryMessenger;
import messenger.MessageCodec;

// A message channel: its handler gets each decoded message and its answer is encoded back.
public class ErrorBuilder {
   public final BinaryMessenger messenger;
   public final String name;
   public final MessageCodec codec;
   public final Object taskQueue;
   public final int version;

   public ErrorBuilder(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue, int version) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
      this.taskQueue = taskQueue;
      this.version = version;
   }

   public void setMessageHandler(Handler handler) {
      // A null handler removes this channel's registration from the messenger.
      if (handler == null) {
         this.messenger.setMessageHandler(this.name, null);
      } else {
         // The handler runs inside the messenger's callback; if decoding, the handler or encoding
         // throws, reply is never called.
         this.messenger.setMessageHandler(this.name, (message, reply) -> reply.reply(this.codec.encodeMessage(handler.onMessage(this.codec.decodeMessage(message)))));
      }
   }

   public interface Handler {
      Object onMessage(Object message);
   }
}
