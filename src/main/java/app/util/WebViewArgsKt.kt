/*
 * Rebuilds WebViewFragmentArgs from a SavedStateHandle. Both "tab" and "deeplink" must be present
 * as keys and their types must be Parcelable or Serializable; tab must also be non-null. A second
 * helper returns an unmodifiable snapshot of a LinkedHashMap.
 */
package app.util

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewFragmentArgs
import java.io.Serializable
import java.util.Collections
import java.util.LinkedHashMap

internal fun fromSavedState(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
    val _deeplink: Deeplink?
    val _tab: Tab
    if (!savedStateHandle.contains("tab")) {
        throw IllegalArgumentException("Required argument \"tab\" is missing and does not " +
                "have an android:defaultValue")
    }
    // The check is on the class at runtime. Java enums implement Serializable, so an enum Tab
    // always passes.
    if (!Parcelable::class.java.isAssignableFrom(Tab::class.java) && !Serializable::class.java.isAssignableFrom(Tab::class.java)) {
        throw UnsupportedOperationException(Tab::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A key that is present but holds null fails here, separately from the missing-key check
    // above.
    _tab = savedStateHandle.get<Tab?>("tab")
        ?: throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value")
    run {
        if (!savedStateHandle.contains("deeplink")) {
            throw IllegalArgumentException("Required argument \"deeplink\" is missing and does " +
                    "not have an android:defaultValue")
        }
        if (!Parcelable::class.java.isAssignableFrom(Deeplink::class.java) &&
            !Serializable::class.java.isAssignableFrom(Deeplink::class.java)) {
            throw UnsupportedOperationException(Deeplink::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike tab, the deeplink key must exist but its value may be null, and the value is
        // passed on as is.
        _deeplink = savedStateHandle.get<Deeplink?>("deeplink")
    }
    return WebViewFragmentArgs(_tab, _deeplink)
}

/**
 * Creates an unmodifiable copy of this map.
 */
internal fun <K, V> LinkedHashMap<K, V>.toUnmodifiableMap(): Map<K, V> {
    // An empty map returns emptyMap() without making a copy.
    if (isEmpty()) {
        return emptyMap()
    }
    // Copying into a new LinkedHashMap before wrapping keeps insertion order. It also means later
    // changes to the receiver do not appear in the result.
    return Collections.unmodifiableMap(LinkedHashMap(this))
}
