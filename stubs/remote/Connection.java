// Stand-in for the connection to Google Play services, a sign-in service that can't be had.
package remote;

public class Connection {
   public boolean connected;
   public String lastReason;

   public void connect() {
      this.connected = true;
   }

   public void disconnect(String reason) {
      this.connected = false;
      this.lastReason = reason;
   }
}
