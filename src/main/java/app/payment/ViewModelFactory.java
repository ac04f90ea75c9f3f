/*
 * Single factory for seven view-model kinds, chosen by the type code given at construction. Codes
 * 0 to 5 build PaymentMethodsViewModel, CreditCardViewModel, PayPalViewModel, GooglePayMethod,
 * TwintViewModel and KlarnaViewModel in that order, from argument cast to PaymentOptions. Any
 * other code builds PaymentErrorHandler from argument cast to Application.
 */
package app.payment;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {
 public final int type;
 public final Object argument;


 /**
  * type and argument must agree: codes 0 to 5 need a PaymentOptions and any other code needs an
  * Application, or create fails with ClassCastException.
  */
 public ViewModelFactory(int type, Object argument) {
     this.type = type;
     this.argument = argument;
 }

 @Override
 public final ViewModel create(Class modelClass) {
     // Each case also checks the requested class. Type 4 with TwintViewModel.class builds a new
     // TwintViewModel, while type 4 with CreditCardViewModel.class throws IllegalStateException.
     switch (type) {
         case 0:
             if (modelClass.isAssignableFrom(PaymentMethodsViewModel.class)) {
                 return new PaymentMethodsViewModel((PaymentOptions) argument);
             }
             throw new IllegalStateException("Check failed.");
         case 1:
             if (modelClass.isAssignableFrom(CreditCardViewModel.class)) {
                 return new CreditCardViewModel((PaymentOptions) argument);
             }
             throw new IllegalStateException("Check failed.");
         case 2:
             if (modelClass.isAssignableFrom(PayPalViewModel.class)) {
                 return new PayPalViewModel((PaymentOptions) argument);
             }
             throw new IllegalStateException("Check failed.");
         case 3:
             if (modelClass.isAssignableFrom(GooglePayMethod.class)) {
                 return new GooglePayMethod((PaymentOptions) argument);
             }
             throw new IllegalStateException("Check failed.");
         case 4:
             if (modelClass.isAssignableFrom(TwintViewModel.class)) {
                 return new TwintViewModel((PaymentOptions) argument);
             }
             throw new IllegalStateException("Check failed.");
         case 5:
             if (modelClass.isAssignableFrom(KlarnaViewModel.class)) {
                 return new KlarnaViewModel((PaymentOptions) argument);
             }
             throw new IllegalStateException("Check failed.");
         // Covers every code outside 0 to 5, negatives included.
         default:
             if (modelClass.isAssignableFrom(PaymentErrorHandler.class)) {
                 return new PaymentErrorHandler((Application) argument);
             }
             throw new IllegalStateException("Check failed.");
     }
 }
}
