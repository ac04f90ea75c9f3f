package ch.jalnomex.app.shared

import android.os.Parcel
import android.os.Parcelable
import ch.jalnomex.app.shared.tabs.Tab
import telemetry.model.ParcelCreator

data class Deeplink(
    val tab: Tab,
    val url: String,
    val referrer: String?,
) : Parcelable {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Deeplink> = ParcelCreator(20) as Parcelable.Creator<Deeplink>
    }

    override fun describeContents(): Int = 0

    /**
     * CREATOR must read these three strings in this order. The tab is stored by name, and the
     * referrer may be null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tab.name)
        dest.writeString(url)
        dest.writeString(referrer)
    }
}
