// Stand-in for the push plugin's checkPushChannelStatus answer (outside code that can't be had).
package com.aliyun.ams.push;

public class AliyunPushPlugin$checkPushChannelStatus$1 extends PushAnswer implements Runnable {
   @Override
   public void run() {
      this.onSuccess(push.TaskExecutor.channelOn ? "on" : "off");
   }
}
