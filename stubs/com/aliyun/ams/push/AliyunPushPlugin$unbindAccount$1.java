// Stand-in for the push plugin's unbindAccount answer (outside code that can't be had).
package com.aliyun.ams.push;

public class AliyunPushPlugin$unbindAccount$1 extends PushAnswer {
}
