/*
 * Writes an optional string list as field 1 of a tagged object.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class ItemList extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ItemList> CREATOR = new ParcelCreator(13);
   public ArrayList items;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      ArrayList entries = this.items;
      // With a null list, field 1 is left out and the object is written with no fields at all.
      if (entries != null) {
         // The list is bracketed by a begin/finish pair with id 1, the same pairing used for the
         // outer object.
         int offset2 = SafeParcelWriter.beginObjectHeader(dest, 1);
         dest.writeStringList(entries);
         SafeParcelWriter.finishObjectHeader(dest, offset2);
      }
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
