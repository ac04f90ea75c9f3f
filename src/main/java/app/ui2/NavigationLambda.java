/*
 * Serves as the body for several composable navigation callbacks, picking the body by kind. It
 * passes value along as the resource id or argument. Kinds 0 to 3 forward value, the composer and
 * the change flags to route, preview or navigation functions. Kind 4 and every other kind above 5
 * render a string resource as a menu item with a remembered modifier block. Kind 5 renders an icon
 * resource tinted from the theme palette.
 */
package app.ui2;

import app.callbacks.ModifierDefaults;
import app.callbacks.Modifier2;

import ch.jalnomex.app.onboarding.navigation.OnboardingNavigationKt;
import ch.jalnomex.app.settings.featureFlags.SettingsFeatureFlagsScreenKt;
import ch.jalnomex.app.shop.presentation.visual_search.VisualSearchNavigationKt;

import app.payment.flow.MenuItemObserver;

import imaging.PaymentCallback;

import functions.ElementBlock;
import functions.Function2;

import semantics.ModifierFactory;

import app.dispatch3.Composer;
import app.dispatch3.ComposerImpl;
import app.dispatch3.EmptyMarker;

import text.TextStyle;

import theme.ThemeTokens;

import app.util.IconResources;
import app.util.StringResources;

import base.Unit;

import handlers.ArityLambda;

import style.LambdaStub;

import app.shared.typography.CustomTypography;
import app.shared.typography.SpacingDefaults;

import app.search.VisualSearchFunction1;

public final class NavigationLambda implements Function2 {
    public final int kind;
    public final int value;

    /**
     * The argument order is value first, then kind, the reverse of the field order.
     */
    public NavigationLambda(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override  // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer navc = (Composer)obj;
        // The second argument is the composer's change-flag bits, boxed as an Integer.
        int i = (Integer)obj2;
        switch (kind) {
            case 0: {
                // Kinds 0 to 3 do no work here. They pass value, composer and flags to the target
                // function and return its result.
                return SettingsFeatureFlagsScreenKt.routeUpdateScope(
                        this.value,
                        navc, i);
            }
            case 1: {
                return SettingsFeatureFlagsScreenKt.previewUpdateScope(
                        this.value,
                        navc, i);
            }
            case 2: {
                return VisualSearchNavigationKt.updateVisualSearchNavigation(
                        this.value,
                        navc, i);
            }
            case 3: {
                return OnboardingNavigationKt.recomposeOnboardingNavigation(
                        this.value,
                        navc, i);
            }
            case 4: {
                // For example, i = 2 gives changed false and flags 0, and i = 3 gives changed true
                // and flags 1. Execution depends on what shouldExecute returns for these two
                // values.
                boolean changed = (i & 3) != 2 ? true : false;
                int flags = i & 1;
                if (((ComposerImpl) navc).shouldExecute(flags, changed)) {

                    String str = StringResources.loadString((ComposerImpl) navc, this.value);
                    // The modifier block is created only while the slot still holds
                    // EmptyMarker.EMPTY. Later passes reuse the stored instance, so the modifier
                    // gets the same block object each time.
                    Object remembered = ((ComposerImpl) navc).rememberedValue();


                    if (remembered == EmptyMarker.EMPTY) {
                        remembered = new VisualSearchFunction1(29);
                        ((ComposerImpl) navc).updateRememberedValue(remembered);
                    }


                    Modifier2 modifier = ModifierFactory.build(ModifierDefaults.DEFAULT, false, (ElementBlock)remembered);

                    // The text style is the mobileLead entry of the CustomTypography read from
                    // SpacingDefaults.spacing.
                    TextStyle textStyle = ((CustomTypography) ((ComposerImpl) navc).consume(SpacingDefaults.spacing))
                            .mobileLead;

                    // The text and modifier are the only computed arguments. The remaining numbers
                    // and lambda pass through to MenuItemObserver.render unchanged.
                    MenuItemObserver.render(str, modifier, 0L, 0L, 0L, new LambdaStub(
                            3), 0L, 0, false, 0, 0, textStyle, ((ComposerImpl) navc), 0, 0, 130044);
                }
                else {
                    ((ComposerImpl) navc).skipToGroupEnd();
                }
                // The render branches return Unit, while kinds 0 to 3 return whatever their target
                // returns.
                return Unit.INSTANCE;
            }
            case 5: {
                boolean changed = (i & 3) != 2 ? true : false;
                int flags = i & 1;
                if (((ComposerImpl) navc).shouldExecute(flags, changed)) {

                    // Here value is an icon resource id, and the tint is palette entry 274 from
                    // ThemeTokens.colorFor.
                    PaymentCallback.render(IconResources.loadIcon(this.value, (ComposerImpl) navc, 0),
                            ThemeTokens.colorFor(ThemeTokens.palette, 274),
                            null, null, 0F, null, ((ComposerImpl) navc), 440, 120);
                }
                else {
                    ((ComposerImpl) navc).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // This matches kind 4 except for the remembered block, which is an ArityLambda instead
            // of a VisualSearchFunction1.
            default: {

                boolean changed = (i & 3) != 2 ? true : false;
                int flags = i & 1;
                if (((ComposerImpl) navc).shouldExecute(flags, changed)) {

                    String str = StringResources.loadString((ComposerImpl) navc, this.value);
                    Object remembered = ((ComposerImpl) navc).rememberedValue();


                    if (remembered == EmptyMarker.EMPTY) {
                        remembered = new ArityLambda(3);
                        ((ComposerImpl) navc).updateRememberedValue(remembered);
                    }


                    Modifier2 modifier = ModifierFactory.build(ModifierDefaults.DEFAULT, false, (ElementBlock)remembered);

                    TextStyle textStyle = ((CustomTypography) ((ComposerImpl) navc).consume(SpacingDefaults.spacing))
                            .mobileLead;

                    MenuItemObserver.render(str, modifier, 0L, 0L, 0L, new LambdaStub(
                            3), 0L, 0, false, 0, 0, textStyle, ((ComposerImpl) navc), 0, 0, 130044);
                }
                else {
                    ((ComposerImpl) navc).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
