/*
 * Talks HTTP to the payment backend for one transaction. init fetches the transaction's amount,
 * merchant, currency and references, plus the method codes it may be paid with, as JSON authorized
 * by the mobile token. authorizeCard and authorizeGooglePay build an XML request, send it through
 * post and read the answer with transactionId. All three build their URLs on baseUrl and wrap
 * network failures in TechnicalException, while transactionId turns an error answer into
 * BackendException. Every call blocks on the network, so TransactionActivity runs them on
 * Dispatchers.IO.
 */
package ch.datatrans.payment

import android.content.Context
import app.payment.AliasConfig
import app.payment.PaymentData
import app.payment.PaymentElementWriter
import app.payment.WalletServiceTransactionInfo
import app.payment.XmlElementBuilder
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.galaxusapp.R
import org.json.JSONObject
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/**
 * The payment backend's calls for a mobile-token transaction: the init request that tells which
 * methods the transaction may be paid with, and the authorizations of a card and of a Google Pay
 * token (XML services). The base URL is the payment_backend_url setting; the system property
 * payment.backend.url, when set (tests), takes its place.
 */
internal class PaymentBackend(context: Context) {
    /**
     * Trailing slashes are trimmed because every path below starts with one, so a base ending in
     * '/' doesn't give a doubled slash before upp.
     */
    private val baseUrl: String =
        (System.getProperty("payment.backend.url") ?: context.getString(R.string.payment_backend_url)).trimEnd('/')

    /** The transaction as the init request returns it: its data and the methods it may be paid with. */
    class Init(
        val paymentData: PaymentData,
        val paymentMethods: List<PaymentMethodType>,
    )

    /**
     * Issues a GET, HttpURLConnection's default method, with the mobile token as bearer
     * credential. The Idempotency-Key is fresh on every call, so a repeated init carries a
     * different key each time.
     */
    fun init(mobileToken: String): Init {
        val connection = URL("$baseUrl/upp/api/v1/transactions/mobile/").openConnection() as HttpURLConnection
        connection.useCaches = false
        connection.setRequestProperty("Authorization", "Bearer $mobileToken")
        connection.setRequestProperty("Idempotency-Key", UUID.randomUUID().toString())
        connection.connectTimeout = 30000
        connection.readTimeout = 30000
        val body = try {
            // A status of 400 or more makes inputStream throw, so backend refusals also land here
            // as TechnicalException, with their body unread.
            connection.inputStream.use { it.readBytes().decodeToString() }
        } catch (e: Exception) {
            throw TechnicalException("Unable to request initial transaction request.", e, null, null)
        }
        // JSONObject and the get calls below throw JSONException on a malformed body or a missing
        // required key; it isn't wrapped here and reaches the caller as it is.
        val json = JSONObject(body)
        val codes = json.optJSONArray("paymentMethods")
        // A missing array gives an empty list, and codes the SDK doesn't know are dropped: ["VIS",
        // "XYZ", "PAY"] yields VISA and GOOGLE_PAY, in that order.
        val methods = (0 until (codes?.length() ?: 0)).mapNotNull { PaymentMethodType.fromIdentifier(codes!!.getString(it)) }
        // refno2 and refno3 are optional; optString reads an absent key as an empty string, which
        // is stored as null.
        val paymentData = PaymentData(
            json.getInt("amount"),
            json.getString("merchantId"),
            json.getString("currency"),
            json.getString("refno"),
            json.optString("refno2").ifEmpty { null },
            json.optString("refno3").ifEmpty { null },
            null,
        )
        return Init(paymentData, methods)
    }

