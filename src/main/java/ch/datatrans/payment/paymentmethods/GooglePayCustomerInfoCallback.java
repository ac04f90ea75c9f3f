/*
 * Hook that receives Google Pay customer info; it may fail with GooglePayTransactionException and
 * returns a plain Object.
 */
package ch.datatrans.payment.paymentmethods;

import ch.datatrans.payment.exception.GooglePayTransactionException;

import yo.c_2;

public interface GooglePayCustomerInfoCallback {
    Object onCustomerInfoReceived(GooglePayCustomerInfo googlePayCustomerInfo, c_2 continuation) throws GooglePayTransactionException;
}
