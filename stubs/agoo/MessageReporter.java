// Stand-in for the push server's report channel, which can't be had: keeps and logs each report.
package agoo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import agoomodel.AgooMessage;

public class MessageReporter {
   public static final List<AgooMessage> reported = new CopyOnWriteArrayList<>();

   public static void report(AgooMessage message, String extra) {
      util.LogUtils.log("NotifManager", "report", "type", message.type, "extra", extra);
      reported.add(message);
   }
}
