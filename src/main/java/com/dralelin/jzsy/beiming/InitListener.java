/*
 * Reacts to the Sdk init that MainActivity starts after permissions. Success starts login, whose
 * result reaches LoginListener; failure is ignored, so no login begins.
 */
package com.dralelin.jzsy.beiming;

import com.bmxiaomi.User;
import com.bmxiaomi.notifier.InitNotifier;

class InitListener implements InitNotifier {
  final MainActivity activity;

  InitListener( MainActivity activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onFailed( String code, String message )
  {
  }

  @Override
  public void onSuccess()
  {
    User.getInstance().login( activity );
  }

}
