/*
 * Deferred action bound to a CreditCardFragment, where kind picks the job. Kinds 0 and 1 return
 * the fragment's parent host. Kind 2 builds a PaymentViewModelFactory from the card input fields.
 * Kind 3 closes the registration view model. Kind 4 and any other value reset the credit card view
 * model and refresh it.
 */
package app.payment;

import app.async.LazyState;
import app.core.Unit;
import app.functions.Supplier;

public final class ProvideStateAction implements Supplier {
    public final int kind;
    public final CreditCardFragment viewModel;

    public ProvideStateAction(CreditCardFragment viewModel, int i) {
        this.kind = i;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 both return getParentHost() as it is.
                return viewModel.getParentHost();
            case 1:
                return viewModel.getParentHost();
            case 2: {
                // cardInputState must hold a CardInputViewModel, or each cast below throws. The
                // five factory arguments come from static fields of CardInputFields, not from this
                // instance.
                LazyState lazyState = viewModel.cardInputState;
                CardInputViewModel input = (CardInputViewModel) lazyState.getValue();
                SaveOption save = CardInputFields.save;
                input = (CardInputViewModel) lazyState.getValue();
                CvvField cvv = CardInputFields.cvv;
                input = (CardInputViewModel) lazyState.getValue();
                DccDisplay displayDcc = CardInputFields.displayDcc;
                input = (CardInputViewModel) lazyState.getValue();
                CardReference cardReference = CardInputFields.cardReference;
                input = (CardInputViewModel) lazyState.getValue();
                AliasField alias = CardInputFields.alias;
                return new PaymentViewModelFactory(save, cvv, displayDcc, cardReference, alias);
            }
            case 3:
                ((PaymentViewModel2) viewModel.registrationViewModel.getValue()).close();
                return Unit.INSTANCE;
            case 4: {
                // Kind 4 and any higher kind share this reset. transactionViewModel must hold a
                // CreditCardViewModel. The loading flag and the processing state are both cleared
                // before refresh is called, so refresh runs with both already off.
                CreditCardViewModel creditCardViewModel = (CreditCardViewModel) viewModel.transactionViewModel.getValue();
                creditCardViewModel.uiState.loading = false;
                creditCardViewModel.setProcessing(false);
                creditCardViewModel.refresh();
                return Unit.INSTANCE;
            }
            default: {
                CreditCardViewModel creditCardViewModel2 = (CreditCardViewModel) viewModel.transactionViewModel.getValue();
                creditCardViewModel2.uiState.loading = false;
                creditCardViewModel2.setProcessing(false);
                creditCardViewModel2.refresh();
                return Unit.INSTANCE;
            }
        }
    }
}
