/*
 * Carries a target tab, URL and optional referrer through Parcels, writing and reading the three
 * fields in the same order.
 */
package ch.jalnomex.app.shared

import android.os.Parcel
import android.os.Parcelable
import ch.jalnomex.app.shared.tabs.Tab

data class Deeplink(
    val tab: Tab,
    val url: String,
    val referrer: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Deeplink> = object : Parcelable.Creator<Deeplink> {
            override fun createFromParcel(source: Parcel) =
                Deeplink(Tab.valueOf(source.readString()!!), source.readString()!!, source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Deeplink>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tab.name)
        dest.writeString(url)
        dest.writeString(referrer)
    }
}
