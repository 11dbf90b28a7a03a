/* Replacement for the WebView cache library ren.yale.android.cachewebviewlib: a small working version on OkHttp. */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/** Fetches the cached types over HTTP once and answers them from an OkHttp disk cache after that. */
public class WebViewCacheInterceptor {
  private final OkHttpClient client;
  private final CacheExtensionConfig extensionConfig;
  private final ResourceInterceptor resourceInterceptor;
  private final boolean debug;
  private String pageUrl;
  private String userAgent;

  WebViewCacheInterceptor(Builder builder) {
    extensionConfig = builder.extensionConfig;
    resourceInterceptor = builder.resourceInterceptor;
    debug = builder.debug;
    client = new OkHttpClient.Builder()
        .cache(new Cache(builder.cachePath, builder.cacheSize))
        .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS)
        .readTimeout(builder.readTimeout, TimeUnit.SECONDS)
        .addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder()
            .removeHeader("Pragma").header("Cache-Control", "public, max-age=31536000").build())
        .build();
  }

  void loadUrl(String url, String userAgent) {
    this.pageUrl = url;
    this.userAgent = userAgent;
  }

  WebResourceResponse interceptRequest(String url) {
    HttpUrl httpUrl = HttpUrl.parse(url);
    if (httpUrl == null) {
      return null;
    }
    String path = httpUrl.encodedPath();
    int dot = path.lastIndexOf('.');
    if (dot < path.lastIndexOf('/') || !extensionConfig.canCache(path.substring(dot + 1))
        || (resourceInterceptor != null && !resourceInterceptor.interceptor(url))) {
      return null;
    }
    Request.Builder request = new Request.Builder().url(httpUrl);
    if (userAgent != null) {
      request.header("User-Agent", userAgent);
    }
    if (pageUrl != null) {
      request.header("Referer", pageUrl);
    }
    try {
      Response response = client.newCall(request.build()).execute();
      if (!response.isSuccessful()) {
        response.close();
        return null;
      }
      MediaType type = response.body().contentType();
      Map<String, String> headers = new HashMap<>();
      for (String name : response.headers().names()) {
        headers.put(name, response.header(name));
      }
      String reason = response.message().isEmpty() ? "OK" : response.message();
      return new WebResourceResponse(type == null ? null : type.type() + "/" + type.subtype(),
          type == null || type.charset() == null ? null : type.charset().name(),
          response.code(), reason, headers, response.body().byteStream());
    } catch (IOException e) {
      if (debug) {
        Log.d("WebViewCache", url, e);
      }
      return null;
    }
  }

  public static class Builder {
    private boolean debug;
    private CacheExtensionConfig extensionConfig;
    private File cachePath;
    private long cacheSize;
    private long connectTimeout;
    private long readTimeout;
    private ResourceInterceptor resourceInterceptor;

    /**
     * The context is ignored, unlike the library, which derives a default cache folder and size
     * from it, so here setCachePath must be called before init, and timeouts left unset stay 0,
     * which OkHttp reads as no timeout.
     */
    public Builder(Context context) {
    }

    public Builder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
      this.extensionConfig = config;
      return this;
    }

    public Builder setCachePath(File cachePath) {
      this.cachePath = cachePath;
      return this;
    }

    public Builder setCacheSize(long cacheSize) {
      this.cacheSize = cacheSize;
      return this;
    }

    public Builder setConnectTimeoutSecond(long seconds) {
      this.connectTimeout = seconds;
      return this;
    }

    public Builder setReadTimeoutSecond(long seconds) {
      this.readTimeout = seconds;
      return this;
    }

    public Builder setResourceInterceptor(ResourceInterceptor interceptor) {
      this.resourceInterceptor = interceptor;
      return this;
    }
  }
}
