/*
 * Holds one int taken from a ValueSource and serves as API options whose equality and hash vary
 * only with that int.
 */
package app.wallet;

import java.util.Arrays;

import app.api.ApiOptions;
import app.client.EqualityUtil;
import app.model.ValueSource;

public final class ValueHolder implements ApiOptions {
   public final int value;

   public ValueHolder(ValueSource builder) {
      this.value = builder.value;
   }

   @Override
   public final boolean equals(Object obj) {
      if (!(obj instanceof ValueHolder)) {
         return false;
      }
      ValueHolder holder = (ValueHolder) obj;
      Integer source = Integer.valueOf(1);
      // The last three comparisons put the same value on both sides, so the outcome turns on value
      // alone.
      return EqualityUtil.areEqual(this.value, holder.value)
              && EqualityUtil.areEqual(source, source)
              && EqualityUtil.areEqual(null, null)
              && EqualityUtil.areEqual(Boolean.valueOf(true), Boolean.valueOf(true));
   }

   @Override
   public final int hashCode() {
      // Every entry other than value is constant, so two holders with value 4 hash alike, which
      // matches equals.
      return Arrays.hashCode(new Object[]{this.value, Integer.valueOf(1), null, Boolean.valueOf(true)});
   }
}
