/*
 * Wraps one of three actions in a callable chosen by kind, casting target and argument to the
 * types that kind expects and using condition to steer each. Kind 0 posts an XML request and
 * returns an EnrollmentResult or throws. Kind 1 calls one of two lambdas. Any other kind handles a
 * camera permission outcome for a ScanState, and kinds other than 0 return Unit.
 */
package app.payment

import androidx.lifecycle.viewModelScope
import app.network.HttpClient
import app.permission.PermissionRequest
import app.search.ScanState
import app.xml.XmlTags
import ch.datatrans.payment.exception.BackendException
import ch.jalnomex.app.shared.analytics.AnalyticsSource
import ch.jalnomex.app.shared.analytics.PermissionImpression
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import kotlinx.coroutines.launch
import java.net.URL

class ProcessingAction(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
    val condition: Boolean,
) : () -> Any {

    /**
     * Builds a kind 0 action with the client as target and the XML body as argument.
     */
    constructor(client: HttpClient, condition: Boolean, body: String) : this(0, client, body, condition)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val client = target as HttpClient
                val body = argument as String
                val endpoints = client.endpoints as BackendUrls
                val acsPath = "XML_3DdirectoryAcs.jsp"
                // Both branches resolve the same way, whatever the endpoint type. When condition
                // is true the registrations endpoint is used, and when it is false the ACS path is
                // used.
                val url: URL = when (endpoints.type) {
                    0 -> endpoints.resolve(if (condition) "XML_3DdirectoryRegistrations" else acsPath)
                    else -> endpoints.resolve(if (condition) "XML_3DdirectoryRegistrations" else acsPath)
                }
                val xmlData = client.post(url, body, "text/xml")
                try {
                    val errorCode = XmlTags.read(xmlData, "errorCode", true)
                    val acqErrorCode = XmlTags.read(xmlData, "acqErrorCode", true)
                    val errorMessage = XmlTags.read(xmlData, "errorMessage", true)
                    val errorDetail = XmlTags.read(xmlData, "errorDetail", true)
                    val uppTransactionId = XmlTags.read(xmlData, "uppTransactionId", true)
                    // Success needs errorCode, errorMessage and errorDetail all to be absent, so
                    // an acqErrorCode alone does not fail the call. enrolled is true only for an
                    // exact "Y".
                    if (errorCode == null && errorMessage == null && errorDetail == null) {
                        val enrolled = "Y" == XmlTags.read(xmlData, "enrolled", false)
                        // A missing transaction id throws here, and the generic catch below wraps
                        // it in ResponseParseException.
                        val transactionId = XmlTags.read(xmlData, "uppTransactionId", false)!!
                        return EnrollmentResult(transactionId, enrolled)
                    }
                    // An absent errorCode becomes -1. A non-numeric one throws
                    // NumberFormatException, which ends up as a ResponseParseException.
                    val code = errorCode?.toInt() ?: -1
                    val details = LinkedHashMap<String, String>()
                    if (acqErrorCode != null) {
                        details["acqErrorCode"] = acqErrorCode
                    }
                    throw BackendException(errorMessage, errorDetail, code, uppTransactionId, details)
                } catch (e: BackendException) {
                    // Both known exception types are rethrown unchanged, so only unexpected
                    // failures get wrapped.
                    throw e
                } catch (e: ResponseParseException) {
                    throw e
                } catch (e: Exception) {
                    throw ResponseParseException("The status response cannot be parsed.", e)
                }
            }
            1 -> {
                val onTrue = target as () -> Any?
                val onFalse = argument as () -> Any?
                if (condition) {
                    onTrue()
                } else {
                    onFalse()
                }
                // Returns Unit whatever the chosen lambda returned.
                return Unit
            }
            else -> {
                val scanState = target as ScanState
                val permissionRequest = argument as PermissionRequest
                if (condition) {
                    // On a true condition, only the image search and barcode scanner configuration
                    // launches onCameraPermissionGranted in the ScanState's viewModelScope. Any
                    // other configuration does nothing.
                    if (scanState.configuration == VisualSearchConfiguration.imageSearchAndBarcodeScanner) {
                        scanState.viewModelScope.launch { scanState.onCameraPermissionGranted() }
                    }
                } else {
                    // On a false condition, the permission is requested and an impression carrying
                    // the scan origin is tracked.
                    permissionRequest.request()
                    val tracker = scanState.tracker
                    val source = AnalyticsSource.CAMERA
                    val origin = scanState.origin
                    tracker.track(PermissionImpression(origin))
                }
                return Unit
            }
        }
    }
}
