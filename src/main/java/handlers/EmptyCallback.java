package handlers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// Sends and does not wait: the answer is dropped.
public final class EmptyCallback implements Callback {
   @Override
   public void onFailure(Call call, IOException e) {
   }

   @Override
   public void onResponse(Call call, Response response) {
      response.close();
   }
}
