/*
 * When invoked, this Function0 calls l with null on the view model's errorEvent, then calls l with
 * Unit on its savedCardList, and returns Unit.
 */
package app.payment;

import androidx.lifecycle.m0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
 public final int mode;
 public final PaymentViewModel2 viewModel;

 public ResetAction(PaymentViewModel2 viewModel, int mode) {
     this.mode = mode;
     this.viewModel = viewModel;
 }

 @Override
 public final Object invoke() {
     // Both branches run the same steps in the same order, so no value of mode changes what invoke
     // does.
     switch (mode) {
         case 0:
             PaymentViewModel2 viewModel = this.viewModel;
             viewModel.errorEvent.l(null);
             m0_2 savedCardList = viewModel.savedCardList;
             Unit unit = Unit.INSTANCE;
             savedCardList.l(unit);
             return unit;
         default:
             PaymentViewModel2 viewModel1 = this.viewModel;
             viewModel1.errorEvent.l(null);
             m0_2 savedCardList1 = viewModel1.savedCardList;
             unit = Unit.INSTANCE;
             savedCardList1.l(unit);
             return unit;
     }
 }
}
