/*
 * Holds a nullable contact and postal address and writes it into request fields under a key prefix
 * the caller chooses. putFields copies the components, and the companion's requireField lets a
 * caller insist that a component is set before a given payment method uses it.
 */
package app.payment

import app.util.ValueUtils
import ch.datatrans.payment.paymentmethods.PaymentMethodType

internal data class Address(
    val email: String?,
    val phoneNumber: String?,
    val title: String?,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val street: String?,
    val street2: String?,
    val zipCode: String?,
    val city: String?,
    val state: String?,
    val countryCode: String?
) {
    /**
     * Each key is the prefix plus a fixed suffix; for example, prefix "billing" gives
     * "billingEmail". countryCode is written under "Country", and Street2 is written after
     * ZipCode.
     */
    fun putFields(prefix: String, target: RequestFields) {
        ValueUtils.putIfPresent(target, prefix + "Email", email)
        ValueUtils.putIfPresent(target, prefix + "PhoneNumber", phoneNumber)
        ValueUtils.putIfPresent(target, prefix + "Title", title)
        ValueUtils.putIfPresent(target, prefix + "FirstName", firstName)
        ValueUtils.putIfPresent(target, prefix + "MiddleName", middleName)
        ValueUtils.putIfPresent(target, prefix + "LastName", lastName)
        ValueUtils.putIfPresent(target, prefix + "Street", street)
        ValueUtils.putIfPresent(target, prefix + "ZipCode", zipCode)
        ValueUtils.putIfPresent(target, prefix + "Street2", street2)
        ValueUtils.putIfPresent(target, prefix + "City", city)
        ValueUtils.putIfPresent(target, prefix + "State", state)
        ValueUtils.putIfPresent(target, prefix + "Country", countryCode)
    }

    companion object {
        /**
         * Throws IllegalArgumentException when value is null, naming the field and the payment
         * method's identifier. The message is built even when the value is present.
         */
        fun requireField(value: String?, fieldName: String, paymentMethod: PaymentMethodType) {
            val errorMessage = Address::class.java.simpleName + " field '" +
                    fieldName + "' must not be null" + " for payment method " + paymentMethod.identifier + "."
            require(value != null) { errorMessage }
        }
    }
}
