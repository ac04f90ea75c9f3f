/*
 * Holds a card number as a value object whose equality and hash code depend only on that number,
 * and whose text form includes the number.
 */
package app.payment

class PaycardPaymentInfo(
    val cardNumber: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaycardPaymentInfo) return false

        if (cardNumber != other.cardNumber) return false

        return true
    }


    override fun hashCode(): Int {
        return cardNumber.hashCode()
    }


    override fun toString(): String {
        return "PaycardPaymentInfo(cardno=$cardNumber)"
    }
}
