/*
 * Each create call returns a new factory with its own store over the given context and a new
 * reporter, so no two calls share state.
 */
package agoo;

import android.content.Context;

import agoostore.MessageStore;

public class AgooFactory {
   public MessageStore messageService;
   public MessageReporter notifyManager;

   public static AgooFactory create(Context context) {
      AgooFactory factory = new AgooFactory();
      factory.messageService = new MessageStore(context);
      factory.notifyManager = new MessageReporter();
      return factory;
   }
}
