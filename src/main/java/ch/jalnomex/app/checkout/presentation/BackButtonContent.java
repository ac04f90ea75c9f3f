/*
 * Composable content lambda whose behaviour depends on the constructor that built it. Variant 0
 * draws a left-arrow image button, labelled with the back string, that calls onBack, but only when
 * showBackButton is true; when the flag is false it draws nothing. Variant 1 hands the same flag
 * and callback to BackNavigation.show. PaymentSectionContent uses variant 0 as the header of an
 * elevated card.
 */
package ch.jalnomex.app.checkout.presentation;

import com.galaxusapp.R;

import common.BackNavigation;
import common.Painters;
import common.StringResources;
import core.Unit;
import app.ui.compose.UiComponentsKt;
import functions.Function0;
import functions.Function2;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.NodeUpdates;

public final class BackButtonContent implements Function2 {
    public final int variant;
    public final Function0 onBack;
    public final boolean showBackButton;

    public BackButtonContent(boolean z2, Function0 supplier) {
        this.variant = 0;
        this.showBackButton = z2;
        this.onBack = supplier;
    }

    /**
     * The int argument only selects variant 1; its value is never stored or read.
     */
    public BackButtonContent(boolean z2, Function0 supplier, int i2) {
        this.variant = 1;
        this.showBackButton = z2;
        this.onBack = supplier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.variant;
        Composer CompositionLocalProvider = (Composer) obj;
        Integer flags = (Integer) obj2;
        switch (i2) {
            case 0:
                int iIntValue = flags;
                ComposerImpl composer = (ComposerImpl) CompositionLocalProvider;
                // Passes bit 0 of the changed flags, and whether the low two bits differ from 2,
                // to the composer, which decides whether to run the body or skip the group.
                if (composer.shouldExecute(iIntValue & 1, (iIntValue & 3) != 2)) {
                    if (this.showBackButton) {
                        // Each branch opens a group with its own key, so the slot contents stay
                        // separate when showBackButton flips; both groups are closed by the shared
                        // end below.
                        composer.startReplaceGroup(40708165);
                        UiComponentsKt.ImageButton(null, Painters.load(R.drawable.ic_arrow_left, composer, 6), StringResources.get(composer, R.string.back), this.onBack, null, composer, 64, 17);
                    } else {
                        composer.startReplaceGroup(39197969);
                    }
                    composer.end(false);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // The caller's flags are only null-checked; fresh flags derived from 1 are passed
                // on instead.
                flags.getClass();
                int changedFlags = NodeUpdates.updateChangedFlags(1);
                BackNavigation.show(this.showBackButton, this.onBack, CompositionLocalProvider, changedFlags);
                return Unit.INSTANCE;
        }
    }
}
