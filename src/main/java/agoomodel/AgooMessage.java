/*
 * Message text and type are fixed when the object is built; source and fromCache stay null and
 * false until set.
 */
package agoomodel;

public class AgooMessage {
   public final String message;
   public final String type;
   public String source;
   public boolean fromCache;

   public AgooMessage(String message, String type) {
      this.message = message;
      this.type = type;
   }
}
