// Stand-in for the push plugin's addAlias answer (outside code that can't be had).
package com.aliyun.ams.push;

public class AliyunPushPlugin$addAlias$1 extends PushAnswer {
}
