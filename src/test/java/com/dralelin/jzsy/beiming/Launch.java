/*
 * Boots the app under Robolectric as the launcher would. It resolves the launcher activity from
 * the manifest, runs it through setup, lets the main looper pass the splash delay, and then starts
 * the activity the splash asked for. The other tests reach the game screen through start(), and
 * launch() prints the resulting screen class and any showing dialog's title and content.
 */
package com.dralelin.jzsy.beiming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;
import com.bm.plj.mi.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app with Robolectric as the host and prints what the screen shows (mvn test -Dtest=Launch). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

  /** Starts the launcher activity and runs the main looper past its splash. */
  static Activity splash() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
    Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
        .setup().get();
    // Idling five seconds of fake time runs delayed callbacks, such as the splash's stop, which
    // the stub posts after one second.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    return splash;
  }

  /** Starts the activity that the splash asked for. */
  static ActivityController<? extends Activity> start() throws Exception {
    // getNextStartedActivity removes the recorded intent. If the splash started nothing, the
    // intent is null and the next line throws.
    Intent next = shadowOf(splash()).getNextStartedActivity();
    return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup();
  }

  @Test
  public void launch() throws Exception {
    Activity activity = start().get();
    System.out.println("Screen: " + activity.getClass().getName());
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The latest dialog may be null or already dismissed, so only a showing one is printed.
    if (dialog != null && dialog.isShowing()) {
      System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.tv_title)).getText());
      System.out.println(((TextView) dialog.findViewById(R.id.tv_content)).getText());
    }
  }
}
