/*
 * Tracks a busy flag for card entry, publishes a combined flag through busyState, and copies
 * scanned card data into the form view model. Construction reads two lazy capability flags. When
 * samsungPayLazy is set, it launches CardScanCoroutine instead of clearing busy. handleScanResult
 * is the static entry that turns a scan result into form fields.
 */
package app.payment

import android.content.IntentSender
import androidx.lifecycle.m0_2
import io.card.payment.CreditCard

class CardScanController(
    private val scope: e7.a_2,
    private val viewModel: CardFormViewModel,
    private val scanEnabled: Boolean,
) {
    internal var busy: Boolean = false

    internal var intentSender: IntentSender? = null

    private val cardScanSupported: Boolean = cardIoLazy.value

    internal val busyState: m0_2<Boolean> = m0_2<Boolean>()

    private val scanLauncher = viewModel.I(fd.d_2(3), ActivityResultHandler(this, 2))

    private val payLauncher = viewModel.I(fd.d_2(4), ActivityResultHandler(this, 3))

    init {
        // busyState first receives cardScanSupported alone, before either init branch runs.
        busyState.l(cardScanSupported)
        if (samsungPayLazy.value) {
            val retries = aj.i_2()
            retries.a = 1
            // The coroutine gets this controller and the retry holder; setBusy(false) is skipped
            // on this path.
            bq.y_2.u(scope, null, CardScanCoroutine(this, retries, null), 3)
        } else {
            this.setBusy(false)
        }
    }

    fun setBusy(busy: Boolean) {
        this.busy = busy
        // The published value stays true whenever card scanning is supported, so setBusy(false)
        // yields false only when cardScanSupported is false.
        this.busyState.l(busy || cardScanSupported)
    }

    companion object {
        @JvmStatic
        fun handleScanResult(
            controller: CardScanController,
            result: g.a_2,
        ) {
            val key =
                "io.card.payment.scanResult"

            // A result with no data, or with no CreditCard under the key, leaves the form
            // untouched.
            val scanResult: CreditCard? = result.b?.let { data ->
                @Suppress("DEPRECATION")
                data.getParcelableExtra<CreditCard>(key)
            }

            scanResult?.let { card ->
                val model = controller.viewModel
                model.setCardNumber(card.cardNumber, true)

                // Expiry is copied only when valid, so a scanned card with a bad date still fills
                // the number.
                if (card.isExpiryValid) {
                    model.setExpiryDate(card.expiryMonth, card.expiryYear)
                }
            }
        }
    }
}
