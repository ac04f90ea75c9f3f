/*
 * Restores onboarding destinations from a parcel. Each branch consumes the one int that
 * writeToParcel writes and returns the same object, so no per-instance state is carried across.
 * Type 0 gives OnboardingPortal, type 1 gives OnboardingPush, and any other value gives
 * OnboardingSurvey.
 */
package app.onboarding

import android.os.Parcel
import android.os.Parcelable

// One creator shared by the onboarding destinations; type selects the singleton to restore.
internal class OnboardingStepCreator(private val type: Int) :
    Parcelable.Creator<ParcelableDestination> {
    public override fun createFromParcel(source: Parcel): ParcelableDestination = when (type) {
        0 -> {
            source.readInt()
            OnboardingPortal
        }
        1 -> {
            source.readInt()
            OnboardingPush
        }
        else -> {
            source.readInt()
            OnboardingSurvey
        }
    }

    /**
     * Each array is typed to its concrete object but cast to the common element type that the
     * interface requires; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun newArray(size: Int): Array<ParcelableDestination?> = when (type) {
        0 -> arrayOfNulls<OnboardingPortal>(size) as Array<ParcelableDestination?>
        1 -> arrayOfNulls<OnboardingPush>(size) as Array<ParcelableDestination?>
        else -> arrayOfNulls<OnboardingSurvey>(size) as Array<ParcelableDestination?>
    }
}
