// Stand-in for the push plugin's listAlias answer (outside code that can't be had).
package com.aliyun.ams.push;

public class AliyunPushPlugin$listAlias$1 extends PushAnswer {
}
