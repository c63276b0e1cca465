/*
 * Named features, each with the SDK level from which the framework supports it. Each constructor
 * call adds its feature to ApiFeature.allFeatures when this class loads, and the last feature can
 * only ever be supported by the WebView.
 */
package webkit;

public final class WebViewFeatures {
   public static final ApiFeature firstFeature = new ApiFeature("VISUAL_STATE_CALLBACK", 23);
   public static final ApiFeature offscreenPreRaster = new ApiFeature("OFF_SCREEN_PRERASTER", 23);
   public static final ApiFeature safeBrowsingEnable = new ApiFeature("SAFE_BROWSING_ENABLE", 26);
   public static final ApiFeature algorithmicDarkening = new ApiFeature("ALGORITHMIC_DARKENING", ApiFeature.WEBVIEW_ONLY);
}
