/*
 * Parcelable web view type holding a tab. The tab is written to a parcel as its name and rebuilt
 * by looking that name up.
 */
package app.async

import android.os.Parcel
import android.os.Parcelable
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shared.webview.WebViewType

internal data class DeepLink(val tab: Tab) : WebViewType() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tab.name)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DeepLink> = object : Parcelable.Creator<DeepLink> {
            // Throws if the string read back is null or matches no Tab name, for example a name
            // written by a different Tab set.
            override fun createFromParcel(source: Parcel) = DeepLink(Tab.valueOf(source.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<DeepLink>(size)
        }
    }
}
