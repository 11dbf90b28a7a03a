/* Replacement for xUtils' entry org.xutils.x: keeps the application and the debug flag, nothing else. */
package org.xutils;

import android.app.Application;

public final class x {
  public static class Ext {
    /**
     * Never read, unlike xUtils, whose x.app() returns it.
     */
    private static Application app;
    private static boolean debug;

    public static void init(Application application) {
      app = application;
    }

    public static void setDebug(boolean isDebug) {
      debug = isDebug;
    }
  }
}
