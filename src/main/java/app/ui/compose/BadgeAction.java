/*
 * Stores the arguments of a CountBadgeButton call so that invoking it with a Composer draws the
 * same badge button again.
 */
package app.ui.compose;

import jp.Function2;
import jp.Supplier;
import app.dispatch3.Composer;
import app.dispatch3.ComposerUtils;
import uo.Unit;

public final class BadgeAction implements Function2 {
    public final int count;
    public final Integer badge;
    public final boolean visible;
    public final Supplier label;
    public final int index;

    public BadgeAction(int i, Integer num, boolean z, Supplier supplier, int i2, int i3) {
        this.count = i;
        this.badge = num;
        this.visible = z;
        this.label = supplier;
        this.index = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer or the cast fails, and the second argument is
        // ignored; the stored index goes in as the final argument.
        UiComponentsKt.CountBadgeButton(this.count, this.badge, this.visible, this.label, (Composer) obj, ComposerUtils.updateChangedFlags(1), this.index);
        return Unit.INSTANCE;
    }
}
