/*
 * Builds the navigation action that pushes another web view over the current one. It carries the
 * tab and an optional deeplink under the keys "tab" and "deeplink". Each is stored as Parcelable
 * or Serializable, whichever its declared class implements, with Parcelable checked first.
 */
package ch.jalnomex.app.shop.presentation.webview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import java.io.Serializable

data class ActionWebViewFragmentToWebViewFragment(val tab: Tab, val deeplink: Deeplink?): NavDirections {
    override val actionId: Int
        get() = R.id.action_webViewFragment_to_webViewFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
                result.putParcelable("tab", this.tab as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)) {
                result.putSerializable("tab", this.tab as Serializable)
            } else {
                throw UnsupportedOperationException(Tab::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The deeplink may be null. The nullable casts let a null be stored under "deeplink"
            // without failing, and the type check still runs on the class.
            if (Parcelable::class.java.isAssignableFrom(Deeplink::class.java)) {
                result.putParcelable("deeplink", this.deeplink as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Deeplink::class.java)) {
                result.putSerializable("deeplink", this.deeplink as Serializable?)
            } else {
                throw UnsupportedOperationException(Deeplink::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
