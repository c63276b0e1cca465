/*
 * Checks AppUtils.parseResponse across request types and failure paths, then runs TaskDispatcher
 * with push callback objects and checks what each callback answers and which paths PushServer
 * records. Callbacks may answer on another thread, so the answer helper waits on each callback's
 * answered latch before its value is read. PushServer.requests, PushServer.aliases, the PushApi
 * cache and TaskExecutor.channelOn are static, so tests clear them or set them back.
 */
package dispatch;

import static org.junit.Assert.*;

import app.util.AppUtils;
import com.aliyun.ams.push.*;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import plugin.PluginException;
import pushnet.PushApi;
import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
   /**
    * Waits up to five seconds for the callback's latch and fails the test if no answer comes; it
    * returns the same callback so its fields can be read in place.
    */
   private static PushAnswer answer(PushAnswer callback) throws InterruptedException {
      assertTrue(callback.answered.await(5, TimeUnit.SECONDS));
      return callback;
   }

   /**
    * Expects parseResponse to throw PluginException and returns it so the caller can check its
    * code, message and detail.
    */
   private static PluginException refused(int type, int status, String content) {
      return assertThrows(PluginException.class, () -> AppUtils.parseResponse(type, status, content));
   }

   @Test
   public void parseResponseBranches() throws Exception {
      // The request type picks the data field: 100 reads deviceId, 1201 reads tags, 1202 reads
      // alias, and 1205 maps the boolean status to "on" or "off".
      assertEquals("d1", AppUtils.parseResponse(100, 200, "{\"code\":\"OK\",\"data\":{\"deviceId\":\"d1\"}}"));
      assertEquals("t1", AppUtils.parseResponse(1201, 200, "{\"code\":\"OK\",\"data\":{\"tags\":\"t1\"}}"));
      assertEquals("a1", AppUtils.parseResponse(1202, 200, "{\"code\":\"OK\",\"data\":{\"alias\":\"a1\"}}"));
      assertEquals("on", AppUtils.parseResponse(1205, 200, "{\"code\":\"OK\",\"data\":{\"status\":true}}"));
      assertEquals("off", AppUtils.parseResponse(1205, 200, "{\"code\":\"OK\",\"data\":{\"status\":false}}"));
      // An OK code with no data object gives an empty string, not an error.
      assertEquals("", AppUtils.parseResponse(100, 200, "{\"code\":\"OK\"}"));
      // A code other than OK passes the server's code and message into the exception.
      PluginException e = refused(100, 200, "{\"code\":\"Denied\",\"message\":\"no\"}");
      assertEquals("Denied", e.code);
      assertEquals("no", e.getMessage());
      // A status other than 200 gives HTTP_ERROR even with an OK body, and the detail names the
      // request type.
      e = refused(100, 500, "{\"code\":\"OK\"}");
      assertEquals("HTTP_ERROR", e.code);
      assertEquals("requestType:100", e.detail);
      assertEquals("PARSE_ERROR", refused(100, 200, "{broken").code);
      // An unknown request type 7 is also a PARSE_ERROR, and the detail echoes the data object.
      e = refused(7, 200, "{\"code\":\"OK\",\"data\":{}}");
      assertEquals("PARSE_ERROR", e.code);
      assertEquals("unknown request type 7", e.getMessage());
      assertEquals("data : {}", e.detail);
      // For a known type whose field is missing, the message names the missing key.
      e = refused(100, 200, "{\"code\":\"OK\",\"data\":{}}");
      assertTrue(e.getMessage().contains("deviceId"));
      assertEquals("data : {}", e.detail);
   }

   @Test
   public void kind14TurnsTheChannelOffAndKind15SaysSo() throws Exception {
      AliyunPushPlugin$turnOffPushChannel$1 off = new AliyunPushPlugin$turnOffPushChannel$1();
      new TaskDispatcher(off).run();
      assertEquals("off", answer(off).value);
      AliyunPushPlugin$checkPushChannelStatus$1 status = new AliyunPushPlugin$checkPushChannelStatus$1();
      new TaskDispatcher(status).run();
      // The status check answers "off" after kind 14, so the two kinds share the channel flag.
      assertEquals("off", answer(status).value);
      // channelOn is static and is set back to true so later tests start with the channel on.
      push.TaskExecutor.channelOn = true;
   }

   @Test
   public void sendingKindsAnswerWhatTheServerSaid() throws Exception {
      AliyunPushPlugin$unbindPhoneNumber$1 phone = new AliyunPushPlugin$unbindPhoneNumber$1();
      AliyunPushPlugin$unbindTag$1 tag = new AliyunPushPlugin$unbindTag$1();
      AliyunPushPlugin$addAlias$1 add = new AliyunPushPlugin$addAlias$1();
      AliyunPushPlugin$removeAlias$1 remove = new AliyunPushPlugin$removeAlias$1();
      new TaskDispatcher(phone).run();
      // Tag unbinding takes an int, the tag array and the string "device" before its callback.
      new TaskDispatcher(0, new String[]{"t"}, "device", tag).run();
      new TaskDispatcher("a1", add).run();
      new TaskDispatcher("a1", remove).run();
      // Each of the four sending kinds must answer an empty value with no error code.
      for (PushAnswer callback : new PushAnswer[]{phone, tag, add, remove}) {
         assertEquals("", answer(callback).value);
         assertNull(callback.code);
      }

      // containsAll leaves the order of the four requests unchecked.
      assertTrue(PushServer.requests.containsAll(java.util.List.of("/unset-phone", "/unbind-tag", "/add-alias", "/remove-alias")));
   }

   @Test
   public void kind17ReachesTheServer() throws Exception {
      new TaskDispatcher(new AliyunPushPlugin$unbindAccount$1()).run();
      // No answer is read for this kind, so the test polls the request log 50 times at 100 ms, up
      // to about 5 seconds.
      for (int i = 0; i < 50 && !PushServer.requests.contains("/unbind-account"); i++) {
         Thread.sleep(100);
      }

      assertTrue(PushServer.requests.contains("/unbind-account"));
   }

   @Test
   public void kind21AsksTheServerOnceThenTheCache() throws Exception {
      // Clearing the cache makes the first call go to the server.
      PushApi.getInstance().cache.clear();
      PushServer.aliases.add("a1");
      AliyunPushPlugin$listAlias$1 first = new AliyunPushPlugin$listAlias$1(), second = new AliyunPushPlugin$listAlias$1();
      new TaskDispatcher(first).run();
      assertEquals("a1", answer(first).value);
      new TaskDispatcher(second).run();
      // The second value is read without waiting on its latch, so the cached answer must already
      // be set when run() returns.
      assertEquals("a1", second.value);
      // One recorded request shows that the second call was served from the cache.
      assertEquals(1, Collections.frequency(PushServer.requests, "/list-alias"));
      // aliases is static and is emptied so later tests start without "a1".
      PushServer.aliases.clear();
   }
}
