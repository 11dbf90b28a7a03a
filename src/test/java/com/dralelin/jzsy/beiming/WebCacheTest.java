/*
 * Checks how the activity's WebViewClient intercepts requests with a disk cache. The tests run
 * against a local HTTP server that records each request and answers with level N, where N is the
 * count served so far. A cacheable GET is fetched once, carrying the page URL as Referer and the
 * WebView's user agent, and is then served from disk with the server stopped. Other requests
 * return null, so the WebView fetches them itself.
 */
package com.dralelin.jzsy.beiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

@RunWith(RobolectricTestRunner.class)
public class WebCacheTest {
  /**
   * One line per request: method, URI, Referer and User-Agent.
   */
  final List<String> served = new ArrayList<>();
  HttpServer server;
  MainActivity activity;
  WebView view;
  WebViewClient client;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system pick a free port, and url() reads it back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
          + exchange.getRequestHeaders().getFirst("Referer") + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
      // The body counts requests, so a later level 1 proves the answer came from the cache and not
      // from a second fetch.
      byte[] body = ("level " + served.size()).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    activity = MainActivityTest.playing();
    view = MainActivityTest.view(activity);
    client = shadowOf(view).getWebViewClient();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  WebResourceResponse request(String method, String url) {
    // WebResourceRequest is an interface, so a proxy answers getMethod and getUrl. It gives false
    // for boolean methods, which cannot return null, and null for the rest.
    return client.shouldInterceptRequest(view, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebResourceRequest.class},
        (proxy, m, args) -> m.getName().equals("getMethod") ? method : m.getName().equals("getUrl") ? Uri.parse(url)
            : m.getReturnType() == boolean.class ? false : null));
  }

  static String body(WebResourceResponse response) throws Exception {
    return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
  }

  @Test
  public void cachedTypeIsFetchedOnceThenServedFromDisk() throws Exception {
    WebResourceResponse first = request("GET", url("/res/level.json"));
    assertEquals("level 1", body(first));
    assertEquals("application/json", first.getMimeType());
    // The encoding comes from the charset in the Content-Type header, split off the MIME type.
    assertEquals("utf-8", first.getEncoding().toLowerCase());
    assertEquals("GET /res/level.json " + activity.currentUrl + " " + view.getSettings().getUserAgentString(), served.get(0));
    // With the server gone, any network fetch fails, so the next answers must come from disk.
    server.stop(0);
    assertEquals("level 1", body(request("GET", url("/res/level.json"))));
    // The older String-URL overload is served from the same cache.
    assertEquals("level 1", body(client.shouldInterceptRequest(view, url("/res/level.json"))));
    assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "CacheWebViewCache").isDirectory());
  }

  @Test
  public void otherRequestsAreLeftToTheWebView() throws Exception {
    // An HTML page, a POST and a path with no extension are not intercepted.
    assertNull(request("GET", url("/index.html")));
    assertNull(request("POST", url("/res/level.json")));
    assertNull(request("GET", url("/res/missing")));
    // Re-initialising the shared interceptor with a resource interceptor that refuses every URL
    // turns off caching, even for .js.
    WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(activity)
        .setCacheExtensionConfig(new CacheExtensionConfig())
        .setCachePath(new File(activity.getCacheDir(), "refused")).setCacheSize(1024 * 1024)
        .setResourceInterceptor(url -> false));
    assertNull(request("GET", url("/res/app.js")));
    // None of these requests reached the server.
    assertEquals(0, served.size());
  }
}
