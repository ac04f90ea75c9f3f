/*
 * Renders two layouts: a scaffold panel padded for system insets whose body comes from
 * ScaffoldLayout, and a width-limited summary box whose padding depends on the onboarding step.
 * Each method opens a restart group and folds per-parameter change flags into one bit set. It runs
 * its body only when that set reports a change, and otherwise skips to the group end. It then
 * registers a callback that replays the same call on recomposition.
 */
package app.ui.compose;

import app.compose.OnboardingStepContent;
import app.compose.StringBuilderUtils;
import app.ui.internal.MeasurePolicy;
import app.callbacks.AlignmentCompanion;
import app.callbacks.CardFormState;
import app.callbacks.ModifierCompanion;
import app.callbacks.ModifierMaterializer;
import bi.UnmatchedBranchException;
import app.core.NodeConstants;
import app.core.NodeFactory;
import app.theme.ThemeConstants;
import app.theme.ThemeTokens;
import app.payment.flow.Scaffolds;
import onboarding.OnboardingStep;
import java.util.WeakHashMap;
import jp.Function2;
import app.dispatch3.Composer;
import app.dispatch3.ComposerImpl;
import app.dispatch3.ComposerUtils;
import app.dispatch3.CompositionLocals;
import app.dispatch3.RecomposeScope;
import n4.ModifierAction;
import o1.BoxLayouts;
import o1.Insets;
import o1.InsetsHolder;
import o1.InsetsHolders;
import o1.LayoutModifiers;
import o1.SizeModifiers;
import app.util.ComposerStateReader;
import app.util.OnboardingStepMapper;
import u2.ComposableFunction;
import u2.ComposableLambdas;

public abstract class Components {
    /**
     * Upper bound handed to maxWidth for the summary box.
     */
    public static final float MaxWidth = 400;

