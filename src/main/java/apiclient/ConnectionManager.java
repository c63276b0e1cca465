package apiclient;

// Keeps the client connected.
public class ConnectionManager {
   public remote.Connection client;

   public void refresh() {
      this.client.connect();
   }
}
