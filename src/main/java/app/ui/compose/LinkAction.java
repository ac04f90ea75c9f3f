/*
 * Stores a SearchTextField call's text, icon, state, flags and optional count so that invoking it
 * with a Composer renders the same field again.
 */
package app.ui.compose;

import app.callbacks.CardFormState;
import jp.ElementBlock;
import jp.Function2;
import app.dispatch3.Composer;
import app.dispatch3.ComposerUtils;
import uo.Unit;

public final class LinkAction implements Function2 {
    public final String text;
    public final ElementBlock icon;
    public final CardFormState compose;
    public final boolean read;
    public final String weight;
    public final Integer count;
    public final boolean content;

    public LinkAction(String str, ElementBlock elementBlock, CardFormState cardFormState, boolean z, String str2, Integer num, boolean z2, int i) {
        this.text = str;
        this.icon = elementBlock;
        this.compose = cardFormState;
        this.read = z;
        this.weight = str2;
        this.count = num;
        this.content = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Passes the constant 385 to updateChangedFlags rather than a stored flag value and gives
        // no index argument; the second invoke argument is ignored.
        UiComponentsKt.SearchTextField(this.text, this.icon, this.compose, this.read, this.weight, this.count, this.content, (Composer) obj, ComposerUtils.updateChangedFlags(385));
        return Unit.INSTANCE;
    }
}
