package app.payment

import ch.datatrans.payment.exception.BackendException
import http.HttpClient
import java.net.URL
import jp.a_2
import xml.XmlTags

/**
 * Implements an authorization call with an XML request
 *
 * @property client The HTTP client
 * @property url The URL which is called
 * @property payload The data which is sent
 * @property secure A flag if a secure connection is used or not.
 */
class XmlAuthorizationCall(
    private val client: HttpClient,
    private val url: URL,
    private val payload: String,
    private val secure: Boolean
) : a_2<AuthorizationResult> {

    /**
     * Calls the payment service
     *
     * @return An authorization result if the call was successfull
     * @throws ResponseParseException If the response cannot be parsed
     * @throws BackendException If the service returns an error
     */
    override fun invoke(): AuthorizationResult {
        // Sent outside the try, so failures of the HTTP call itself propagate as they are and are
        // not reported as parse errors.
        val xmlResponse = client.request(url, payload, "text/xml", secure)

        try {
            val errorCode = XmlTags.findTag(xmlResponse, "errorCode", true)
            val acqErrorCode = XmlTags.findTag(xmlResponse, "acqErrorCode", true)
            val errorMessage = XmlTags.findTag(xmlResponse, "errorMessage", true)
            val errorDetail = XmlTags.findTag(xmlResponse, "errorDetail", true)
            val transactionId = XmlTags.findTag(xmlResponse, "uppTransactionId", true)

            // Check if the response is an error and throw the exception
            if (errorCode != null || errorMessage != null || errorDetail != null) {
                // A present errorMessage or errorDetail without errorCode still counts as an
                // error; the code then falls back to -1. A non-numeric errorCode throws here and
                // is rewrapped as ResponseParseException.
                val code = if (errorCode != null) errorCode.toInt() else -1
                val details: MutableMap<String, String> = mutableMapOf()
                if (acqErrorCode != null) {
                    details["acqErrorCode"] = acqErrorCode
                }
                throw BackendException(
                    errorMessage,
                    errorDetail,
                    code,
                    transactionId,
                    details
                )
            }

            // Make sure a valid response code is given
            val responseCode = XmlTags.findTag(xmlResponse, "responseCode", false)
            // The value is discarded; this only enforces that responseCode exists and is an
            // integer, otherwise the catch below turns the failure into ResponseParseException.
            responseCode!!.toInt()

            val maskedCC = XmlTags.findTag(xmlResponse, "maskedCC", true)
            val aliasCC = XmlTags.findTag(xmlResponse, "aliasCC", true)
            val tagValues = mutableMapOf<String, String>()

            tagValues.putAll(XmlTags.readFields("response", xmlResponse))
            // Request fields are added after response fields, so on a duplicate key the request
            // value wins.
            tagValues.putAll(XmlTags.readFields("request", xmlResponse))

            return AuthorizationResult(aliasCC, transactionId, tagValues)

        } catch (ex: BackendException) {
            // Rethrown unchanged so the generic catch below does not wrap an already meaningful
            // exception.
            throw ex
        } catch (ex: ResponseParseException) {
            throw ex
        } catch (ex: Exception) {
            throw ResponseParseException(
                "The authorization response cannot be parsed.",
                ex
            )
        }
    }
}
