/*
 * Holds the web view destination's two arguments, a required tab and a nullable deeplink, and
 * converts them to and from the Bundle that the navigation library passes between screens.
 * toBundle writes both under the keys "tab" and "deeplink". fromBundle and fromSavedStateHandle
 * read the same keys back and rebuild the object. Both readers reject a missing key for either
 * argument and a null tab, while a deeplink key holding null is accepted.
 */
package ch.jalnomex.app.shop.presentation.webview

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.tabs.Tab
import java.io.Serializable

class WebViewFragmentArgs(
    val tab: Tab,
    val deeplink: Deeplink?
) : NavArgs {

    /**
     * Always writes the "deeplink" key, even when deeplink is null, so fromBundle, which requires
     * that key, can read it back as null.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Tab::class.java)) {
            __result.putParcelable("tab", tab as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Tab::class.java)
        ) {
            __result.putSerializable("tab", tab as Serializable)
        } else {
            throw UnsupportedOperationException(Tab::class.java.getName() + " must implement " + "Parcelable or Serializable or must be an Enum.")
        }
        // As with tab, the branch depends only on the Deeplink class, and a null deeplink is
        // stored as a null value under its key.
        if (Parcelable::class.java.isAssignableFrom(Deeplink::class.java)) {
            __result.putParcelable("deeplink", deeplink as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Deeplink::class.java)
        ) {
            __result.putSerializable("deeplink", deeplink as Serializable?)
        } else {
            throw UnsupportedOperationException(Deeplink::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return __result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebViewFragmentArgs) return false

        // Tab is compared by identity and deeplink by equals, so two args holding the same Tab
        // object and equal deeplinks are equal.
        if (tab !== other.tab) {
            return false
        }
        if (deeplink != other.deeplink) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = tab.hashCode()
        // For example, a tab hash of 5 and a null deeplink give 31 * 5 + 0 = 155.
        result = 31 * result + (deeplink?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WebViewFragmentArgs(tab=$tab, deeplink=$deeplink)"
    }

    companion object {
        /**
         * @param bundle The bundle to extract arguments from.
         * @return A new instance of WebViewFragmentArgs extracted from the given bundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Set before the first read, since Bundle uses this loader when it unparcels custom
            // Parcelable values.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader

            val tab: Tab?
            if (bundle.containsKey("tab")) {
                if (Parcelable::class.java.isAssignableFrom(Tab::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tab::class.java)
                ) {
                    tab = bundle.get("tab") as Tab?
                } else {
                    throw UnsupportedOperationException(
                        Tab::class.java.getName() +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }

                // A key that is present but holds null is rejected here, unlike deeplink below,
                // which may be null.
                if (tab == null) {
                    throw IllegalArgumentException("Argument \"tab\" is marked as " +
                            "non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab\" is missing and does " +
                        "not have an android:defaultValue")
            }
            val deeplink: Deeplink?
            if (bundle.containsKey("deeplink")) {
                if (Parcelable::class.java.isAssignableFrom(Deeplink::class.java) ||
                Serializable::class.java.isAssignableFrom(Deeplink::class.java)
            ) {
                deeplink = bundle.get("deeplink") as Deeplink?
            } else {
                throw UnsupportedOperationException(Deeplink::class.java.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            } else {
                // The key is required even though its value may be null; toBundle always writes
                // it.
                throw IllegalArgumentException(
                    "Required argument \"deeplink\" is missing and does " +
                            "not have an android:defaultValue"
                )
            }
            return WebViewFragmentArgs(tab, deeplink)
        }

        /**
         * The same arguments as fromBundle, read from a view model's SavedStateHandle, which holds
         * the destination's arguments under the same keys.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
            // Unlike fromBundle, this neither sets a class loader nor checks for Parcelable or
            // Serializable; it takes the stored value through the handle's typed get.
            val tab: Tab?
            if (savedStateHandle.contains("tab")) {
                tab = savedStateHandle.get<Tab?>("tab")
                if (tab == null) {
                    throw IllegalArgumentException("Argument \"tab\" is marked as " +
                            "non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tab\" is missing and does " +
                        "not have an android:defaultValue")
            }
            val deeplink: Deeplink?
            if (savedStateHandle.contains("deeplink")) {
                // A present key holding null yields a null deeplink; only a missing key throws.
                deeplink = savedStateHandle.get<Deeplink?>("deeplink")
            } else {
                throw IllegalArgumentException("Required argument \"deeplink\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return WebViewFragmentArgs(tab, deeplink)
        }
    }
}
