/*
 * A singleton onboarding destination that parcels as a single int and is restored by the shared
 * creator built with type 0.
 */
package app.onboarding

import android.os.Parcel
import android.os.Parcelable

public data object OnboardingPortal : ParcelableDestination() {
    @JvmField
    public val CREATOR: Parcelable.Creator<ParcelableDestination> = OnboardingStepCreator(0)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
