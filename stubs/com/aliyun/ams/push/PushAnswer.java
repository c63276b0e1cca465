// Stand-in for the push plugin's answer objects (outside code that can't be had): keeps the answer.
package com.aliyun.ams.push;

import java.util.concurrent.CountDownLatch;

public class PushAnswer implements listeners.PushCallback {
   public final CountDownLatch answered = new CountDownLatch(1);
   public volatile String value;
   public volatile String code;
   public volatile String message;

   @Override
   public void onSuccess(String value) {
      this.value = value;
      this.answered.countDown();
   }

   @Override
   public void onFailure(String code, String message) {
      this.code = code;
      this.message = message;
      this.answered.countDown();
   }
}
