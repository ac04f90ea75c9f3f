/*
 * Supplies the options menu for a credit card form. onCreateMenu inflates the menu and attaches
 * observers for three scanner streams to the next and scanner items, with the form as owner.
 * onMenuItemSelected routes taps on those two items. Both methods cast navigatorState and
 * scannerState values, so these must hold a PaymentNavigator and a CardScannerViewModel before the
 * menu is built or tapped, or a ClassCastException is thrown.
 */
package app.payment

import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.result.IntentSenderRequest
import app.continuations.TaskDispatcher
import com.galaxusapp.R
import io.card.payment.CardIOActivity
import viewtraversal.MenuCallbacks

class CreditCardMenuProvider(
  val fragment: CardFormViewModel,
) : MenuCallbacks {
  override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
    when (menuItem.itemId) {
      R.id.next -> {
        val navigator = fragment.navigatorState.value as PaymentNavigator
        // A disabled flag throws IllegalStateException here, so the navigator is never started.
        check(FeatureFlags.nextFlag.enabled.value) { "Check failed." }
        navigator.start(false)
      }
      R.id.scanner -> {
        val scannerHelper = (fragment.scannerState.value as CardScannerViewModel).creditCardScannerHelper
        val host = scannerHelper.fragment
        // Uses the intent sender flow when available, otherwise falls back to card.io
        if (scannerHelper.isRecognitionAvailable) {
          // No fill-in intent and zero flag mask and values, so the sender's intent is launched
          // unchanged.
          scannerHelper.recognitionLauncher.launch(
            IntentSenderRequest(scannerHelper.intentSender, null, 0, 0)
          )
        } else if (scannerHelper.isCardIoAvailable) {
          val intent = Intent(host.requireContext(), CardIOActivity::class.java)
          // These card.io extras require an expiry date, hide manual entry, the logo and the
          // confirmation screen, keep the app theme and tint the scan guide.
          intent.putExtra("io.card.payment.requireExpiry", true)
          intent.putExtra("io.card.payment.suppressManual", true)
          intent.putExtra("io.card.payment.hideLogo", true)
          intent.putExtra("io.card.payment.suppressConfirmation", true)
          intent.putExtra("io.card.payment.keepApplicationTheme", true)
          intent.putExtra(
            "io.card.payment.guideColor",
            host.requireContext().getColor(R.color.dtpl_scan_guide)
          )
          scannerHelper.cardIoLauncher.launch(intent)
        }
      }
      else -> return false
    }
    // Reached for both known ids, even when neither scanner path launched anything; any other id
    // returns false so other menu callbacks can handle it.
    return true
  }

  override fun onCreateMenu(
    menu: Menu,
    menuInflater: MenuInflater,
  ) {
    menuInflater.inflate(R.menu.dtpl_credit_card_number_fragment, menu)
    // The !! makes a menu resource without the next or scanner id fail here with
    // NullPointerException, before any observer is registered.
    val nextItem = menu.findItem(R.id.next)!!
    val scannerItem = menu.findItem(R.id.scanner)!!

    (fragment.scannerState.value as CardScannerViewModel).nextEnabled.observe(
      fragment,
      ObserverWrapper(8, MenuItemObserver(2, nextItem))
    )
    (fragment.scannerState.value as CardScannerViewModel).nextUpdates.observe(
      fragment,
      ObserverWrapper(8, TaskDispatcher(15, nextItem, fragment))
    )
    (fragment.scannerState.value as CardScannerViewModel).scannerVisible.observe(
      fragment,
      ObserverWrapper(8, MenuItemObserver(1, scannerItem))
    )
  }
}
