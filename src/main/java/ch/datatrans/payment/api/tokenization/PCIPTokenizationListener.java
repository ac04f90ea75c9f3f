/*
 * Callback contract for tokenization outcomes: cancel, error carrying a PCIPTokenizationException,
 * or success carrying its result.
 */
package ch.datatrans.payment.api.tokenization;

import ch.datatrans.payment.exception.PCIPTokenizationException;

public interface PCIPTokenizationListener {
    void onTokenizationCancel();

    void onTokenizationError(PCIPTokenizationException pCIPTokenizationException);

    void onTokenizationSuccess(PCIPTokenizationSuccess pCIPTokenizationSuccess);

    // Default (no-op) handling of a cancelled tokenization.
    final class DefaultImpls {
        /**
         * Ignores the listener argument and returns at once.
         */
        public static void onTokenizationCancel(PCIPTokenizationListener listener) {
        }
    }
}
