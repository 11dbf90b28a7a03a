/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi.notifier;

public interface InitNotifier {
  void onSuccess();

  void onFailed(String code, String message);
}
