// Stand-in for the push plugin's unbindPhoneNumber answer (outside code that can't be had).
package com.aliyun.ams.push;

public class AliyunPushPlugin$unbindPhoneNumber$1 extends PushAnswer {
}
