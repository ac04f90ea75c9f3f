/*
 * Callback that forwards a CustomSheetPaymentInfo to the SamsungPayFragment's startInAppPay and
 * returns Unit.INSTANCE.
 */
package app.payment;

import app.core.Unit;
import app.functions.ElementBlock;
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo;

public final class SamsungPayResultHandler implements ElementBlock {
  public final SamsungPayFragment service;

    public SamsungPayResultHandler(SamsungPayFragment service) {
    this.service = service;
  }

  @Override
  public final Object invoke(Object obj) {
    // obj must be a CustomSheetPaymentInfo, or this cast throws before startInAppPay is reached.
    service.startInAppPay((CustomSheetPaymentInfo) obj);
    return Unit.INSTANCE;
  }
}
