// Stand-in for the registrant Flutter's tooling generates: adds the plugins this code serves.
package io.flutter.plugins;

import engine.EngineRegistry;

public final class GeneratedPluginRegistrant {
   public static void registerWith(EngineRegistry registry) {
      registry.add("com.aliyun.ams.push.AliyunPushPlugin");
      registry.add("io.flutter.plugins.webviewflutter.WebViewFlutterPlugin");
   }
}
