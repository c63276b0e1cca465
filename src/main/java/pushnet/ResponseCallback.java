/*
 * Each HTTP answer is parsed by AppUtils.parseResponse: a parsed value goes to onSuccess after the
 * timing is logged and the cache updated, while a PluginException goes to onFailure.
 */
package pushnet;

import java.io.IOException;

import app.util.AppUtils;
import listeners.PushCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import plugin.PluginException;

// Turns the push API's answer into the callback's onSuccess or onFailure. Type 1 adds an alias,
// 2 removes one (both drop the cached alias list) and 3 lists them (the answer is cached).
public final class ResponseCallback implements Callback {
   public final PushApi api;
   public final long startTime;
   public final PushCallback callback;
   public final int type;

   public ResponseCallback(PushApi api, long startTime, PushCallback callback, int type) {
      this.api = api;
      this.startTime = startTime;
      this.callback = callback;
      this.type = type;
   }

   /**
    * Uses type 0, so the answer neither fills nor clears the cache; the startTime and callback
    * arguments come in the opposite order to the main constructor.
    */
   public ResponseCallback(PushApi api, PushCallback callback, long startTime) {
      this(api, startTime, callback, 0);
   }

   @Override
   public void onFailure(Call call, IOException e) {
      // On a network failure the code is that of ErrorCodes.httpError and the message is the
      // exception's text.
      this.callback.onFailure(errors.ErrorCodes.httpError.code, e.toString());
   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
      String value;
      // Try-with-resources closes the response whether parsing succeeds or throws; an IOException
      // from reading the body leaves through onResponse.
      try (Response r = response) {
         // Type 3 is passed to the parser as 1202, and every other type is passed unchanged.
         value = AppUtils.parseResponse(this.type == 3 ? 1202 : this.type, r.code(), r.body().string());
      } catch (PluginException e) {
         this.callback.onFailure(e.code, e.getMessage());
         return;
      }

      // Elapsed time is counted from startTime: a request started at 1000 and answered at 1250
      // logs 250 ms.
      PushApi.logger.info(call.request().url().encodedPath() + " answered in " + (System.currentTimeMillis() - this.startTime) + " ms");
      if (this.type == 3) {
         // Cache key 1 holds the last alias list; adding or removing an alias clears it, so
         // getCached(1) returns null until the next list answer.
         this.api.cache.put(1, value);
      } else if (this.type == 1 || this.type == 2) {
         this.api.cache.remove(1);
      }

      this.callback.onSuccess(value);
   }
}
