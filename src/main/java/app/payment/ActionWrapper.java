/*
 * Final subclass that passes a Function0 straight to CallbackAction, adding nothing.
 */
package app.payment;

import kotlin.jvm.functions.Function0;

public final class ActionWrapper extends CallbackAction {
    public ActionWrapper(Function0 action) {
        super(action);
    }
}
