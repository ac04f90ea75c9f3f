package app.async

import android.os.Parcel
import android.os.Parcelable
import app.parcel.WebViewTypeCreator
import ch.jalnomex.app.shared.webview.WebViewType

/**
 * Singleton web view type; its session receives the help assistant state updates.
 */
data object ZendaVia : WebViewType() {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<ZendaVia> = WebViewTypeCreator(24)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
