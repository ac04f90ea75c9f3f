/*
 * Deferred action for PaymentErrorHandler that turns the stored exception into a
 * PCIPTokenizationException and passes it to k on errorLiveData, after first calling k with null
 * on loadingLiveData. The message comes from the exception only when it is a BackendException with
 * a non-null message; otherwise the fallback text is used.
 */
package app.payment;

import app.core.Unit;
import app.functions.Supplier;
import ch.datatrans.payment.exception.BackendException;
import ch.datatrans.payment.exception.PCIPTokenizationException;

public final class GenericTokenizationErrorAction implements Supplier {
    public final Exception error;
    public final int kind;
    public final PaymentErrorHandler viewModel;

    public GenericTokenizationErrorAction(PaymentErrorHandler paymentErrorHandler, Exception exc, int kind) {
        this.kind = kind;
        this.viewModel = paymentErrorHandler;
        this.error = exc;
    }

    @Override
    public final Object invoke() {
        // Both branches are identical, so kind does not change the outcome.
        switch (this.kind) {
            case 0:
                PaymentErrorHandler paymentErrorHandler = viewModel;
                paymentErrorHandler.loadingLiveData.k(null);
                Exception exc = error;
                // Only a BackendException can supply the message. For example, an
                // IllegalStateException that carries a message still ends up with "Tokenization
                // Error".
                Exception exc2 = exc instanceof BackendException ? exc : null;
                String message = exc2 != null ? exc2.getMessage() : null;
                if (message == null) {
                    message = "Tokenization Error";
                }
                // exc is passed as the cause, so the original exception is kept even when its
                // message was dropped.
                paymentErrorHandler.errorLiveData.k(new PCIPTokenizationException(message, exc));
                return Unit.INSTANCE;
            default:
                PaymentErrorHandler paymentErrorHandler2 = viewModel;
                paymentErrorHandler2.loadingLiveData.k(null);
                Exception exc3 = error;
                Exception exc4 = exc3 instanceof BackendException ? exc3 : null;
                String message2 = exc4 != null ? exc4.getMessage() : null;
                if (message2 == null) {
                    message2 = "Tokenization Error";
                }
                paymentErrorHandler2.errorLiveData.k(new PCIPTokenizationException(message2, exc3));
                return Unit.INSTANCE;
        }
    }
}
