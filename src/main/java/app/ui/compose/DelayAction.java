/*
 * Keeps the arguments of a LoadingIndicator call, including its delay in milliseconds, and draws
 * that indicator again when invoked with a Composer.
 */
package app.ui.compose;

import app.callbacks.CardFormState;
import jp.Function2;
import app.dispatch3.Composer;
import app.dispatch3.ComposerUtils;
import uo.Unit;

public final class DelayAction implements Function2 {
    public final CardFormState content;
    public final ViewStateCallback state;
    public final long delayMillis;
    public final int flags;
    public final int index;

    public DelayAction(CardFormState cardFormState, ViewStateCallback viewStateCallback, long j, int i, int i2) {
        this.content = cardFormState;
        this.state = viewStateCallback;
        this.delayMillis = j;
        this.flags = i;
        this.index = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Bit 0 is ORed into the stored flags before updateChangedFlags; the second argument is
        // unused.
        UiComponentsKt.LoadingIndicator(this.content, this.state, this.delayMillis, (Composer) obj, ComposerUtils.updateChangedFlags(this.flags | 1), this.index);
        return Unit.INSTANCE;
    }
}
