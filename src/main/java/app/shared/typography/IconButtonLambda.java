/*
 * Composable callback that renders IconButtonUi.IconButton from a stored title resource, which may
 * be null, an icon resource and a click action. Beyond a type check, it ignores the flags it is
 * invoked with.
 */
package app.shared.typography;

import runtime.Composer;
import runtime.Paginator;

import ui.IconButtonUi;

import lang.Unit;

import functions.Function2;
import functions.Supplier;

public final class IconButtonLambda implements Function2 {
    public final Integer titleRes;
    public final int iconRes;
    public final Supplier onClick;
    public final int flags;

    public IconButtonLambda(Integer titleRes, int iconRes, Supplier onClick, int flags) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).getClass();
        // The stored flags get bit 1 set before updateChangedFlags, so stored flags 6 are passed
        // on as 7.
        IconButtonUi.IconButton(this.titleRes, this.iconRes, this.onClick, composer, Paginator.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
