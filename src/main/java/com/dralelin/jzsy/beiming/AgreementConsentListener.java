/*
 * Handles the consent button of the user agreement dialog. It clears the "isYhxy" flag in the
 * activity's preferences so onCreate skips this dialog on later launches, closes the dialog, and
 * then starts the permission step that leads to Sdk init.
 */
package com.dralelin.jzsy.beiming;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 同意
 */
class AgreementConsentListener implements View.OnClickListener {
  final MainActivity activity;
  final Dialog dialog;

  AgreementConsentListener( MainActivity activity, Dialog dialog ) {
    super();
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick( View view )
  {
    SharedPreferences.Editor editor = activity.prefs.edit();
    editor.putBoolean( "isYhxy", false );
    // commit writes synchronously, so the flag is saved before the permission request begins.
    editor.commit();
    dialog.dismiss();
    //授权
    activity.askPermissions();
  }
}
