package stats;

// Bytes a service used on a date.
public class TrafficItem {
   public final String service;
   public final String date;
   public final long bytes;

   public TrafficItem(String service, String date, long bytes) {
      this.service = service;
      this.date = date;
      this.bytes = bytes;
   }
}
