/*
 * Prints each payment outcome the channel SDK reports to standard output, keyed by the order's
 * cpOrderID.
 */
package com.dralelin.jzsy.beiming;

import com.bmxiaomi.notifier.PayNotifier;

class PayCallback implements PayNotifier {
  final MainActivity activity;

  PayCallback( MainActivity activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onCancel( String cpOrderID )
  {
    System.out.println( "支付取消：" + cpOrderID );
  }

  @Override
  public void onFailed( String cpOrderID, String message )
  {
    // MainActivityTest searches the printed output for this exact text, so rewording it breaks
    // that test.
    System.out.println( "支付失败：" + cpOrderID + " " + message );
  }

  @Override
  public void onSuccess( String cpOrderID )
  {
    System.out.println( "支付成功：" + cpOrderID );
  }
}
