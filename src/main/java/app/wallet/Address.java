/*
 * Writes a postal address and its contact details to a Parcel as tagged fields: nine strings under
 * fields 2 to 10, the primary flag under 11 and the note under 12. No field 1 is written.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class Address extends AbstractSafeParcelable {
   public static final Parcelable.Creator<Address> CREATOR = new ParcelCreator(16);
   public String city;
   public String country;
   public String email;
   public String line1;
   public String line2;
   public String name;
   public String note;
   public String phone;
   public String postalCode;
   public boolean primary;
   public String state;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      // Field numbers are part of the written layout, so renumbering one changes what a reader of
      // the parcel gets.
      SafeParcelWriter.writeString(dest, 2, this.name);
      SafeParcelWriter.writeString(dest, 3, this.line1);
      SafeParcelWriter.writeString(dest, 4, this.line2);
      SafeParcelWriter.writeString(dest, 5, this.city);
      SafeParcelWriter.writeString(dest, 6, this.state);
      SafeParcelWriter.writeString(dest, 7, this.postalCode);
      SafeParcelWriter.writeString(dest, 8, this.country);
      SafeParcelWriter.writeString(dest, 9, this.phone);
      SafeParcelWriter.writeString(dest, 10, this.email);
      // The boolean goes out as an int, 1 for true and 0 for false, behind a 4-byte header for
      // field 11.
      int primary = this.primary ? 1 : 0;
      SafeParcelWriter.writeHeader(dest, 11, 4);
      dest.writeInt(primary);
      SafeParcelWriter.writeString(dest, 12, this.note);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
