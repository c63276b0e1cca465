/*
 * Serves one HTTP-auth message channel. It unpacks the argument list, calls the api method chosen
 * by the channel number and returns a one-element reply list. Any Throwable, including a cast
 * failure from malformed arguments, is returned instead as the list AppUtils.buildErrorDetails
 * builds.
 */
package webview;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

// Handles channel n: 0 useHttpAuthUsernamePassword, 1 cancel, 2 proceed.
public final class HttpAuthCallbackAdapter implements messaging.ErrorBuilder.Handler {
   public final HttpAuthHandlerApi api;
   /**
    * This is fixed per adapter: 0 and 1 choose their methods, and any other value falls through to
    * proceed.
    */
   public final int n;

   public HttpAuthCallbackAdapter(HttpAuthHandlerApi api, int n) {
      this.api = api;
      this.n = n;
   }

   @Override
   public Object onMessage(Object message) {
      // Element 0 is the instance id as any Number; for proceed, elements 1 and 2 are the username
      // and password.
      List<?> args = (List<?>) message;
      List<Object> reply = new ArrayList<>(1);
      try {
         long instanceId = ((Number) args.get(0)).longValue();
         switch (this.n) {
            case 0:
               reply.add(this.api.useHttpAuthUsernamePassword(instanceId));
               break;
            case 1:
               this.api.cancel(instanceId);
               // The void methods still answer with a list holding one null, so the caller always
               // receives a one-element list on success.
               reply.add(null);
               break;
            default:
               this.api.proceed(instanceId, (String) args.get(1), (String) args.get(2));
               reply.add(null);
         }
      } catch (Throwable e) {
         return AppUtils.buildErrorDetails(e);
      }

      return reply;
   }
}
