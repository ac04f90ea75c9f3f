/*
 * Carries the one required navigation argument, the tab, and rebuilds it from a Bundle, throwing
 * instead of returning a partial object.
 */
package app.notification.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.jalnomex.app.shared.tabs.Tab
import java.io.Serializable

data class SettingsPushFragmentArgs(
    val tab: Tab,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsPushFragmentArgs {
            // The class loader is set before any read so the stored Tab can be unpacked with this
            // class's loader.
            bundle.classLoader = SettingsPushFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("tab")) {
                throw IllegalArgumentException("Required argument \"tab\" is missing and does not have an android:defaultValue")
            }

            // Tab must be Parcelable or Serializable; otherwise UnsupportedOperationException is
            // thrown even though the key exists.
            val tab: Tab? = if (!Parcelable::class.java.isAssignableFrom(Tab::class.java) && !Serializable::class.java.isAssignableFrom(
                    Tab::class.java)) {
                throw UnsupportedOperationException(
                    Tab::class.java.name + " must implement Parcelable or " +
                        "Serializable or must be an Enum."
                )
            } else {
                bundle["tab"] as Tab?
            }

            // A key that is present but holds null is rejected, so the returned args never carry a
            // null tab.
            if (tab == null) {
                throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value.")
            }
            return SettingsPushFragmentArgs(tab)
        }
    }
}
