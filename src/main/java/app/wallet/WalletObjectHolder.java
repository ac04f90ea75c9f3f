/*
 * Holds a CommonWalletObject, an account name and a version, and writes them as version (1),
 * account name (3) and object (4). Which object is kept depends on the version given to the
 * constructor.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.wobs.CommonWalletObject;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class WalletObjectHolder extends AbstractSafeParcelable {
   public static final Parcelable.Creator<WalletObjectHolder> CREATOR = new ParcelCreator(25);
   public final String accountName;
   public final CommonWalletObject walletObject;
   public final int version;

   public WalletObjectHolder(int version, String walletObjectId, String accountName, CommonWalletObject walletObject) {
      this.version = version;
      this.accountName = accountName;
      // Versions below 3 only carry the object's id
      if (version < 3) {
         // For example, version 2 with id "x" keeps a fresh object whose a is "x" and ignores the
         // walletObject argument.
         this.walletObject = new CommonWalletObject();
         this.walletObject.a = walletObjectId;
         return;
      }
      // From version 3 on, the id argument is dropped and the given object is kept as is, even if
      // it is null.
      this.walletObject = walletObject;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeHeader(dest, 1, 4);
      dest.writeInt(this.version);
      SafeParcelWriter.writeString(dest, 3, this.accountName);
      SafeParcelWriter.writeParcelable(dest, 4, this.walletObject, flags);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
