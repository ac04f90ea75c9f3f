/*
 * Wraps a one-argument callback and a Region so the pair can be run later as a no-argument
 * function that returns Unit.
 */
package actions;

// model.Action is the portal (app.portal.config.Region), as in SelectionHandler's PortalPickerSheet call.
import app.portal.config.Region;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function0<Object> {
    public final int mode;
    public final Function1<Object, Object> target;
    public final Region action;

    public ActionInvoker(Function1<Object, Object> target, Region action, int mode) {
        this.mode = mode;
        this.target = target;
        this.action = action;
    }

    @Override
    public Object invoke() {
        // Both branches do the same work, so mode does not change the outcome: target receives the
        // stored Region, and its return value is replaced by Unit.
        switch (this.mode) {
            case 0:
                this.target.invoke(this.action);
                break;
            default:
                this.target.invoke(this.action);
                break;
        }
        return Unit.INSTANCE;
    }
}
