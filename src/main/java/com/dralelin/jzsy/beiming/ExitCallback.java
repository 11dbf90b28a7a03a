/*
 * Receives the Sdk exit result: success finishes the main activity, and failure only prints the
 * code and leaves the game running.
 */
package com.dralelin.jzsy.beiming;

import com.bmxiaomi.notifier.ExitNotifier;

class ExitCallback implements ExitNotifier {
  final MainActivity activity;

  ExitCallback( MainActivity activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onFailed( String code, String message )
  {
    System.out.println( "退出失败：" + code );
  }

  @Override
  public void onSuccess()
  {
    activity.finish();
  }

}
