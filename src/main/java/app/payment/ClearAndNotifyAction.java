/*
 * Deferred action for GooglePayMethod: it calls l with null on loadingLiveData, then calls l with
 * Unit.INSTANCE on completedLiveData, and returns Unit.INSTANCE.
 */
package app.payment;

import app.core.Unit;
import app.functions.Supplier;

public final class ClearAndNotifyAction implements Supplier {
    public final int kind;
    public final GooglePayMethod owner;

    public ClearAndNotifyAction(GooglePayMethod googlePayMethod, int kind) {
        this.kind = kind;
        this.owner = googlePayMethod;
    }

    @Override
    public final Object invoke() {
        // Every kind value runs the same two calls, and the loadingLiveData call always comes
        // first.
        switch (this.kind) {
            case 0:
                owner.loadingLiveData.l(null);
                owner.completedLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                owner.loadingLiveData.l(null);
                owner.completedLiveData.l(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
