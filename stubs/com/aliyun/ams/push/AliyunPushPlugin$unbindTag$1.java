// Stand-in for the push plugin's unbindTag answer (outside code that can't be had).
package com.aliyun.ams.push;

public class AliyunPushPlugin$unbindTag$1 extends PushAnswer {
}
