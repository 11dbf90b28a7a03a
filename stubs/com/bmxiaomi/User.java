/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi;

import android.app.Activity;
import android.util.Log;
import com.bmxiaomi.entity.GameRoleInfo;
import com.bmxiaomi.entity.UserInfo;
import java.util.UUID;

public class User {
  private static final User INSTANCE = new User();

  public static User getInstance() {
    return INSTANCE;
  }

  /** Signs in a new guest account. */
  public void login(Activity activity) {
    UserInfo userInfo = new UserInfo(UUID.randomUUID().toString(), "guest", UUID.randomUUID().toString());
    Platform.getInstance().loginNotifier.onSuccess(userInfo);
  }

  public void logout(Activity activity) {
    Platform.getInstance().logoutNotifier.onSuccess();
  }

  public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean roleStatus) {
    Log.i("User", "role " + roleInfo.getGameRoleID() + " " + roleInfo.getGameRoleName() + " on server "
        + roleInfo.getServerID() + ", created " + roleStatus);
  }
}
