/*
 * Makes the singleton Checkout web view type parcelable by writing one int and returning the same
 * object when it is read.
 */
package app.async

import android.os.Parcel
import android.os.Parcelable
import ch.jalnomex.app.shared.webview.WebViewType

data object Checkout : WebViewType() {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<Checkout> = object : Parcelable.Creator<Checkout> {
        // Reads the int that writeToParcel wrote so the parcel position stays matched, then
        // ignores its value.
        override fun createFromParcel(source: Parcel) = source.readInt().let { Checkout }

        override fun newArray(size: Int) = arrayOfNulls<Checkout>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
