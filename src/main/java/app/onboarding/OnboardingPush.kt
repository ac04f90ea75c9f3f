/*
 * A singleton onboarding destination that parcels as one int and is restored by the shared creator
 * with type 1.
 */
package app.onboarding

import android.os.Parcel
import android.os.Parcelable

public data object OnboardingPush : ParcelableDestination() {
    @JvmField
    public val CREATOR: Parcelable.Creator<ParcelableDestination> = OnboardingStepCreator(1)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
