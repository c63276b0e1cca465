/*
 * A checked exception whose message, code and detail are copied from an ErrorCodes value.
 */
package plugin;

public class PluginException extends Exception {
   public final String code;
   public final String detail;

   public PluginException(errors.ErrorCodes error) {
      super(error.message);
      this.code = error.code;
      this.detail = error.detail;
   }
}
