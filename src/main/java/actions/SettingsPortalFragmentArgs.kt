package actions

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ch.jalnomex.app.shared.tabs.Tab
import java.io.Serializable

data class SettingsPortalFragmentArgs(
    val tab: Tab,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsPortalFragmentArgs {
            // Sets the class loader before reading so a Parcelable Tab can be unmarshalled from
            // the bundle.
            bundle.classLoader = SettingsPortalFragmentArgs::class.java.classLoader
            val __tab: Tab?
            if (bundle.containsKey("tab")) {
                // Checks that Tab can be stored in a Bundle at all; enums pass because they are
                // Serializable.
                if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
                    Serializable::class.java.isAssignableFrom(Tab::class.java)
                ) {
                    __tab = bundle.get("tab") as Tab?
                } else {
                    throw UnsupportedOperationException(Tab::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key present with a null value is rejected just like a missing key, since tab
                // is non-null.
                if (__tab == null) {
                    throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab\" is missing and does not have an android:defaultValue")
            }
            // Throws instead of returning defaults, so callers must always pass tab.
            return SettingsPortalFragmentArgs(__tab)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SettingsPortalFragmentArgs {
            val __tab: Tab?
            if (savedStateHandle.contains("tab")) {
                if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
                    Serializable::class.java.isAssignableFrom(Tab::class.java)
                ) {
                    __tab = savedStateHandle.get<Tab?>("tab")
                } else {
                    throw UnsupportedOperationException(Tab::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__tab == null) {
                    throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab\" is missing and does not have an android:defaultValue")
            }
            return SettingsPortalFragmentArgs(__tab)
        }
    }
}
