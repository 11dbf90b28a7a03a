/*
 * Consent button of the privacy dialog. It clears "isYsxy" so the policy is not shown again, opens
 * the user agreement if the activity's agreementPending is still true, then closes this dialog.
 * Unlike the agreement listener, it never requests permissions itself.
 */
package com.dralelin.jzsy.beiming;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 同意时
 */
class PrivacyConsentListener implements View.OnClickListener {
  final MainActivity activity;
  final Dialog dialog;

  PrivacyConsentListener( MainActivity activity, Dialog dialog ) {
    super();
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick( View view )
  {
    SharedPreferences.Editor editor = activity.prefs.edit();
    editor.putBoolean( "isYsxy", false );
    editor.commit();
    //用户协议
    if (activity.agreementPending) {
      activity.showUserAgreement( "yhxy.txt" );
    }
    // The next dialog is shown before this one is dismissed.
    dialog.dismiss();
  }
}
