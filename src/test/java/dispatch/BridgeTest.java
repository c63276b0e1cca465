/*
 * Robolectric tests for AppUtils bridging helpers: plugin registration that logs failures,
 * HTTP-auth channels over a LocalMessenger, WebView feature lookup, the emoji-font provider
 * search, and copying a request while swapping its body. Each test drives a helper against
 * shadowed platform services or local objects and checks the visible result.
 */
package dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import app.util.AppUtils;
import codec.DefaultFactory;
import emoji.EmojiConfig;
import engine.EngineRegistry;
import http.HttpRequest;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import messenger.LocalMessenger;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import webkit.InstalledWebView;
import webview.HttpAuthHandlerApi;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
   /**
    * Each method name is appended to this prefix to form the channel name that
    * setUpHttpAuthHandler is expected to listen on, as send shows.
    */
   private static final String CHANNEL = "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.";
   private final Context context = RuntimeEnvironment.getApplication();

   @Test
   public void registerGeneratedPluginsAddsThePluginsAndLogsAFailure() {
      EngineRegistry registry = new EngineRegistry();
      AppUtils.registerGeneratedPlugins(registry);
      // A working registry must receive two plugins.
      assertEquals(2, registry.plugins.size());
      // This registry throws on every add. The expected outcome is that no exception escapes and
      // two entries in total are logged under the tag.
      AppUtils.registerGeneratedPlugins(new EngineRegistry() {
         @Override
         public void add(String plugin) {
            throw new IllegalStateException("closed");
         }
      });
      assertEquals(2, ShadowLog.getLogsForTag("GeneratedPluginsRegister").size());
   }

   /**
    * Appends each call with its arguments to one string, so a single assertion checks both the
    * order of calls and their values.
    */
   static class Api implements HttpAuthHandlerApi {
      final StringBuilder calls = new StringBuilder();

      @Override
      public boolean useHttpAuthUsernamePassword(long instanceId) {
         calls.append("use").append(instanceId);
         return true;
      }

      @Override
      public void cancel(long instanceId) {
         calls.append(" cancel").append(instanceId);
      }

      @Override
      public void proceed(long instanceId, String username, String password) {
         calls.append(" proceed").append(instanceId).append(username).append(password);
      }
   }

   private static Object send(LocalMessenger messenger, String method, List<Object> args) {
      DefaultFactory codec = new DefaultFactory(3);
      Object[] reply = new Object[1];
      // reply[0] is read as soon as send returns, so the messenger must call the reply callback
      // synchronously. The codec that encodes the arguments also decodes the answer.
      messenger.send(CHANNEL + method, codec.encodeMessage(args), answer -> reply[0] = codec.decodeMessage(answer));
      return reply[0];
   }

   @Test
   public void httpAuthChannelsReachTheApiAndAnswer() {
      LocalMessenger messenger = new LocalMessenger();
      Api api = new Api();
      AppUtils.setUpHttpAuthHandler(messenger, api);
      // The boolean result comes back wrapped in a list, and a void method answers with a list
      // holding only null.
      assertEquals(List.of(true), send(messenger, "useHttpAuthUsernamePassword", List.of(1)));
      assertEquals(java.util.Collections.singletonList(null), send(messenger, "cancel", List.of(2)));
      send(messenger, "proceed", List.of(3, "user", "pw"));
      // The string shows that each call received its own id and that proceed received the username
      // and password in position.
      assertEquals("use1 cancel2 proceed3userpw", api.calls.toString());

      // Registering again on the same messenger replaces the handlers. A throwing cancel must
      // yield an error list that starts with the exception's toString and its simple class name.
      AppUtils.setUpHttpAuthHandler(messenger, new Api() {
         @Override
         public void cancel(long instanceId) {
            throw new IllegalStateException("gone");
         }
      });
      List<?> error = (List<?>) send(messenger, "cancel", List.of(2));
      assertEquals(List.of("java.lang.IllegalStateException: gone", "IllegalStateException"), error.subList(0, 2));

      // A null api is expected to remove every handler from the messenger.
      AppUtils.setUpHttpAuthHandler(messenger, null);
      assertTrue(messenger.handlers.isEmpty());
   }

   @Test
   public void isFeatureSupportedAsksFrameworkThenWebView() {
      // VISUAL_STATE_CALLBACK has minSdk 23, so this passes through the framework check.
      // ALGORITHMIC_DARKENING uses WEBVIEW_ONLY (Integer.MAX_VALUE), so it is true only once
      // InstalledWebView lists its name.
      assertTrue(AppUtils.isFeatureSupported("VISUAL_STATE_CALLBACK"));
      assertFalse(AppUtils.isFeatureSupported("ALGORITHMIC_DARKENING"));
      InstalledWebView.supportedFeatures.add("ALGORITHMIC_DARKENING");
      assertTrue(AppUtils.isFeatureSupported("ALGORITHMIC_DARKENING"));
      // The shared set is cleared so later tests see no WebView features, and a name with no
      // declared feature must throw.
      InstalledWebView.supportedFeatures.clear();
      assertThrows(RuntimeException.class, () -> AppUtils.isFeatureSupported("NO_SUCH_FEATURE"));
   }

   /**
    * Installs a package with one signature and the given application flags, plus a provider with
    * authority packageName + ".fonts" that resolves the emoji-font intent action.
    */
   private void addProvider(String packageName, int flags, Signature signature) {
      ProviderInfo provider = new ProviderInfo();
      provider.authority = packageName + ".fonts";
      provider.packageName = packageName;
      provider.applicationInfo = new ApplicationInfo();
      provider.applicationInfo.flags = flags;
      ResolveInfo resolved = new ResolveInfo();
      resolved.providerInfo = provider;
      PackageInfo info = new PackageInfo();
      info.packageName = packageName;
      info.signatures = new Signature[]{signature};
      info.signingInfo = new SigningInfo();
      shadowOf(info.signingInfo).setSignatures(info.signatures);
      shadowOf(context.getPackageManager()).installPackage(info);
      shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), resolved);
   }

   @Test
   public void findEmojiFontProviderTakesOnlyASystemProvider() {
      // With no provider installed the lookup gives null, and a provider whose flags are 0 is
      // skipped as well.
      assertNull(AppUtils.findEmojiFontProvider(context));
      addProvider("com.example.fonts", 0, new Signature("0102"));
      assertNull(AppUtils.findEmojiFontProvider(context));
      // A provider flagged FLAG_SYSTEM is accepted. The config carries its authority and package
      // name, and the signature's bytes {10, 11} come back as the first certificate.
      addProvider("com.system.fonts", ApplicationInfo.FLAG_SYSTEM, new Signature("0a0b"));
      EmojiConfig config = AppUtils.findEmojiFontProvider(context);
      assertEquals("com.system.fonts.fonts", config.config.request.authority);
      assertEquals("com.system.fonts", config.config.request.packageName);
      assertArrayEquals(new byte[]{10, 11}, config.config.request.certificates.get(0).get(0));
   }

   @Test
   public void withHeadersKeepsUrlAndHeadersAndSwapsTheBody() throws Exception {
      HttpRequest request = new HttpRequest("https://example.com", Map.of("a", "b"), RequestBody.create("hello", MediaType.get("text/plain")));
      HttpRequest copy = AppUtils.withHeaders(request);
      assertEquals("https://example.com", copy.url);
      // The headers map is the same instance, not a copy.
      assertSame(request.headers, copy.headers);
      // The copy keeps the original length of 5 bytes for "hello" and the original content type,
      // but writing it emits nothing, so only the body is replaced.
      assertEquals(5, copy.body.contentLength());
      assertEquals(request.body.contentType(), copy.body.contentType());
      Buffer written = new Buffer();
      copy.body.writeTo(written);
      assertEquals(0, written.size());
   }
}
