package com.dralelin.jzsy.beiming;

import ren.yale.android.cachewebviewlib.ResourceInterceptor;

class AllowAllResourceInterceptor implements ResourceInterceptor {
  final BaseApplication application;

  AllowAllResourceInterceptor( BaseApplication application1 )
  {
    super();
    this.application = application1;
  }

  @Override
  public boolean interceptor( String url )
  {
    return true;
  }
}
