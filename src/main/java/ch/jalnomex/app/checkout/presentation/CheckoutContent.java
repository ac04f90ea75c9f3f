/*
 * Two-level composable content for CheckoutFragment. Variant 1 wraps a remembered variant-0
 * instance in AppTheme. Variant 0 shows CheckoutScreen for the fragment's view model. Both
 * variants skip their body when the composer, given the changed flags, reports that no work is
 * needed, and both return Unit.
 */
package ch.jalnomex.app.checkout.presentation;

import common.AppTheme;
import common.CheckoutScreen;
import core.Unit;
import functions.Function2;
import lambdas.ComposableLambdas;
import runtime.Composer;
import runtime.ComposerImpl;

public final class CheckoutContent implements Function2 {
    public final int variant;
    public final CheckoutFragment fragment;

    public CheckoutContent(CheckoutFragment checkoutFragment, int i2) {
        this.variant = i2;
        this.fragment = checkoutFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composerArg = (Composer) obj;
                int num = (Integer) obj2;
                ComposerImpl composer = (ComposerImpl) composerArg;
                // Bit 0 and the low-two-bits test against 2 let the composer decide whether to
                // draw; when it doesn't, the previous output is kept through skipToGroupEnd.
                if (composer.shouldExecute(num & 1, (num & 3) != 2)) {
                    // The view model is looked up when this runs, not captured when the lambda is
                    // built.
                    CheckoutScreen.show(this.fragment.getViewModel(), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composerArg2 = (Composer) obj;
                int num2 = (Integer) obj2;
                ComposerImpl composer2 = (ComposerImpl) composerArg2;
                // Uses the same skip test as variant 0, so the themed wrapper is also skipped when
                // nothing changed.
                if (composer2.shouldExecute(num2 & 1, (num2 & 3) != 2)) {
                    // Wraps the screen content (variant 0) in the app theme
                    AppTheme.apply(ComposableLambdas.remember(1721058305, new CheckoutContent(this.fragment, 0), composer2), composer2, 6);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
