/*
 * Captures the arguments of one of two render calls, chosen by which constructor ran, and replays
 * that call when invoked with a Composer. The text constructor sets variant 0 and replays
 * TitledTextSection. The payment constructor sets variant 1 and replays PaymentCallback.render.
 * The shared Object fields hold different types per variant, e.g. title is a String for variant 0
 * but a CardFormState for variant 1.
 */
package app.ui.compose;

import app.ui.internal.TransactionInfo;
import app.callbacks.CardFormState;
import app.callbacks.ModifierProvider;
import i3.ComposeStyle;
import j1.PaymentCallback;
import jp.Function2;
import jp.TextContent;
import app.dispatch3.Composer;
import app.dispatch3.ComposerUtils;
import n3.ContentSlot;
import n4.TextStyle;
import uo.Unit;

public final class ComposeAction implements Function2 {
    public final int variant;
    public final Object source;
    public final Object title;
    public final Object subtitle;
    public final Object style;
    public final float weight;
    public final Object tag;
    public final int flags;
    public final int index;

    public ComposeAction(ContentSlot contentSlot, CardFormState widgetModel, ModifierProvider modifierProvider, TransactionInfo transactionInfo, float f, ComposeStyle composeStyle, int i, int i2) {
        this.variant = 1;
        this.source = contentSlot;
        this.title = widgetModel;
        this.subtitle = modifierProvider;
        this.tag = transactionInfo;
        this.weight = f;
        this.style = composeStyle;
        this.flags = i;
        this.index = i2;
    }

    public ComposeAction(TextContent textContent, String str, String str2, TextStyle textStyle, float f, String str3, int i, int i2) {
        this.variant = 0;
        this.source = textContent;
        this.title = str;
        this.subtitle = str2;
        this.style = textStyle;
        this.weight = f;
        this.tag = str3;
        this.flags = i;
        this.index = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any variant other than 0 takes the payment branch, where the casts match exactly what
        // the second constructor stored.
        switch (this.variant) {
            case 0:
                // Bit 0 is set in the stored flags before they pass through updateChangedFlags,
                // and the second invoke argument is ignored.
                UiComponentsKt.TitledTextSection((TextContent) this.source, (String) this.title, (String) this.subtitle, (TextStyle) this.style, this.weight, (String) this.tag, (Composer) obj, ComposerUtils.updateChangedFlags(this.flags | 1), this.index);
                return Unit.INSTANCE;
            default:
                PaymentCallback.render((ContentSlot) this.source, (CardFormState) this.title, (ModifierProvider) this.subtitle, (TransactionInfo) this.tag, this.weight, (ComposeStyle) this.style, (Composer) obj, ComposerUtils.updateChangedFlags(this.flags | 1), this.index);
                return Unit.INSTANCE;
        }
    }
}
