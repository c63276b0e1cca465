package agoo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import agoostore.MessageStore;
import dispatch.TaskDispatcher;

// The message service: when the host creates it, it gets its factory, notify manager and store.
public class AgooService extends Service {
   public AgooFactory agooFactory;
   public MessageReporter notifyManager;
   public MessageStore messageService;

   @Override
   public void onCreate() {
      super.onCreate();
      new TaskDispatcher(4, this).run();
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }
}
