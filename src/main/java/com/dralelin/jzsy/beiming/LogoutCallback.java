/*
 * Handles the channel SDK's logout result: a failure only prints its code, while a success at once
 * starts a new login from the held activity.
 */
package com.dralelin.jzsy.beiming;

import com.bmxiaomi.User;
import com.bmxiaomi.notifier.LogoutNotifier;

class LogoutCallback implements LogoutNotifier {
  final MainActivity activity;

  LogoutCallback( MainActivity activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onFailed( String code, String message )
  {
    System.out.println( "注销失败：" + code );
  }

  @Override
  public void onSuccess()
  {
    //重新登录
    User.getInstance().login( activity );
  }
}
