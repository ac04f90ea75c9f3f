package app.payment

/**
 * A wallet's answer as the wallet transaction service is sent it: the wallet's payment data
 * (Google Pay's payment data JSON, Samsung Pay's data) and, for Google Pay, the card details it
 * shows (the card's last digits).
 */
internal class AliasConfig(
    val payload: String,
    val cardDetails: String?,
)
