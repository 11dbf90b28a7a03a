/*
 * Handles account-switch results: a cancel does nothing, a failure prints its code, and a success
 * hands the new UserInfo to a fresh LoginListener, so the game reloads as it does after a login.
 */
package com.dralelin.jzsy.beiming;

import com.bmxiaomi.entity.UserInfo;
import com.bmxiaomi.notifier.SwitchAccountNotifier;

class SwitchAccountCallback implements SwitchAccountNotifier {
  final MainActivity activity;

  SwitchAccountCallback( MainActivity activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onCancel()
  {
  }

  @Override
  public void onFailed( String code, String message )
  {
    System.out.println( "切换账号失败：" + code );
  }

  @Override
  public void onSuccess( UserInfo userInfo )
  {
    new LoginListener( activity ).onSuccess( userInfo );
  }
}
