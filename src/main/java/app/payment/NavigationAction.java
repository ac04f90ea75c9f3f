/*
 * Deferred action for CardFormFragment. kind 0 returns a host found by walking up the fragment's
 * parent hosts. Any other kind closes the registration view model and returns Unit.INSTANCE.
 */
package app.payment;

import app.core.Unit;
import app.functions.Supplier;
import app.ui.ActivityHost;

public final class NavigationAction implements Supplier {
    public final int kind;
    public final CardFormFragment owner;

    public NavigationAction(CardFormFragment cardFormFragment, int kind) {
        this.kind = kind;
        this.owner = cardFormFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ActivityHost activityHost = this.owner;
                // Goes one level further up unless the direct parent is the payment host.
                return activityHost.getParentHost() instanceof PaymentHost ? activityHost.getParentHost() : activityHost.getParentHost().getParentHost();
            // registrationViewModel must hold a PaymentViewModel2, or the cast throws before close
            // runs.
            default:
                ((PaymentViewModel2) this.owner.registrationViewModel.getValue()).close();
                return Unit.INSTANCE;
        }
    }
}
