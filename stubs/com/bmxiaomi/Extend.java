/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi;

public class Extend {
  private static final Extend INSTANCE = new Extend();

  public static Extend getInstance() {
    return INSTANCE;
  }

  public int getChannelType() {
    return 0;
  }
}
