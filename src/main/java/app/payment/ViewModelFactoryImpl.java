/*
 * The constructor picks the product. The Application form sets type 1, so create builds a
 * PaymentViewModel2; the PaymentDetails form sets type 0 and builds a PaymentDetailsViewModel.
 * Both pass along the PaymentOptions owner.
 */
package app.payment;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryImpl implements ViewModelProvider.Factory {
 public final int type;
 public final Object argument;
 public final PaymentOptions owner;

 public ViewModelFactoryImpl(Application argument, PaymentOptions owner) {
     this.type = 1;
     this.argument = argument;
     this.owner = owner;
 }

 public ViewModelFactoryImpl(PaymentOptions owner, PaymentDetails argument) {
     this.type = 0;
     this.owner = owner;
     this.argument = argument;
 }

 @Override
 public final ViewModel create(Class modelClass) {
     // A requested class that is not assignable from the chosen product throws, even when it
     // matches the other constructor's product.
     switch (type) {
         case 0:
             if (modelClass.isAssignableFrom(PaymentDetailsViewModel.class)) {
                 return (ViewModel)(new PaymentDetailsViewModel(owner, (PaymentDetails)this.argument));
             } else {
                 throw new IllegalStateException("Check failed.");
             }
         default:
             if (modelClass.isAssignableFrom(PaymentViewModel2.class)) {
                 return (ViewModel)(new PaymentViewModel2((Application)this.argument, owner));
             } else {
                 throw new IllegalStateException("Check failed.");
             }
     }
 }
}
