/*
 * Payment view model for the PAY_PAL method that also serves as its own PaymentCallback.
 */
package app.payment;

import androidx.lifecycle.l0_2;
import ch.datatrans.payment.exception.BackendException;
import java.util.Map;

public final class PayPalViewModel extends PaymentViewModel implements PaymentCallback {
  public final l0_2 stateLiveData = new l0_2(1);
  public final l0_2 eventLiveData = new l0_2(1);

  public PayPalViewModel(PaymentFormState paymentFormState) {
    // The method kind is fixed here; callers supply only the form state.
    super(PaymentMethodKind.PAY_PAL, paymentFormState);
  }

  @Override
  public final void onCancel() {
    // Cancelling calls l with null on the inherited completedLiveData.
    completedLiveData.l(null);
  }

  @Override
  public final void onEvent(String event, Map data) {
  }

  @Override
  public final void onError(BackendException error) {

  }
}
