// Stand-in for the push plugin's turnOffPushChannel answer (outside code that can't be had).
package com.aliyun.ams.push;

public class AliyunPushPlugin$turnOffPushChannel$1 extends PushAnswer {
}
