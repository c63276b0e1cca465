// Stand-in for the push plugin's removeAlias answer (outside code that can't be had).
package com.aliyun.ams.push;

public class AliyunPushPlugin$removeAlias$1 extends PushAnswer {
}
