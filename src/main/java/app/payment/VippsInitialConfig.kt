/*
 * Holds a payment text and a customer mobile number, either of which may be null.
 */
package app.payment

data class VippsInitialConfig(val paymentText: String?, val customerMobileNumber: String?)
