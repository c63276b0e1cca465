package pushnet;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

// Building one sends it: a POST to the url, enqueued on the client, answered to the callback.
public final class HttpRequest {
   public HttpRequest(OkHttpClient client, String url, Callback callback) {
      Request request = new Request.Builder().url(url).post(new FormBody.Builder().build()).build();
      client.newCall(request).enqueue(callback);
   }
}
