/*
 * Positive button of the in-game exit dialog. It asks the Sdk to exit, and the outcome comes back
 * later through ExitCallback.
 */
package com.dralelin.jzsy.beiming;

import android.content.DialogInterface;

import com.bmxiaomi.Sdk;

class ExitConfirmListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  ExitConfirmListener( MainActivity activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick( DialogInterface dialogInterface, int which )
  {
    Sdk.getInstance().exit( activity );
  }

}
