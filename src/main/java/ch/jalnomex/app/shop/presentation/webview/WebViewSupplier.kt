/*
 * Performs one deferred action chosen by kind, casting first and second to the types that branch
 * needs, so a mismatched pair throws ClassCastException only when invoke runs. The secondary
 * constructor builds kind 1 with its two arguments in swapped order.
 */
package ch.jalnomex.app.shop.presentation.webview

import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import dr.b_2
import dr.p_2
import dr.t_2
import fn.i_2
import java.io.IOException
import app.dispatch3.c1_2
import app.util.yf
import ri.u6_2

/**
 * Runs one of several deferred actions, chosen by [kind]:
 * 0 opens a new web view on top of the fragment in [first],
 * 1 reads frames from the reader in [first] for the connection in [second] until it ends,
 * any other value stores [first] in the state held by [second].
 */
class WebViewSupplier(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : jp.a_2<Any> {

    constructor(connection: p_2, reader: t_2) : this(1, reader, connection)

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val fragment = first as WebViewFragment
                val navController: i7.q_2 = u6_2.a(fragment)
                val tab: Tab = fragment.getViewModel().tab
                val deeplink = second as Deeplink?
                val directions = ActionWebViewFragmentToWebViewFragment(tab, deeplink)
                val extras: i7.i0_2 = yf.b(WebViewFunction(0, fragment))
                navController.b(
                    R.id.action_webViewFragment_to_webViewFragment,
                    directions.a(),
                    extras
                )
                return uo.z_2.a
            }
            1 -> {
                val connection = second as p_2
                val reader = first as t_2
                // Both codes start as INTERNAL_ERROR, which is what reaches connection.d if
                // reader.d throws anything other than an IOException.
                var connectionErrorCode = b_2.INTERNAL_ERROR
                var streamErrorCode = b_2.INTERNAL_ERROR
                var errorException: IOException? = null
                try {
                    // The call with true must return true first. The loop then repeats the call
                    // with false until it returns false, which sets NO_ERROR and CANCEL.
                    if (!reader.d(true, this)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    while (reader.d(false, this)) {
                    }
                    connectionErrorCode = b_2.NO_ERROR
                    streamErrorCode = b_2.CANCEL
                } catch (e: IOException) {
                    errorException = e
                    connectionErrorCode = b_2.PROTOCOL_ERROR
                    streamErrorCode = b_2.PROTOCOL_ERROR
                } finally {
                    // Runs on success and on any exception, handing connection.d the final codes
                    // and any caught IOException before the reader is passed to xq.d_2.b.
                    connection.d(connectionErrorCode, streamErrorCode, errorException)
                    xq.d_2.b(reader)
                }
                return uo.z_2.a
            }
            else -> {
                (second as c1_2).setValue(first as i_2)
                return uo.z_2.a
            }
        }
    }
}
