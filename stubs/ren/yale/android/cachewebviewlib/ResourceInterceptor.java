/* Replacement for the WebView cache library ren.yale.android.cachewebviewlib: a small working version on OkHttp. */
package ren.yale.android.cachewebviewlib;

public interface ResourceInterceptor {
  boolean interceptor(String url);
}
