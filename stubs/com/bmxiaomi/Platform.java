/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi;

import com.bmxiaomi.notifier.ExitNotifier;
import com.bmxiaomi.notifier.InitNotifier;
import com.bmxiaomi.notifier.LoginNotifier;
import com.bmxiaomi.notifier.LogoutNotifier;
import com.bmxiaomi.notifier.PayNotifier;
import com.bmxiaomi.notifier.SwitchAccountNotifier;

/**
 * One shared instance whose notifier fields, filled by the setters, are what Sdk, User and Payment
 * call back; setIsLandScape ignores its argument.
 */
public class Platform {
  private static final Platform INSTANCE = new Platform();
  InitNotifier initNotifier;
  LoginNotifier loginNotifier;
  LogoutNotifier logoutNotifier;
  SwitchAccountNotifier switchAccountNotifier;
  PayNotifier payNotifier;
  ExitNotifier exitNotifier;

  public static Platform getInstance() {
    return INSTANCE;
  }

  public void setIsLandScape(boolean landScape) {
  }

  public void setInitNotifier(InitNotifier notifier) {
    initNotifier = notifier;
  }

  public void setLoginNotifier(LoginNotifier notifier) {
    loginNotifier = notifier;
  }

  public void setLogoutNotifier(LogoutNotifier notifier) {
    logoutNotifier = notifier;
  }

  public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
    switchAccountNotifier = notifier;
  }

  public void setPayNotifier(PayNotifier notifier) {
    payNotifier = notifier;
  }

  public void setExitNotifier(ExitNotifier notifier) {
    exitNotifier = notifier;
  }

  /** The stand-in channel has no exit dialog of its own. */
  public boolean isShowExitDialog() {
    return false;
  }
}
