/*
 * Implements KlarnaPaymentViewCallback without declaring any members of its own.
 */
package app.payment;

import com.klarna.mobile.sdk.api.payments.KlarnaPaymentViewCallback;

public final class KlarnaViewCallbackImpl implements KlarnaPaymentViewCallback {
}
