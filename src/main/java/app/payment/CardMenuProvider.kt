/*
 * Provides the options menu for one of two hosts, chosen by kind. Kind 0 inflates the date/CVV
 * menu, ties its next item to the credit card view model's nextButtonState, and calls
 * proceed(false) on next. Other kinds inflate the payment method selection menu and turn cancel
 * into a cancelEvent. The host must be a CreditCardFragment for kind 0 and a PaginationFragment
 * otherwise, or the casts throw ClassCastException.
 */
package app.payment

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.fragments.ActivityHost
import com.galaxusapp.R
import viewtraversal.MenuCallbacks

internal class CardMenuProvider(
    private val kind: Int,
    private val host: ActivityHost,
) : MenuCallbacks {
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        when (kind) {
            0 -> {
                menuInflater.inflate(R.menu.dtpl_credit_card_date_cvv_menu, menu)
                // If the inflated menu lacks the next item, findItem returns null and the "!!"
                // below throws.
                val next = menu.findItem(R.id.next)
                val fragment = host as CreditCardFragment
                val viewModel = fragment.viewModel.value as CreditCardViewModel
                // Keeps the "next" item in sync with the view model state
                viewModel.nextButtonState.observe(
                    fragment,
                    ObserverAdapter(14, MenuItemUpdater(0, next!!))
                )
            }

            else -> menuInflater.inflate(R.menu.dtpl_payment_method_selection_fragment, menu)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (kind) {
            0 -> {
                // Returns true only for the item it handles; false lets other handlers see the
                // selection.
                if (menuItem.itemId == R.id.next) {
                    (host as CreditCardFragment).viewModel.value.proceed(false)
                    return true
                }
                return false
            }

            else -> {
                // Only cancel is consumed here; any other item returns false.
                if (menuItem.itemId == R.id.cancel) {
                    (host as PaginationFragment).paymentViewModel.value.cancelEvent.setValue(Unit)
                    return true
                }
                return false
            }
        }
    }
}
