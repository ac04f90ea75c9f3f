/*
 * Holds CVV entry state in four mutable public fields, starting with an empty cvv, an expected
 * length of 3 and both flags false, and compares by all four.
 */
package app.payment;

/**
* Model class to hold the state of the card CVV.
*/
public final class CreditCardCvvModel {

   public String cvv = "";
   public int cvvLength = 3;
   public boolean isCvvOptional = false;
   public boolean cvvNotNeeded = false;

   /**
    * Returns true when cvvNotNeeded is set or cvv has exactly cvvLength characters, and
    * isCvvOptional has no effect. With the defaults, "" gives false and "123" gives true.
    */
   public final boolean isComplete() {
       boolean complete;
       if (!this.cvvNotNeeded && this.cvv.length() != this.cvvLength) {
           complete = false;
       } else {
           complete = true;
       }

       return complete;
   }

   @Override
   public final String toString() {
       return "CreditCardCVVModel(cvv=" + this.cvv + ", cvvLength=" + this.cvvLength + ", isCvvOptional=" + this.isCvvOptional + ", cvvNotNeeded=" + this.cvvNotNeeded + ')';
   }

   @Override
   public final int hashCode() {
       int cvvHash = this.cvv.hashCode();
       int lengthHash = Integer.hashCode(this.cvvLength);
       int optionalHash = Boolean.hashCode(this.isCvvOptional);
       // Folds the hashes as ((cvv*31 + length)*31 + optional)*31 + notNeeded over the fields that
       // equals compares. Because these fields are mutable, changing one while the object is a
       // hash key changes its hash.
       return (Boolean.hashCode(this.cvvNotNeeded) + (optionalHash + (lengthHash + cvvHash * 31) * 31) * 31);
   }

   @Override
   public final boolean equals(Object other) {
       boolean equal;
       if (this != other) {
           if (other instanceof CreditCardCvvModel) {
               CreditCardCvvModel model = (CreditCardCvvModel)other;
               if (this.cvv.equals(model.cvv) && this.cvvLength == model.cvvLength && this.isCvvOptional == model.isCvvOptional && this.cvvNotNeeded == model.cvvNotNeeded) {
                   equal = true;
                   return equal;
               }
           }

           equal = false;
       } else {
           equal = true;
       }

       return equal;
   }
}
