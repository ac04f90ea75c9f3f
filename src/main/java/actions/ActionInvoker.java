package actions;

import model.Action;

import lang.Unit;

import functions.ElementBlock;
import functions.Supplier;

/**
 * Wraps a single call of target with action, for use as a no-argument Supplier.
 */
public final class ActionInvoker implements Supplier {
    public final int mode;
    public final ElementBlock target;
    public final Action action;

    public ActionInvoker(ElementBlock target, Action action, int mode) {
        this.mode = mode;
        this.target = target;
        this.action = action;
    }

    @Override
    public Object invoke() {
        // Both branches make the same call, so mode does not change the outcome.
        switch (this.mode) {
            case 0:
                this.target.call(this.action);
                break;
            default:
                this.target.call(this.action);
                break;
        }
        return Unit.INSTANCE;
    }
}
