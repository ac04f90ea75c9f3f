/*
 * When invoked, this Function0 calls l with null on the view model's errorEvent, then calls l with
 * Unit on its closeEvent, and returns Unit.
 */
package app.payment;

import androidx.lifecycle.m0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetActionAlt implements Function0 {
 public final int mode;
 public final PaymentMethodViewModel viewModel;

 public ResetActionAlt(PaymentMethodViewModel viewModel, int mode) {
     this.mode = mode;
     this.viewModel = viewModel;
 }

 @Override
 public final Object invoke() {
     // Both branches run the same steps in the same order, so no value of mode changes what invoke
     // does.
     switch (mode) {
         case 0:
             PaymentMethodViewModel viewModel = this.viewModel;
             viewModel.errorEvent.l(null);
             m0_2 target = viewModel.closeEvent;
             Unit unit = Unit.INSTANCE;
             target.l(unit);
             return unit;
         default:
             PaymentMethodViewModel viewModel1 = this.viewModel;
             viewModel1.errorEvent.l(null);
             m0_2 target1 = viewModel1.closeEvent;
             unit = Unit.INSTANCE;
             target1.l(unit);
             return unit;
     }
 }
}
