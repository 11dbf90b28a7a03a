/* Stand-in for the channel SDK com.bmxiaomi (sign-in, billing): lets the app run, not the real SDK. */
package com.bmxiaomi;

import android.app.Activity;
import android.util.Log;
import com.bmxiaomi.entity.GameRoleInfo;
import com.bmxiaomi.entity.OrderInfo;

public class Payment {
  private static final Payment INSTANCE = new Payment();

  public static Payment getInstance() {
    return INSTANCE;
  }

  /** No billing here: every order is answered unpaid. */
  public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
    Log.i("Payment", "order " + order.getCpOrderID() + ": " + order.getCount() + " x " + order.getGoodsName()
        + ", " + order.getAmount() + " for role " + roleInfo.getGameRoleID());
    Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid");
  }
}
