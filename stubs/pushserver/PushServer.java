// Stand-in for the push API server, which can't be had: an OkHttp interceptor answering in process.
package pushserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class PushServer implements Interceptor {
   public static final List<String> aliases = new CopyOnWriteArrayList<>();
   public static final List<String> requests = new CopyOnWriteArrayList<>();

   @Override
   public Response intercept(Chain chain) {
      Request request = chain.request();
      String path = request.url().encodedPath();
      requests.add(path);
      int status = 200;
      String body = "{\"code\":\"OK\"}";
      if (path.equals("/list-alias")) {
         String data = JSONObject.quote("{\"alias\":" + JSONObject.quote(String.join(",", aliases)) + "}");
         body = "{\"code\":\"OK\",\"data\":" + data + "}";
      } else if (!List.of("/add-alias", "/remove-alias", "/unset-phone", "/unbind-account", "/unbind-tag").contains(path)) {
         status = 404;
         body = "{\"code\":\"NotFound\",\"message\":\"no such path\"}";
      }

      return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message(status == 200 ? "OK" : "Not Found")
         .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
   }
}
