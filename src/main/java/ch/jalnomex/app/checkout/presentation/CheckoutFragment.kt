/*
 * Hosts the checkout as a Compose screen inside a Fragment, wiring payment transaction callbacks,
 * back handling and alert dialogs around a shared view model. The transaction listener lives from
 * onCreate to onDestroy, while the back callback, the composition and two coroutines are bound to
 * the view's lifecycle and end with it. Back presses show the cancel confirmation through
 * buildDialogAndShow, which keeps the visible dialog in a field until it is dismissed.
 */
package ch.jalnomex.app.checkout.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.datatrans.payment.api.Transaction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import analytics.AppError
import analytics.ErrorLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class CheckoutFragment : Hilt_CheckoutFragment() {
    val viewModel: CheckoutViewModel by viewModels()

    val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back press never navigates directly; only the dialog's positive button closes
                // the checkout.
                buildDialogAndShow(CheckoutDialogBuilder.CircumstantialAlertDialog(this@CheckoutFragment))
            }
        }

    var dialog: AlertDialog? = null

    @Inject
    lateinit var errorLogger: ErrorLogger

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // A non-null saved state means the fragment is being recreated, and the view model records
        // this as a return from background.
        if (savedInstanceState != null) viewModel.returnedFromBackground.value = true
        // Starts two coroutines, one for each case index 0 and 1; the view lifecycle scope cancels
        // them when the view is destroyed.
        for (case in 0..1) viewLifecycleOwner.lifecycleScope.launch(block = CheckoutSuspendLambda(this, case))
    }

    fun buildDialogAndShow(block: MaterialAlertDialogBuilder.() -> MaterialAlertDialogBuilder) {
        // The block, such as a CheckoutDialogBuilder instance, fills in texts and buttons on a
        // fresh builder.
        val builder = MaterialAlertDialogBuilder(requireContext()).block()
        // This is set after the block runs, so every dialog shown here is cancellable whatever the
        // block set.
        builder.setCancelable(true)
        // Clearing the field on dismiss keeps dialog from pointing at a closed dialog.
        builder.setOnDismissListener { dialog = null }
        builder.create().also { dialog = it }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Transaction.subscribe(this, CheckoutTransactionListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { CheckoutNewTab(viewModel, Modifier.fillMaxSize()) }
        }
    }

    override fun onDestroy() {
        // Unsubscribing before super pairs with the subscription made in onCreate.
        Transaction.unsubscribe(this)
        super.onDestroy()
    }

    class OpenAppIntentFailed : AppError("Failed to open external app intent")
}
