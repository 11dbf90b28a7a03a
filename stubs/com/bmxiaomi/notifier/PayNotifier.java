/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi.notifier;

public interface PayNotifier {
  void onSuccess(String cpOrderID);

  void onCancel(String cpOrderID);

  void onFailed(String cpOrderID, String message);
}
