/*
 * Carries twenty-two values fixed at construction (ten strings before the int state, two more
 * strings later, a boolean counter flag, six lists, a TelemetryRange and a TelemetryEnvelope) and
 * writes them as tagged fields 2 to 23. Each field number is the matching constructor parameter's
 * position plus one, which is also the order the members are declared in. No field 1 is written.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import telemetry.model.TelemetryEnvelope;
import telemetry.model.TelemetryRange;
import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class WalletParams extends AbstractSafeParcelable {
   public static final Parcelable.Creator<WalletParams> CREATOR = new ParcelCreator(23);
   public final String accessToken;
   public final String previousPublicId;
   public final String uri;
   public final String title;
   public final String description;
   public final String legacyPublicId;
   public final String newPublicId;
   public final String challengeRequest;
   public final String challengeContext;
   public final String intentUri;
   public final int state;
   public final ArrayList actions;
   public final TelemetryRange timeRange;
   public final ArrayList orderedEvents;
   public final String error;
   public final String intentSelector;
   public final ArrayList phoneAttestations;
   public final boolean counterEnabled;
   public final ArrayList immediateFeedbackEvents;
   public final ArrayList lateFeedbackEvents;
   public final ArrayList delayedFeedbackEvents;
   public final TelemetryEnvelope telemetry;

   /**
    * Every argument is stored by reference, so the lists and nested objects are shared with the
    * caller; the final fields fix only the references, not their contents.
    */
   public WalletParams(String accessToken, String previousPublicId, String uri, String title, String description, String legacyPublicId, String newPublicId, String challengeRequest, String challengeContext, String intentUri, int state, ArrayList actions, TelemetryRange timeRange, ArrayList orderedEvents, String error, String intentSelector, ArrayList phoneAttestations, boolean counterEnabled, ArrayList immediateFeedbackEvents, ArrayList lateFeedbackEvents, ArrayList delayedFeedbackEvents, TelemetryEnvelope telemetry) {
      this.accessToken = accessToken;
      this.previousPublicId = previousPublicId;
      this.uri = uri;
      this.title = title;
      this.description = description;
      this.legacyPublicId = legacyPublicId;
      this.newPublicId = newPublicId;
      this.challengeRequest = challengeRequest;
      this.challengeContext = challengeContext;
      this.intentUri = intentUri;
      this.state = state;
      this.actions = actions;
      this.timeRange = timeRange;
      this.orderedEvents = orderedEvents;
      this.error = error;
      this.intentSelector = intentSelector;
      this.phoneAttestations = phoneAttestations;
      this.counterEnabled = counterEnabled;
      this.immediateFeedbackEvents = immediateFeedbackEvents;
      this.lateFeedbackEvents = lateFeedbackEvents;
      this.delayedFeedbackEvents = delayedFeedbackEvents;
      this.telemetry = telemetry;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      // For example, accessToken, the first parameter, is field 2, and intentUri, the tenth, is
      // field 11.
      SafeParcelWriter.writeString(dest, 2, this.accessToken);
      SafeParcelWriter.writeString(dest, 3, this.previousPublicId);
      SafeParcelWriter.writeString(dest, 4, this.uri);
      SafeParcelWriter.writeString(dest, 5, this.title);
      SafeParcelWriter.writeString(dest, 6, this.description);
      SafeParcelWriter.writeString(dest, 7, this.legacyPublicId);
      SafeParcelWriter.writeString(dest, 8, this.newPublicId);
      SafeParcelWriter.writeString(dest, 9, this.challengeRequest);
      SafeParcelWriter.writeString(dest, 10, this.challengeContext);
      SafeParcelWriter.writeString(dest, 11, this.intentUri);
      // The state int is field 12, behind a header declaring a 4-byte body.
      SafeParcelWriter.writeHeader(dest, 12, 4);
      dest.writeInt(this.state);
      // The six lists go through writeTypedList, which receives no flags, while the two nested
      // objects at 14 and 23 get the caller's flags through writeParcelable.
      SafeParcelWriter.writeTypedList(dest, 13, this.actions);
      // timeRange sits between the first two lists as field 14, matching its place among the
      // parameters.
      SafeParcelWriter.writeParcelable(dest, 14, this.timeRange, flags);
      SafeParcelWriter.writeTypedList(dest, 15, this.orderedEvents);
      // The strings error and intentSelector resume at fields 16 and 17, after the second list.
      SafeParcelWriter.writeString(dest, 16, this.error);
      SafeParcelWriter.writeString(dest, 17, this.intentSelector);
      SafeParcelWriter.writeTypedList(dest, 18, this.phoneAttestations);
      SafeParcelWriter.writeHeader(dest, 19, 4);
      // counterEnabled is written as 1 or 0 under field 19.
      dest.writeInt(this.counterEnabled ? 1 : 0);
      SafeParcelWriter.writeTypedList(dest, 20, this.immediateFeedbackEvents);
      SafeParcelWriter.writeTypedList(dest, 21, this.lateFeedbackEvents);
      SafeParcelWriter.writeTypedList(dest, 22, this.delayedFeedbackEvents);
      // telemetry, the twenty-second parameter, is the last field, 23, written before the object
      // is closed.
      SafeParcelWriter.writeParcelable(dest, 23, this.telemetry, flags);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
