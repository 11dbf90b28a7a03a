/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi.notifier;

import com.bmxiaomi.entity.UserInfo;

public interface LoginNotifier {
  void onSuccess(UserInfo userInfo);

  void onCancel();

  void onFailed(String code, String message);
}
