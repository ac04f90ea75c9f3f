/*
 * Runs one checkout step on the view model each time it is invoked as a suspending function of a
 * coroutine scope; the variant fixed at construction chooses the step.
 */
package ch.jalnomex.app.checkout.presentation

import ch.jalnomex.app.shared.tabs.Tab
import kotlinx.coroutines.CoroutineScope
import webbridge.ResultStatus
import app.async.Checkout

public class CheckoutAction(
    private val variant: Int,
    public val viewModel: CheckoutViewModel,
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        when(variant) {
        0 -> {
            viewModel.tabManager.reselectTab(Tab.CART)
            viewModel.reload()
        }
        1 -> {
            viewModel.webViewProvider.release(Checkout)
            viewModel.toggleFlow.value = true
        }
        2 -> {
            // Cases 2 to 5 go through a safe call, so they do nothing while the web view state
            // flow holds null.
            viewModel.webViewState.flow.value?.dispatchEvent(ResultStatus.cancelled)
        }
        3 -> {
            viewModel.webViewState.flow.value?.dispatchEvent(ResultStatus.error)
        }
        4 -> {
            viewModel.webViewState.flow.value?.dispatchEvent(ResultStatus.success)
        }
        5 -> {
            viewModel.webViewState.flow.value?.runSetup()
        }
        6 -> {
            viewModel.tabManager.reselectTab(Tab.CART)
            viewModel.navigationEvents.emit(CheckoutConstants.PATH)
        }
        7 -> {
            viewModel.authenticationController.fetchPortalData()
        }
        else -> {
            // Every variant outside 0 to 7, negatives included, fetches user data.
            viewModel.authenticationController.fetchUserData()
        }
        }
    }
}
