/*
 * Two-way Function0 over a TransactionScreen: mode 0 calls showLoading on its transaction view
 * model, and any other mode passes Unit to the dialog view model's completionEvent.
 */
package app.payment;

import androidx.lifecycle.m0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowLoadingAction implements Function0 {
 public final int mode;
 public final TransactionScreen viewModel;

 public ShowLoadingAction(TransactionScreen viewModel, int mode) {
     this.mode = mode;
     this.viewModel = viewModel;
 }

 @Override
 public final Object invoke() {
     // Only 0 selects showLoading; every other mode, negative values included, takes the
     // completion path.
     switch (mode) {
         case 0:
             ((TransactionViewModel) viewModel.transactionViewModel.getValue()).showLoading();
             return Unit.INSTANCE;
         default:
             m0_2 completionEvent = ((DialogViewModel) viewModel.dialogViewModel.getValue()).completionEvent;
             Unit unit = Unit.INSTANCE;
             completionEvent.l(unit);
             return unit;
     }
 }
}
