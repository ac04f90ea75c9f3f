/*
 * Renders the checkout web screen from a view model and builds a fixed list of two image-format
 * pairings. CheckoutContent collects the view model's web view and loading state and shows the
 * payment sheet. It caches three view model callbacks in the composition, passes everything to
 * CheckoutWebScreen.show, and then binds the Checkout analytics screen. When R reports nothing to
 * do, the body is skipped via U and only the restart scope is set.
 */
package app.util

import android.webkit.WebView
import app.core4.PaymentSheetHost
import ch.jalnomex.app.checkout.presentation.CheckoutViewModel
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen

object CheckoutScreens {

    fun CheckoutContent(viewModel: CheckoutViewModel, composer: m2.n_2, changed: Int) {
        val composerImpl = composer as m2.s_2
        composerImpl.b0(1679534804)
        // The value 4 records that h reported the view model as changed, and 2 that it did not. R
        // then decides from bit 0 and from whether the low two bits differ from 2.
        val dirty = (if (composerImpl.h(viewModel)) 4 else 2) or changed
        if (composerImpl.R(dirty and 1, (dirty and 3) != 2)) {
            val collectedWebView = m2.t_2.k(viewModel.webViewState, null, null, composerImpl, 48, 2)
            val collectedLoading = m2.t_2.l(viewModel.loadingState, composerImpl)
            PaymentSheetHost.show(viewModel.paymentSheet.value, composerImpl, 0)
            // The pull-to-refresh flag is read from value directly, rather than collected like the
            // web view and loading states.
            val pullToRefreshEnabled = viewModel.pullToRefreshState.value as Boolean
            val webView = collectedWebView.value as WebView?
            val isSecurePage = viewModel.isSecurePage()
            val isLoading = collectedLoading.value as Boolean
            val empty = m2.m_2.a
            // Callbacks are cached in the composition until the view model changes
            val refreshChanged = composerImpl.h(viewModel)
            var refresh = composerImpl.M()
            if (refreshChanged || refresh === empty) {
                // Each bound reference is tied to this viewModel instance; storing it with k0 lets
                // a later composition reuse it while h reports no change.
                val reference = viewModel::refresh
                composerImpl.k0(reference)
                refresh = reference
            }
            val closeChanged = composerImpl.h(viewModel)
            var close = composerImpl.M()
            if (closeChanged || close === empty) {
                val reference = viewModel::onClosePressed
                composerImpl.k0(reference)
                close = reference
            }
            val backChanged = composerImpl.h(viewModel)
            var back = composerImpl.M()
            if (backChanged || back === empty) {
                val reference = viewModel::onBackPressed
                composerImpl.k0(reference)
                back = reference
            }
            CheckoutWebScreen.show(
                pullToRefreshEnabled,
                webView,
                isSecurePage,
                isLoading,
                refresh as () -> Unit,
                close as () -> Unit,
                back as () -> Unit,
                composerImpl,
                0
            )
            AnalyticsEvent.BindScreen(AnalyticsScreen.Checkout, null, composerImpl, 6)
        } else {
            composerImpl.U()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = a2.w_2(changed, 4, viewModel)
        }
    }

    /**
     * Returns exactly two entries in a fixed order: primary under PRIV paired with fallback under
     * JPEG, then the same pairing with JPEG_R in place of JPEG.
     */
    fun buildImageSourceList(primary: k0.a2_2, fallback: k0.a2_2): ArrayList<k0.z1_2> {
        val bestCombination = k0.z1_2(
                                        k0.d2_2.a(k0.c2_2.PRIV, primary),
                                        k0.d2_2.a(k0.c2_2.JPEG, fallback)
                                    )
        val result = ArrayList<k0.z1_2>()
        result.add(bestCombination)
        val jpegRCombination = k0.z1_2(
                                        k0.d2_2.a(k0.c2_2.PRIV, primary),
                                        k0.d2_2.a(k0.c2_2.JPEG_R, fallback)
                                    )
        result.add(jpegRCombination)
        return result
    }
}
