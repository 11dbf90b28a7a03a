/*
 * Receives the QbSdk init callbacks started in BaseApplication. Core completion is ignored, and
 * the view init result is only logged at debug level; nothing waits on either.
 */
package com.dralelin.jzsy.beiming;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

class X5InitCallback implements QbSdk.PreInitCallback {
  final BaseApplication application;

  X5InitCallback( BaseApplication application )
  {
    super();
    this.application = application;
  }

  @Override
  public void onCoreInitFinished()
  {
  }

  @Override
  public void onViewInitFinished( boolean initialized )
  {
    Log.d( "app" , " onViewInitFinished is " + initialized );
  }


}
