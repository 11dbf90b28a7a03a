/*
 * Refusing the privacy policy finishes the main activity; "isYsxy" stays true, so the policy shows
 * again on the next launch.
 */
package com.dralelin.jzsy.beiming;

import android.view.View;

/**
 * 不同意
 */
class PrivacyRefuseListener implements View.OnClickListener {
  final MainActivity activity;

  PrivacyRefuseListener( MainActivity activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick( View view )
  {
    activity.finish();
  }
}
