/*
 * Delegates to support.Checks, which throws NullPointerException with the message on null and
 * otherwise returns the object.
 */
package checks;

public final class Preconditions {
   public static <T> T checkNotNull(T obj, String message) {
      return support.Checks.checkNotNull(obj, message);
   }
}
