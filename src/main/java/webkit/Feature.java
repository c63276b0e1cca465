/*
 * Two separate checks for one WebView capability: whether the platform SDK provides it, and
 * whether the installed WebView does.
 */
package webkit;

public interface Feature {
   boolean isSupportedByFramework();

   boolean isSupportedByWebView();
}
