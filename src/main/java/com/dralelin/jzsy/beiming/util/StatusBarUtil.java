/*
 * Static helpers that change an activity's status bar. Each one checks the API level, since the
 * color call needs Lollipop and the light-content flag needs Marshmallow.
 */
package com.dralelin.jzsy.beiming.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

  /**
   * 透明状态栏
   */
  public static void setTranslucentStatus( Activity activity )
  {
    Window window = activity.getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The translucent flag must be off and the draws-backgrounds flag on for setStatusBarColor
      // to take effect.
      window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
      window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
      View decorView = window.getDecorView();
      // OR-ing into the current flags keeps the others set while letting content lay out under the
      // transparent bar.
      decorView.setSystemUiVisibility( decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
      window.setStatusBarColor( Color.TRANSPARENT );
    } else {
      // Before Lollipop only the translucent flag is available.
      window.addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
    }
  }

  public static void setStatusBarColor( Activity activity, int color )
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      activity.getWindow().setStatusBarColor( color );
    }
  }

  /**
   * 状态栏内容深色(true)或亮色(false)
   */
  public static void setStatusBarDarkMode( Activity activity, boolean dark )
  {
    setStatusBarDarkModeByType( activity, 3, dark );
  }

  /**
   * 按类型设置深色状态栏内容，3为Android 6.0以上系统方式
   */
  public static void setStatusBarDarkModeByType( Activity activity, int type )
  {
    setStatusBarDarkModeByType( activity, type, true );
  }

  private static void setStatusBarDarkModeByType( Activity activity, int type, boolean dark )
  {
    // Only type 3 on Marshmallow or later does anything. Type 2, or type 3 on Lollipop, returns
    // with nothing changed.
    if (type != 3 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decorView = activity.getWindow().getDecorView();
    int flags = decorView.getSystemUiVisibility();
    if (dark) {
      // The light-status-bar bit gives dark icons, and only that bit is changed.
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    } else {
      flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    decorView.setSystemUiVisibility( flags );
  }
}
