/*
 * Deferred action for PaymentErrorHandler. It calls k with null on loadingLiveData, then passes to
 * k on errorLiveData a PCIPTokenizationException that keeps the stored BackendException as its
 * cause.
 */
package app.payment;

import app.core.Unit;
import app.functions.Supplier;
import ch.datatrans.payment.exception.BackendException;
import ch.datatrans.payment.exception.PCIPTokenizationException;

public final class TokenizationErrorAction implements Supplier {
    public final BackendException error;
    public final int kind;
    public final PaymentErrorHandler viewModel;

    public TokenizationErrorAction(PaymentErrorHandler paymentErrorHandler, BackendException backendException, int kind) {
        this.kind = kind;
        this.viewModel = paymentErrorHandler;
        this.error = backendException;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                viewModel.loadingLiveData.k(null);
                // Kind 0 always uses the fixed "Invalid MerchantId" message, whatever the backend
                // reported.
                viewModel.errorLiveData.k(new PCIPTokenizationException("Invalid MerchantId", error));
                return Unit.INSTANCE;
            default:
                viewModel.loadingLiveData.k(null);
                Throwable th = error;
                // error is declared as a BackendException, so this test fails only when error is
                // null. In that case the fallback message is used and the cause is null.
                Throwable th2 = th instanceof BackendException ? th : null;
                String message = th2 != null ? th2.getMessage() : null;
                if (message == null) {
                    message = "Tokenization Error";
                }
                viewModel.errorLiveData.k(new PCIPTokenizationException(message, th));
                return Unit.INSTANCE;
        }
    }
}
