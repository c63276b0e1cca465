/*
 * An unchecked exception that carries a push error code along with its message.
 */
package push;

public class PushException extends RuntimeException {
   public final String code;

   public PushException(String code, String message) {
      super(message);
      this.code = code;
   }
}
