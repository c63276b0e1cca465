package pushnet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import listeners.PushCallback;
import okhttp3.OkHttpClient;

// The push API client: its HTTP client, logger and answer cache.
public final class PushApi {
   private static final PushApi instance = new PushApi();
   public static final pushlog.PushLogger logger = new pushlog.PushLogger();
   // The push server can't be had here: its stand-in answers every request in process.
   public static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new pushserver.PushServer()).build();
   public final Map<Integer, String> cache = new ConcurrentHashMap<>();

   public static PushApi getInstance() {
      return instance;
   }

   public String getCached(int key) {
      return this.cache.get(key);
   }

   public static void handleError(push.PushException e, String path, PushCallback callback) {
      logger.info(path + " failed: " + e.getMessage());
      callback.onFailure(e.code, e.getMessage());
   }
}
