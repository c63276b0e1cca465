package viewcompat;

import java.lang.reflect.Field;

public final class ViewUtils {
   // Looked up on first need; may stay null.
   public static Field cachedField;
}
