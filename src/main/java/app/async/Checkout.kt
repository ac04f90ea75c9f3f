package app.async

import android.os.Parcel
import android.os.Parcelable
import app.parcel.WebViewTypeCreator
import ch.jalnomex.app.shared.webview.WebViewType

/**
 * Singleton web view type whose parcel form is a single int.
 */
data object Checkout : WebViewType() {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<Checkout> = WebViewTypeCreator(22)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
