/*
 * Builds the navigation action from the web view to the push settings, with the tab as its only
 * argument. The arguments getter picks the Bundle put method by what Tab implements, and checks
 * Parcelable before Serializable.
 */
package ch.jalnomex.app.shop.presentation.webview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import java.io.Serializable

data class ActionWebViewFragmentToPushSettings(val tab: Tab): NavDirections {
    override val actionId: Int
        get() = R.id.action_webViewFragment_to_pushSettings

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check is made on the declared Tab class, not on the instance, so every call
            // takes the same branch.
            if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
                result.putParcelable("tab", this.tab as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)) {
                result.putSerializable("tab", this.tab as Serializable)
            } else {
                throw UnsupportedOperationException(Tab::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
