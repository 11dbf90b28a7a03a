/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class GameSplashActivity extends Activity {
  public abstract void onSplashStop();

  public abstract int getBackgroundColor();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = new View(this);
    view.setBackgroundColor(getBackgroundColor());
    setContentView(view);
    new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, 1000);
  }
}
