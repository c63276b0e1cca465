package listeners;

// The answer to a push call.
public interface PushCallback {
   void onSuccess(String value);

   void onFailure(String code, String message);
}
