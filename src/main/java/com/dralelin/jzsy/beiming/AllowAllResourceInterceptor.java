/*
 * Resource filter for the web cache interceptor: interceptor returns true for every URL, so no
 * address is excluded by URL.
 */
package com.dralelin.jzsy.beiming;

import ren.yale.android.cachewebviewlib.ResourceInterceptor;

class AllowAllResourceInterceptor implements ResourceInterceptor {
  final BaseApplication application;

  AllowAllResourceInterceptor( BaseApplication application )
  {
    super();
    this.application = application;
  }

  @Override
  public boolean interceptor( String url )
  {
    return true;
  }
}
