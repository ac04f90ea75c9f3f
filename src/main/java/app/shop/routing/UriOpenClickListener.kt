/*
 * Dialog button listener that opens the given URI in a browser through BrowserLauncher. If the
 * fragment has no activity, the click does nothing.
 */
package app.shop.routing

import android.content.DialogInterface
import app.util.BrowserLauncher
import ch.jalnomex.app.shop.presentation.ShopFragment
import java.net.URI

class UriOpenClickListener(private val shopFragment: ShopFragment, private val uri: URI) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        shopFragment.activity?.let {
            BrowserLauncher.openUrl(it, uri, shopFragment.snowplowEmitter)
        }
    }
}
