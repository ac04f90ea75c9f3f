/*
 * Navigation directions to the portal settings destination, with the tab as their only argument;
 * NavController.navigate reads actionId and arguments from it.
 */
package ch.jalnomex.app.shop.presentation.webview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import java.io.Serializable

class ActionWebViewFragmentToPortalSettings(
    val tab: Tab
) : NavDirections {
    override val actionId: Int get() = R.id.action_webViewFragment_to_portalSettings

    override val arguments: Bundle get() {
        val __result = Bundle()
        // Chosen from Tab's class alone, so each call takes the same branch. Enums are
        // Serializable and land in the second branch, while a Tab that is neither throws on every
        // read of arguments.
        if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
            __result.putParcelable("tab", tab as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)
        ) {
            __result.putSerializable("tab", tab as Serializable)
        } else {
            throw UnsupportedOperationException(Tab::class.java.getName() + " must implement " + "Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionWebViewFragmentToPortalSettings) return false
        // Identity comparison: two directions are equal only when they hold the very same Tab
        // object.
        return tab === other.tab
    }

    override fun hashCode(): Int {
        return tab.hashCode()
    }

    override fun toString(): String {
        return "ActionWebViewFragmentToPortalSettings(tab=$tab)"
    }
}
