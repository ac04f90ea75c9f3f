/*
 * Lays out the padded content area. When the composer says to run, it opens a node sized by the
 * inner padding, shows the web view if there is one and a loading indicator while showIndicator
 * holds, then closes the node. Otherwise it calls U and skips the body.
 */
package ch.jalnomex.app.checkout.presentation

import android.webkit.WebView
import indicator.LoadingIndicator
import o1.i1_2
import o1.y0_2
import webview.WebViewPane

public class CheckoutWebViewContent(
    public val webView: WebView?,
    public val showIndicator: Boolean,
    public val allowNavigation: Boolean,
    public val onDismiss: () -> Unit,
) : (y0_2, m2.n_2, Int) -> Unit {
    /**
     * Content placed inside the padded area: the web view, if there is one, and a loading
     * indicator on top of it while [showIndicator] is set.
     */
    public override fun invoke(innerPadding: y0_2, composer: m2.n_2, changed: Int) {
        var dirty = changed
        if ((dirty and 0x6) == 0x0) {
            // When bits 0x6 are clear there is no change info for innerPadding, so f decides: the
            // bits become 0x4 when f reports true and 0x2 otherwise.
            dirty = dirty or if ((composer as m2.s_2).f(innerPadding)) 0x4 else 0x2
        }
        // Only when bits 0x13 equal exactly 0x12 is shouldCompose false. For example, changed 0x10
        // with f false gives dirty 0x12.
        val shouldCompose = (dirty and 0x13) != 0x12
        val composerImpl = composer as m2.s_2
        if (composerImpl.R(dirty and 0x1, shouldCompose)) {
            val modifier = b3.n_2.a
            val boxModifier = o1.c_2.n(modifier, innerPadding).e(i1_2.c).e(b3.u_2())
            val measurePolicy = o1.m_2.d(b3.c_2.a, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materializedModifier = b3.a_2.c(boxModifier, composerImpl)
            val nodeFactory = c4.g_2.b
            composerImpl.d0()
            // When S is set, k runs with nodeFactory; otherwise n0 runs instead.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.n0()
            }
            m2.t_2.C(measurePolicy, c4.g_2.e, composerImpl)
            m2.t_2.C(localMap, c4.g_2.d, composerImpl)
            m2.t_2.t(composerImpl, compositeKeyHash, c4.g_2.f)
            m2.t_2.y(composerImpl, c4.g_2.g)
            m2.t_2.C(materializedModifier, c4.g_2.c, composerImpl)
            val currentWebView = webView
            val indicatorShown = showIndicator
            // Each branch enters a0 with its own constant and is matched by the q(false) after it,
            // so the calls stay balanced whichever path runs.
            if (currentWebView == null) {
                composerImpl.a0(43658500)
            } else {
                composerImpl.a0(43658501)
                WebViewPane.render(modifier, currentWebView, false, allowNavigation, indicatorShown, onDismiss, composerImpl, 6, 4)
            }
            composerImpl.q(false)
            if (indicatorShown) {
                composerImpl.a0(43967478)
                LoadingIndicator.render(null, null, 0L, composerImpl, 0, 31)
            } else {
                composerImpl.a0(41231976)
            }
            composerImpl.q(false)
            composerImpl.q(true)
        } else
            composerImpl.U()
    }
}
