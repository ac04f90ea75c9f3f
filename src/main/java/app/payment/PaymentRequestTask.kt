/*
 * Sends one of three XML requests through the given HTTP client and turns the reply into a result
 * object, with the request chosen by kind. Kind 0 posts a dccService request and reads the DCC id,
 * currency, amount, rate and markup. Kind 1 posts an authorizationService request and reads
 * whether 2FA confirmation is required. Any other kind posts a signed body and reads a redirect
 * URL. Argument, options and details are untyped and cast per kind, so each caller must pass the
 * types that kind expects; every branch validates the reply with RequestSigner before reading any
 * tags.
 */
package app.payment

import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import common.Settings
import dcc.DccRequestBody
import network.HttpClient
import xml.XmlTags

class PaymentRequestTask(@JvmField val client: HttpClient, @JvmField val argument: Any?, @JvmField val paymentMethod: PaymentMethodType, @JvmField val options: Any?, @JvmField val details: Any?, @JvmField val kind: Int) : () -> Any? {
    /**
     * Fills the slots for kind 1: merchantId goes to argument, the transaction to options and the
     * config to details, matching the casts in that branch.
     */
    constructor(client: HttpClient, payment: PaymentTransaction, paymentMethod: PaymentMethodType, config: PaymentConfig, merchantId: String) : this(client, merchantId, paymentMethod, payment, config, 1)

    override fun invoke(): Any? = when(kind) {
        0 -> {
            val merchantId = argument as String
            val amount = options as String
            val currency = details as String
            val directory = client.directory as ServiceDirectory
            val url =
                    when (directory.sdkVersion) {
                        0 -> directory.dataDirectory("XML_DccService")
                        else -> directory.dataDirectory("XML_DccService")
                    }
            // Copies the client settings into a new ordered map, so the request body gets its own
            // snapshot.
            val settings = LinkedHashMap((client.settings as Settings).values())
            val builder = XmlElementBuilder()
            builder.add(
                "dccService",
                mapOf("version" to 2),
                null,
                DccRequestBody(merchantId, paymentMethod.identifier, amount, currency, settings, 4)
            )
            val xml = builder.content.toString()
            // The post sits outside the try, so errors from the client itself reach the caller
            // unwrapped.
            val response = client.post(url, xml, "text/xml")
            try {
                RequestSigner.validate(response)
                val dccId = XmlTags.value(response, "dccId", false)!!
                val currencyCode = XmlTags.value(response, "dccCurrency", true)
                val dccAmount = XmlTags.value(response, "dccAmount", true)
                val rate = XmlTags.value(response, "dccRate", true)
                val markup = XmlTags.value(response, "dccMarkupPercentage", true)
                // Dots are stripped before parsing, so "12.50" becomes 1250 and "12" becomes 12. A
                // missing amount stays null, and a non-numeric one throws and is wrapped below.
                val amountNumber = dccAmount?.let { it.replace(".", "").toLong() }
                CreditCardDccResult(dccId, currencyCode, amountNumber, rate, markup)
            } catch (e: BackendException) {
                throw e
            } catch (e: ResponseParseException) {
                throw e
            } catch (e: Exception) {
                throw ResponseParseException("The card dcc response cannot be parsed.", e)
            }
        }
        1 -> {
            val transaction = options as PaymentTransaction
            val config = details as PaymentConfig
            val merchantId = argument as String
            val endpoint = (client.directory as ServiceDirectory).getAuthorizationUrl()
            val settings = LinkedHashMap((client.settings as Settings).values())
            val builder = XmlElementBuilder()
            builder.add(
                "authorizationService",
                mapOf("version" to 5),
                null,
                PaymentRequestElement(transaction, paymentMethod, config, merchantId, settings, 3)
            )
            val content = builder.content.toString()
            val xmlData = client.post(endpoint, content, "text/xml")
            try {
                RequestSigner.validate(xmlData)
                // A missing tag reads as null and gives false; only a value equal to "true",
                // ignoring case, gives true.
                val twoFARequired = XmlTags.value(xmlData, "requires2FAConfirmation", true).toBoolean()
                val transactionId = XmlTags.value(xmlData, "uppTransactionId", false)!!
                TwoFAResult(transactionId, twoFARequired)
            } catch (e: BackendException) {
                throw e
            } catch (e: ResponseParseException) {
                throw e
            } catch (e: Exception) {
                throw ResponseParseException("The status response cannot be parsed.", e)
            }
        }
        else -> {
            val data = argument as PaymentData
            val config = options as PaymentConfig
            // Unlike the other kinds, this body comes from RequestSigner.build, and details is
            // passed through uncast.
            val xmlData = client.post(
                (client.directory as ServiceDirectory).getAuthorizationUrl(),
                RequestSigner.build(LinkedHashMap((client.settings as Settings).values()), data, paymentMethod, config, details),
                "text/xml"
            )
            try {
                RequestSigner.validate(xmlData)
                val transactionId = XmlTags.value(xmlData, "uppTransactionId", false)!!
                val redirectUrl = XmlTags.value(xmlData, "redirectUrl", false)!!
                PaymentRedirect(transactionId, redirectUrl)
            } catch (e: BackendException) {
                throw e
            } catch (e: ResponseParseException) {
                throw e
            } catch (e: Exception) {
                throw ResponseParseException("The status response cannot be parsed.", e)
            }
        }
    }
}
