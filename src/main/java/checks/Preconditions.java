package checks;

public final class Preconditions {
   public static <T> T checkNotNull(T obj, String message) {
      if (obj == null) {
         throw new NullPointerException(message);
      }

      return obj;
   }
}
