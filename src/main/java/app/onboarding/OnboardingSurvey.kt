/*
 * A singleton onboarding destination that parcels as one int and is restored by the shared creator
 * built with type 2.
 */
package app.onboarding

import android.os.Parcel
import android.os.Parcelable

public data object OnboardingSurvey : ParcelableDestination() {
    @JvmField
    public val CREATOR: Parcelable.Creator<ParcelableDestination> = OnboardingStepCreator(2)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
