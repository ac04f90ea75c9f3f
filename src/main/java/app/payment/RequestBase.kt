package app.payment

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import errors.AppError
import java.util.LinkedHashMap

// data and saved are accepted but not kept.
class RequestBase(message: String?, data: PaymentData?, saved: SavedPaymentMethod?, @JvmField val reqType: PaymentMode, @JvmField val merchantProperties: LinkedHashMap<*, *>, @JvmField val paymentMethodType: PaymentMethodType) : AppError(message, false)
