/*
 * Holds two strings and two ints fixed at construction and writes them as fields 2 to 5: title,
 * subtitle, major and minor. No field 1 is written.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class Version extends AbstractSafeParcelable {
   public static final Parcelable.Creator<Version> CREATOR = new ParcelCreator(12);
   public final int major;
   public final int minor;
   public final String subtitle;
   public final String title;

   public Version(int major, int minor, String version, String subversion) {
      // The parameter named version becomes title, and the parameter named subversion becomes
      // subtitle.
      this.title = version;
      this.subtitle = subversion;
      this.major = major;
      this.minor = minor;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeString(dest, 2, this.title);
      SafeParcelWriter.writeString(dest, 3, this.subtitle);
      // Each int gets a header declaring a 4-byte body; major is field 4 and minor is field 5.
      SafeParcelWriter.writeHeader(dest, 4, 4);
      dest.writeInt(this.major);
      SafeParcelWriter.writeHeader(dest, 5, 4);
      dest.writeInt(this.minor);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
