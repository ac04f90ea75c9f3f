/*
 * Serves as RenderPanel's restart callback: it keeps every argument of one RenderPanel call and,
 * when invoked with a Composer, calls RenderPanel again with those arguments.
 */
package app.ui.compose;

import jp.Function2;
import app.dispatch3.Composer;
import app.dispatch3.ComposerUtils;
import u2.ComposableFunction;
import uo.Unit;

public final class SectionAction implements Function2 {
    public final Function2 leading;
    public final ComposableFunction leadingState;
    public final Function2 trailing;
    public final ComposableFunction trailingState;
    public final float weight;
    public final boolean enabled;
    public final int flags;
    public final int index;

    public SectionAction(Function2 function2, ComposableFunction composableFunction, Function2 function22, ComposableFunction composableFunction2, float f, boolean z, int i, int i2) {
        this.leading = function2;
        this.leadingState = composableFunction;
        this.trailing = function22;
        this.trailingState = composableFunction2;
        this.weight = f;
        this.enabled = z;
        this.flags = i;
        this.index = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Sets bit 0 of the saved change flags before updateChangedFlags and passes index back as
        // the defaults mask, so parameters that were defaulted on the first call are defaulted
        // again.
        Components.RenderPanel(this.leading, this.leadingState, this.trailing, this.trailingState, this.weight, this.enabled, (Composer) obj, ComposerUtils.updateChangedFlags(this.flags | 1), this.index);
        return Unit.INSTANCE;
    }
}
