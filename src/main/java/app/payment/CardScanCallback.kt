/*
 * Receives the outcome of a card scan started by CardScanner, plus its cancel and failure signals.
 * Kind 2 passes the outcome straight to CardScanner.handleScanResult. Other kinds read the
 * recognition result on success and apply the PAN and any valid, current expiry date to the
 * scanner's view model. Without success, they retry through a coroutine when the OCR flag is on;
 * otherwise they clear the scanner's busy state. Cancel and failure both clear busy, and failure
 * also logs the exception.
 */
package app.payment

import android.util.Log
import app.lambda.CoroutineBuilders
import app.result.ActivityOutcome
import app.result.ResultCallback
import app.tasks.CanceledListener
import app.tasks.FailureListener
import app.util.ParcelUtils
import app.wallet.CardRecognitionResult
import app.wallet.ResultCode
import java.util.Calendar

internal class CardScanCallback(
    private val scanner: CardScanner,
    private val kind: Int,
) : FailureListener, CanceledListener, ResultCallback {
    override fun onResult(result: Any?) {
        when (kind) {
            2 -> CardScanner.handleScanResult(scanner, result as ActivityOutcome)
            else -> {
                val paymentData = result as ActivityOutcome
                val resultCode = paymentData.resultCode
                // -1 is Activity.RESULT_OK; any other code counts as not successful.
                if (resultCode == -1) {
                    val extras = paymentData.data
                    if (extras != null) {
                        // The result is unparceled from the intent extra under the wallet
                        // card-recognition key; a missing extra or result leaves the view model
                        // unchanged.
                        val scanResult =
                            ParcelUtils.fromIntentExtra(
                                extras,
                                "com.google.android.gms.wallet.PaymentCardRecognitionResult",
                                CardRecognitionResult.CREATOR
                            ) as CardRecognitionResult?
                        if (scanResult != null) {
                            val viewModel = scanner.viewModel
                            val extractedPan = scanResult.pan
                            viewModel.updateCardNumber(extractedPan, true)
                            val expirationDate = scanResult.expirationDate
                            if (expirationDate != null) {
                                val expiryMonth = expirationDate.month
                                // Months outside 1–12 are ignored, so no expiry is applied for
                                // them.
                                if (expiryMonth >= 1 && 12 >= expiryMonth) {
                                    val calendar = Calendar.getInstance()
                                    // Index 1 is Calendar.YEAR and 2 is Calendar.MONTH, which is
                                    // zero-based, hence the +1 to compare with the 1–12 scan
                                    // month.
                                    val currentYear = calendar[1]
                                    val currentMonth = calendar[2] + 1
                                    val expiryYear = expirationDate.year
                                    // Only dates that are not in the past are applied
                                    if (expiryYear >= currentYear && (expiryYear != currentYear || expiryMonth >= currentMonth) && expiryYear >= currentYear) {
                                        // For example, if the current month is 5 of year Y, then
                                        // 4/Y is skipped, while 5/Y and 1/Y+1 are applied.
                                        viewModel.updateExpiryDate(expiryMonth, expiryYear)
                                    }
                                }
                            }
                        }
                    }
                } else if (OcrFeatureFlags.cardOcrEnabled.value as Boolean) {
                    // The request carries code 1 into CardScanCoroutine, launched in the scanner's
                    // scope.
                    val request = ResultCode()
                    request.code = 1
                    CoroutineBuilders.launch(
                        scanner.scope,
                        null,
                        CardScanCoroutine(scanner, request, null),
                        3
                    )
                } else {
                    // With OCR off and no usable result, only the busy flag is reset.
                    scanner.setBusy(false)
                }
            }
        }
    }

    override fun onCancel() {
        scanner.setBusy(false)
    }

    /**
     * Logs under tag DTPL, then clears busy so the form is usable again.
     */
    override fun onFailure(exception: Exception?) {
        Log.e("DTPL", "Payment card ocr not available.", exception)
        scanner.setBusy(false)
    }
}
