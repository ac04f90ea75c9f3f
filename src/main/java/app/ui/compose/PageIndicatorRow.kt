/*
 * Hands all of the state's pages to the scope in one a call: their count, a WebViewFunction(2,
 * pages) value, and a PageIndicatorItem wrapped in u2.d_2 that draws each index.
 */
package app.ui.compose

import ch.jalnomex.app.shop.presentation.webview.WebViewFunction

class PageIndicatorRow(
    val state: PageIndicatorState,
    val activeColor: Long,
    val inactiveColor: Long
) : jp.c_2 {
    override fun b(obj: Any?): Any? {
        val scope = obj as q1.f_2
        val pages = state.pages
        val count = pages.size
        val key = WebViewFunction(2, pages)
        val itemContentProvider = PageIndicatorItem(pages, state, activeColor, inactiveColor)
        scope.a(count, key, u2.d_2(802480018, itemContentProvider, true))
        return Unit
    }
}
