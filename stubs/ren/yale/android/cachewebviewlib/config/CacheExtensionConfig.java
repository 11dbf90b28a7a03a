/* Replacement for the WebView cache library ren.yale.android.cachewebviewlib: a small working version on OkHttp. */
package ren.yale.android.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Set;

public class CacheExtensionConfig {
  private final Set<String> extensions = new HashSet<>(Set.of(
      "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "ttf", "otf", "woff", "woff2", "eot"));

  public void addExtension(String extension) {
    extensions.add(extension.toLowerCase());
  }

  public boolean canCache(String extension) {
    return extensions.contains(extension.toLowerCase());
  }
}
