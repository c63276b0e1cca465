package webview;

import messenger.MessageCodec;

// What the caller implements to answer a WebView's HTTP authentication request.
public interface HttpAuthHandlerApi {
   default Registrar getRegistrar() {
      return null;
   }

   boolean useHttpAuthUsernamePassword(long instanceId);

   void cancel(long instanceId);

   void proceed(long instanceId, String username, String password);

   interface Registrar {
      MessageCodec codec();
   }
}