    /** Authorizes the card for the transaction; returns the backend's transaction id. */
    fun authorizeCard(data: PaymentData, type: PaymentMethodType, number: String, expiryMonth: String, expiryYear: String, cvv: String): String {
        // The request nests authorizationSplit, body, transaction and request, and carries
        // merchantId, refno, amount, currency, the method code and the card fields as passed in.
        val xml = XmlElementBuilder()
        xml.writeElement("authorizationSplit", mapOf("version" to 4)) {
            writeElement("body", mapOf("merchantId" to data.merchantId)) {
                writeElement("transaction", mapOf("refno" to data.refno)) {
                    writeElement("request") {
                        writeAmount(data.amount)
                        writeTextElement("currency", data.currencyCode)
                        writeTextElement("pmethod", type.identifier)
                        writeTextElement("cardno", number)
                        writeTextElement("expm", expiryMonth)
                        writeTextElement("expy", expiryYear)
                        writeTextElement("cvv", cvv)
                    }
                }
            }
        }
        // The card's type goes along so that a failure reports which method was being paid with.
        return transactionId(post("XML_authorizeSplit.jsp", xml.xml.toString(), type), type)
    }

    /**
     * Sends Google Pay's answer to the wallet transaction service (its body written by the SDK's
     * PaymentElementWriter); returns the backend's transaction id.
     */
    fun authorizeGooglePay(info: WalletServiceTransactionInfo, walletData: AliasConfig): String {
        val type = PaymentMethodType.GOOGLE_PAY
        val xml = XmlElementBuilder()
        // Same shape as authorizeCard: one root element with a version attribute, posted and then
        // read by transactionId. The type is fixed to GOOGLE_PAY, so errors name it.
        xml.writeElement("walletTransactionService", mapOf("version" to 3), children = PaymentElementWriter(info, type, walletData, LinkedHashMap(), 0))
        return transactionId(post("XML_WalletTransactionService.jsp", xml.xml.toString(), type), type)
    }

    private fun post(service: String, body: String, type: PaymentMethodType): String {
        try {
            val connection = URL("$baseUrl/upp/jsp/$service").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.useCaches = false
            connection.setRequestProperty("Content-Type", "text/xml")
            connection.connectTimeout = 30000
            // The read timeout here is 120 s, four times init's 30 s, while connecting still gets
            // 30 s.
            connection.readTimeout = 120000
            // The body is sent as UTF-8 through encodeToByteArray, and the answer is decoded as
            // UTF-8 too.
            connection.outputStream.use { it.write(body.encodeToByteArray()) }
            return connection.inputStream.use { it.readBytes().decodeToString() }
        } catch (e: Exception) {
            // Any failure, from an unreachable host to a status of 400 or more making inputStream
            // throw, becomes TechnicalException with the method type and no transaction id.
            throw TechnicalException("Unable to authorize.", e, type, null)
        }
    }

    /**
     * The uppTransactionId of an authorized answer. An answer with an errorCode, errorMessage or
     * errorDetail is the backend's error (code -1 when it has none), as the SDK's XmlAuthorizationCall
     * reads it; an answer without a transaction id can't be read.
     */
    private fun transactionId(response: String, type: PaymentMethodType): String {
        val document = try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(response)))
        } catch (e: Exception) {
            throw TechnicalException("The authorization response cannot be parsed.", e, type, null)
        }
        // Returns the text of the first element with that name anywhere in the answer, or null
        // when there is none, so nesting depth doesn't matter.
        fun tag(name: String) = document.getElementsByTagName(name).item(0)?.textContent
        val transactionId = tag("uppTransactionId")
        val errorCode = tag("errorCode")
        val errorMessage = tag("errorMessage")
        val errorDetail = tag("errorDetail")
        // Errors are checked before the id, so an answer carrying both throws a BackendException
        // that keeps the id instead of returning it.
        if (errorCode != null || errorMessage != null || errorDetail != null) {
            val details = tag("acqErrorCode")?.let { mapOf("acqErrorCode" to it) } ?: emptyMap()
            // A code that isn't an integer becomes -1, like a missing one: "1403" gives 1403 and
            // "abc" gives -1. BackendException carries no payment method type.
            throw BackendException(errorMessage, errorDetail, errorCode?.toIntOrNull() ?: -1, transactionId, details)
        }
        // With neither an error nor an id, the answer parsed but says nothing usable, so it fails
        // without a cause.
        return transactionId ?: throw TechnicalException("The authorization response cannot be parsed.", null, type, null)
    }
}
