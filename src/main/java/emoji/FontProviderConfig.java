/*
 * Pairs a context with the font request that says where a downloadable font is fetched.
 */
package emoji;

import android.content.Context;

import core.FontRequest;

public class FontProviderConfig {
   public final Context context;
   public final FontRequest request;

   public FontProviderConfig(Context context, FontRequest request) {
      this.context = context;
      this.request = request;
   }
}
