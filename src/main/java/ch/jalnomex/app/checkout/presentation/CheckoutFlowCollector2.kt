/*
 * Turns values collected from two checkout view model flows into actions on the fragment, with
 * caseIndex choosing which flow an instance serves and owner expected to be a CheckoutFragment.
 * For case 0, each CheckoutBase navigation event becomes one of three things: a dialog, a launch
 * of another app, or the start of a Datatrans Google Pay transaction. A launch that throws is
 * caught and answered with a dialog for the missing app. For case 1, a true value dismisses the
 * fragment's dialog and navigates back, and false does nothing.
 */
package ch.jalnomex.app.checkout.presentation

import android.content.Intent
import android.net.Uri
import ch.datatrans.payment.api.Transaction
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import com.galaxusapp.R
import kotlinx.coroutines.flow.FlowCollector
import webui.navigateBack

/**
 * caseIndex must match the flow being collected: 0 expects CheckoutBase values and 1 expects
 * Boolean values. A mismatch fails with ClassCastException at the casts in emit, and any other
 * caseIndex ignores every value.
 */
class CheckoutFlowCollector2(
    private val caseIndex: Int,
    private val owner: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val event: CheckoutBase = value as CheckoutBase
                val fragment: CheckoutFragment = owner as CheckoutFragment
                // Used as a statement, this when needs no else, so a value that is none of the
                // five types shown does nothing.
                when (event) {
                    is UrlOpen -> {
                        // UrlOpen is emitted by closeCheckoutWithLoggerPopup, so a back press on
                        // the portal page reaches this dialog instead of leaving the checkout
                        // directly.
                        fragment.buildDialogAndShow(CheckoutDialogBuilder.CircumstantialAlertDialog(fragment))
                    }
                    is OpenTwint -> {
                        val url = event.url
                        runCatching {
                            // URI_INTENT_SCHEME parses an intent: URI into a full Intent with its
                            // action and extras, the same parse onInterceptUrl uses to recognise
                            // the payment action.
                            val intent = Intent.parseUri(
                                url,
                                Intent.URI_INTENT_SCHEME,
                            )
                            // Adding CATEGORY_BROWSABLE and clearing component and selector limits
                            // the parsed intent to activities that accept browsable links, so the
                            // link itself cannot name a specific component to start.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            // When no app handles the intent, startActivity throws
                            // ActivityNotFoundException; a malformed URI throws from parseUri
                            // instead. Both land in onFailure below.
                            fragment.startActivity(intent)
                        }.onFailure {
                            fragment.buildDialogAndShow(CheckoutDialogBuilder.NoTwintAppInstalled(fragment))
                        }
                    }
                    is OpenPostFinance -> {
                        val url = event.url
                        runCatching {
                            val uri = Uri.parse(url)
                            // This is a plain ACTION_VIEW for the postfinance-scheme URI; unlike
                            // OpenTwint, no category or component change is applied.
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            fragment.startActivity(intent)
                        }.onFailure {
                            fragment.buildDialogAndShow(CheckoutDialogBuilder.NoPostfinanceAppInstalled(fragment))
                        }
                    }
                    is OpenAppIntent -> {
                        val url = event.url
                        runCatching {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            fragment.startActivity(intent)
                        }.onFailure {
                            // Only failures to open another app's link are reported remotely,
                            // together with the page that started them.
                            fragment.errorLogger.report(
                                CheckoutFragment.OpenAppIntentFailed(),
                                event.sourceUrl,
                                url,
                            )
                            fragment.buildDialogAndShow(CheckoutDialogBuilder.NoExternalAppInstalled(fragment))
                        }
                    }
                    is StartGooglePay -> {
                        val mobileToken = event.mobileToken
                        val supportedNetworks = event.supportedNetworks
                        // activity is null while the fragment is detached, and then the event is
                        // dropped with no dialog and no log.
                        val fragmentActivity = fragment.activity
                        if (fragmentActivity != null) {
                            val transaction = Transaction(mobileToken)
                            // The options turn on certificate pinning, run in production mode
                            // because isTesting is false, and suppress the SDK's own
                            // critical-error dialog.
                            transaction.options.apply {
                                useCertificatePinning = true
                                isTesting = false
                                suppressCriticalErrorDialog = true
                                // The supported networks arrive already mapped to
                                // PaymentMethodType by CheckoutViewModel.onEvent; the app_name
                                // string is passed as the builder's second argument.
                                googlePayConfig =
                                    GooglePayConfig.Builder(
                                        supportedNetworks,
                                        fragmentActivity.getString(R.string.app_name),
                                    ).build()
                            }
                            TransactionRegistry.startTransaction(
                                fragmentActivity,
                                transaction,
                            )
                        }
                    }
                }
            }

            1 -> {
                // A StateFlow replays its current value to each new collector, so the first value
                // seen is false unless a close was already requested, in which case the fragment
                // closes at once.
                val shouldClose: Boolean = value as Boolean
                val fragment: CheckoutFragment = owner as CheckoutFragment
                if (shouldClose) {
                    // Any open dialog is dismissed first, and only then does navigateBack leave
                    // the checkout; with no dialog showing, the dismiss call is skipped.
                    fragment.dialog?.dismiss()
                    fragment.navigateBack()
                }
            }
        }
    }
}
