/* Replacement for the WebView cache library ren.yale.android.cachewebviewlib: a small working version on OkHttp. */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

/**
 * One shared instance forwards to the interceptor built by init; before init, loading is skipped
 * and interception returns null.
 */
public class WebViewCacheInterceptorInst {
  private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
  private WebViewCacheInterceptor interceptor;

  public static WebViewCacheInterceptorInst getInstance() {
    return INSTANCE;
  }

  public void init(WebViewCacheInterceptor.Builder builder) {
    interceptor = new WebViewCacheInterceptor(builder);
  }

  public void loadUrl(String url, String userAgent) {
    if (interceptor != null) {
      interceptor.loadUrl(url, userAgent);
    }
  }

  public WebResourceResponse interceptRequest(String url) {
    return interceptor == null ? null : interceptor.interceptRequest(url);
  }

  /** Only GET requests are cached. */
  public WebResourceResponse interceptRequest(WebResourceRequest request) {
    return "GET".equalsIgnoreCase(request.getMethod()) ? interceptRequest(request.getUrl().toString()) : null;
  }
}
