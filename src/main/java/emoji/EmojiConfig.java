/*
 * Holds, unchanged, the font provider config it was built with.
 */
package emoji;

public class EmojiConfig {
   public final FontProviderConfig config;

   public EmojiConfig(FontProviderConfig config) {
      this.config = config;
   }
}
