// Stand-in for the installed WebView (a host that can't be had): the feature names it supports.
package webkit;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class InstalledWebView {
   public static final Set<String> supportedFeatures = new CopyOnWriteArraySet<>();
}
