/*
 * Abstract base that only marks subclasses as Android Parcelable and adds no members.
 */
package app.onboarding;

import android.os.Parcelable;

public abstract class ParcelableDestination implements Parcelable {}
