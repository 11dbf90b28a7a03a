/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi;

import android.app.Activity;
import android.content.Intent;

/**
 * init and exit call Platform's notifiers at once, so set them first; the lifecycle hooks are
 * empty.
 */
public class Sdk {
  private static final Sdk INSTANCE = new Sdk();

  public static Sdk getInstance() {
    return INSTANCE;
  }

  public void init(Activity activity, String appKey, String appId) {
    Platform.getInstance().initNotifier.onSuccess();
  }

  public void exit(Activity activity) {
    Platform.getInstance().exitNotifier.onSuccess();
  }

  public void onCreate(Activity activity) {
  }

  public void onStart(Activity activity) {
  }

  public void onRestart(Activity activity) {
  }

  public void onResume(Activity activity) {
  }

  public void onPause(Activity activity) {
  }

  public void onStop(Activity activity) {
  }

  public void onDestroy(Activity activity) {
  }

  public void onNewIntent(Intent intent) {
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
  }
}