    public static final void RenderPanel(Function2 function2, ComposableFunction composableFunction, Function2 function22, ComposableFunction composableFunction2, float f, boolean z, Composer composer, int i, int i2) {
        Function2 function23;
        int i3;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1925174347);
        // i2 marks defaulted parameters: bit 1 for function2, 4 for function22, 16 for f, 32 for
        // z. In i each parameter owns a 3-bit slot where 2 means unchanged and 4 means changed,
        // e.g. function22 uses 128 or 256.
        int i5 = i2 & 1;
        if (i5 != 0) {
            i3 = i | 6;
            function23 = function2;
        } else if ((i & 6) == 0) {
            function23 = function2;
            i3 = (composerImpl.changed(function23) ? 4 : 2) | i;
        } else {
            function23 = function2;
            i3 = i;
        }
        if ((i2 & 4) != 0) {
            i3 |= 384;
        } else if ((i & 384) == 0) {
            i3 |= composerImpl.changed(function22) ? 256 : 128;
        }
        if ((i2 & 16) != 0) {
            i3 |= 24576;
        } else if ((i & 24576) == 0) {
            i3 |= composerImpl.changed(f) ? 16384 : 8192;
        }
        if ((i2 & 32) != 0) {
            i3 |= 196608;
        } else if ((196608 & i) == 0) {
            i3 |= composerImpl.changed(z) ? 131072 : 65536;
        }
        // 74898 is the "unchanged" bit of slots 0 to 5 and 74899 adds bit 0, so the body is
        // skipped only when bit 0 is clear and all six slots read unchanged.
        if (composerImpl.shouldExecute(i3 & 1, (i3 & 74899) != 74898)) {
            // Defaulted parameters become cachedLambda17, null, 40 and false respectively.
            if (i5 != 0) {
                function23 = UiComponentsKt.cachedLambda17;
            }
            if ((i2 & 4) != 0) {
                function22 = null;
            }
            if ((i2 & 16) != 0) {
                f = 40;
            }
            boolean z2 = false;
            if ((i2 & 32) != 0) {
                z = false;
            }
            OnboardingStep onboardingStep = OnboardingStepMapper.map(ComposerStateReader.read(composerImpl));
            // z2 becomes true only when z is set and the IME insets are not visible. Each branch
            // opens and closes its own replace group, so the group structure stays balanced either
            // way.
            if (z) {
                composerImpl.startReplaceGroup(1038373711);
                WeakHashMap holders = InsetsHolder.holders;
                if (!((Boolean) InsetsHolders.current(composerImpl).imeInsets.visibleState.getValue()).booleanValue()) {
                    z2 = true;
                }
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(2124815206);
                composerImpl.end(false);
            }
            WeakHashMap holders = InsetsHolder.holders;
            Insets insets = InsetsHolders.current(composerImpl).systemInsets;
            // Shifts function23's change flags left by three into the scaffold's second parameter
            // slot, e.g. 4 becomes 32, and takes the background from the theme palette.
            Scaffolds.Scaffold(LayoutModifiers.applyElement(LayoutModifiers.insetsPadding(ModifierCompanion.INSTANCE, insets), new ModifierAction(7)), function23, null, null, null, 0, ((ThemeTokens) composerImpl.consume(ThemeConstants.tokens)).palette.background, 0L, null, ComposableLambdas.remember(926302982, new ScaffoldLayout(z2, onboardingStep, composableFunction2, composableFunction, function22, f), composerImpl), composerImpl, ((i3 << 3) & 112) | 805306368, 444);
        } else {
            composerImpl.skipToGroupEnd();
        }
        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Replays the call with the original change flags and the same defaults mask.
            scope.updateScope = new SectionAction(function23, composableFunction, function22, composableFunction2, f, z, i, i2);
        }
    }

    public static final void RenderSummary(OnboardingStep onboardingStep, ComposableFunction composableFunction, Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1213310827);
        // Slot 0 tracks the step's ordinal and slot 1 the content (16 unchanged, 32 changed). Mask
        // 19 with target 18 skips the body only when both read unchanged and bit 0 is clear.
        int i2 = (composerImpl.changed(onboardingStep.ordinal()) ? 4 : 2) | i | (composerImpl.changed(composableFunction) ? 32 : 16);
        if (composerImpl.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            CardFormState limited = SizeModifiers.maxWidth(ModifierCompanion.INSTANCE, MaxWidth);
            float f = 16;
            float f2;

            // The first padding value is always 16. The second is 16 for ordinal 0 and 32 for
            // ordinal 1, and any other ordinal throws UnmatchedBranchException.
            int ordinal = onboardingStep.ordinal();
            if (ordinal == 0) {
                f2 = f;
            } else if (ordinal == 1) {
                f2 = 32;
            } else {
                throw new UnmatchedBranchException();
            }
            CardFormState padded = LayoutModifiers.padding(limited, f, f2);
            MeasurePolicy measurePolicy = BoxLayouts.measurePolicy(AlignmentCompanion.defaultAlignment, false);
            int hashCode = Long.hashCode(composerImpl.compoundKeyHash);
            CompositionLocals locals = composerImpl.currentLocals();
            CardFormState materialized = ModifierMaterializer.materialize(padded, composerImpl);
            // Emit the layout node that hosts the content
            NodeFactory factory = NodeConstants.constructor;
            composerImpl.startReusableNode();
            // A node is created only while inserting and reused otherwise; policy, locals, key
            // hash, update and modifier are then written in that order.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory);
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.setValue(measurePolicy, NodeConstants.setMeasurePolicy, composerImpl);
            ComposerUtils.setValue(locals, NodeConstants.setLocals, composerImpl);
            ComposerUtils.setKeyHash(composerImpl, hashCode, NodeConstants.setKeyHash);
            ComposerUtils.applyUpdate(composerImpl, NodeConstants.update);
            ComposerUtils.setValue(materialized, NodeConstants.setModifier, composerImpl);
            // Moves the content's slot-1 flags down into slot 0, e.g. a changed flag 32 becomes 4.
            StringBuilderUtils.renderContent((i2 >> 3) & 14, composableFunction, composerImpl, true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope = new OnboardingStepContent(onboardingStep, composableFunction, i, 12);
        }
    }
}
