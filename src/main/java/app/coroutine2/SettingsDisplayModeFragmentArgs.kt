/*
 * Holds the one required Tab argument and rebuilds it from a navigation Bundle. It throws when the
 * key is absent, when its value is null, or when Tab is neither Parcelable nor Serializable.
 */
package app.coroutine2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.jalnomex.app.shared.tabs.Tab
import java.io.Serializable

data class SettingsDisplayModeFragmentArgs(
    val tab: Tab
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsDisplayModeFragmentArgs {
            // The class loader is set first so that a Parcelable or Serializable Tab can be read
            // back.
            bundle.classLoader = SettingsDisplayModeFragmentArgs::class.java.classLoader
            val tab: Tab?
            if (!bundle.containsKey("tab")) {
                // No default exists, so a missing key is an error rather than a fallback.
                throw IllegalArgumentException("Required argument \"tab\" is missing and does not have an android:defaultValue")
            } else if (Parcelable::class.java.isAssignableFrom(Tab::class.java) || Serializable::class.java.isAssignableFrom(Tab::class.java)) {
                // A key that is present but holds null still fails, because tab is declared
                // non-null.
                tab = bundle.get("tab") as Tab?
                if (tab == null) {
                    throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw UnsupportedOperationException(Tab::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return SettingsDisplayModeFragmentArgs(tab)
        }
    }
}
