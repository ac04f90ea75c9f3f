/*
 * Parcelable web view type holding a tab. The tab is written to a parcel as its name and rebuilt
 * by looking that name up.
 */
package app.async

import android.os.Parcel
import android.os.Parcelable
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shared.webview.WebViewType

internal data class TabLink(val tab: Tab) : WebViewType() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tab.name)
    }

    /**
     * Replaces the data class default, so the text reads Tab(tab=...) rather than
     * TabLink(tab=...).
     */
    override fun toString(): String = "Tab(tab=$tab)"

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TabLink> = object : Parcelable.Creator<TabLink> {
            // Throws if the string read back is null or matches no Tab name.
            override fun createFromParcel(source: Parcel) = TabLink(Tab.valueOf(source.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<TabLink>(size)
        }
    }
}
