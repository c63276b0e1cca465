package webkit;

import android.os.Build;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

// A WebView feature, supported by the framework from an SDK level, or by the installed WebView.
public class ApiFeature implements Feature {
   public static final Set<Feature> allFeatures = new CopyOnWriteArraySet<>();
   // The framework never has a feature with this level: only the WebView can support it.
   public static final int WEBVIEW_ONLY = Integer.MAX_VALUE;
   public final String featureName;
   public final int minSdk;

   public ApiFeature(String featureName, int minSdk) {
      this.featureName = featureName;
      this.minSdk = minSdk;
      allFeatures.add(this);
   }

   @Override
   public boolean isSupportedByFramework() {
      return Build.VERSION.SDK_INT >= this.minSdk;
   }

   @Override
   public boolean isSupportedByWebView() {
      return InstalledWebView.supportedFeatures.contains(this.featureName);
   }
}
