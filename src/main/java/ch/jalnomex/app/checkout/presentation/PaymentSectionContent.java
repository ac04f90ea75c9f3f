/*
 * Composable content for a payment section, with two layouts chosen by the constructor. Variant 0
 * renders an ElevatedCard: its header is a BackButtonContent built from showSecondary and
 * shouldShowPrimary, and its body is an ActionContent for shouldShowSecondary. Variant 1 emits a
 * padded column with two outlined buttons. The first fills the width, calls shouldShowPrimary and
 * shows GaldeLixButtonContent. The second is link-styled, sits 4 lower and calls
 * shouldShowSecondary. Both Function0 fields are only passed on as callbacks; neither is called
 * here.
 */
package ch.jalnomex.app.checkout.presentation;

import core.Unit;
import design.ButtonStyle;
import app.ui.compose.UiComponentsKt;
import functions.Function0;
import functions.Function2;
import lambdas.ComposableLambda;
import lambdas.ComposableLambdas;
import layout.Arrangements;
import layout.ColumnMeasurePolicy;
import layout.Columns;
import layout.Fill;
import layout.FillElement;
import layout.Padding;
import node.ComposeUiNode;
import node.ComposeUiNodeSetters;
import app.core.NodeFactory;
import app.galdelix.GaldeLixButtonContent;
import app.galdelix.GaldeLixKt;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.CompositionLocalMap;
import runtime.NodeUpdates;
import ui.Alignments;
import ui.ComposedModifiers;
import ui.Modifier;
import ui.ModifierCompanion;
import widgets.ActionContent;

public final class PaymentSectionContent implements Function2 {
    public final int variant;
    public final boolean showSecondary;
    public final Function0 shouldShowPrimary;
    public final Function0 shouldShowSecondary;

    /**
     * Supplier-first argument order selects the column layout, variant 1.
     */
    public PaymentSectionContent(Function0 supplier, Function0 supplier2, boolean z2) {
        this.variant = 1;
        this.shouldShowPrimary = supplier;
        this.shouldShowSecondary = supplier2;
        this.showSecondary = z2;
    }

    /**
     * Boolean-first argument order selects the card layout, variant 0.
     */
    public PaymentSectionContent(boolean z2, Function0 supplier, Function0 supplier2) {
        this.variant = 0;
        this.showSecondary = z2;
        this.shouldShowPrimary = supplier;
        this.shouldShowSecondary = supplier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i2 = this.variant;
        Function0 supplier = this.shouldShowSecondary;
        Function0 supplier2 = this.shouldShowPrimary;
        boolean z2 = this.showSecondary;
        switch (i2) {
            case 0:
                Composer CompositionLocalProvider = (Composer) obj;
                int num = (Integer) obj2;
                ComposerImpl composer = (ComposerImpl) CompositionLocalProvider;
                // The composer decides from the changed flags whether to build the card or skip
                // the group and keep its previous output.
                if (composer.shouldExecute(num & 1, (num & 3) != 2)) {
                    // In the header, showSecondary decides whether the back arrow appears and
                    // shouldShowPrimary is what the arrow calls; the remembered keys keep each
                    // lambda stable across recompositions.
                    UiComponentsKt.ElevatedCard(ComposableLambdas.remember(869778737, new BackButtonContent(z2, supplier2), composer), null,
                            ComposableLambdas.remember(-100111761, new ActionContent(supplier, 2), composer), 0L, true, false, false, false, composer,
                            24966, 234);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer CompositionLocalProvider2 = (Composer) obj;
                int num2 = (Integer) obj2;
                ComposerImpl composer2 = (ComposerImpl) CompositionLocalProvider2;
                if (composer2.shouldExecute(num2 & 1, (num2 & 3) != 2)) {
                    // Pads the column symmetrically, 0 on one axis and 16 on the other.
                    Modifier paddedModifier = Padding.symmetric(ModifierCompanion.INSTANCE, 0.0F, 16, 1);
                    // Children stack from the top and align to the start edge.
                    ColumnMeasurePolicy measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, composer2, 0);
                    // The key hash, current composition locals and materialized modifier are
                    // captured before the node starts, then written into it below.
                    int keyHash = Long.hashCode(composer2.compoundKeyHash);
                    CompositionLocalMap localMap = composer2.currentCompositionLocalMap();
                    Modifier materializedModifier = ComposedModifiers.materialize(paddedModifier, composer2);
                    ComposeUiNode.Companion.getClass();
                    NodeFactory nodeFactory = ComposeUiNodeSetters.nodeFactory;
                    // Emits the column node holding both buttons
                    composer2.startReusableNode();
                    // A new node is created only while the composer is inserting; on recomposition
                    // the existing node is reused.
                    if (composer2.inserting) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }
                    // The measure policy, locals and key hash are set first, then the after-update
                    // hook runs, and the modifier is applied last.
                    NodeUpdates.set(measurePolicy, ComposeUiNodeSetters.setMeasurePolicy, composer2);
                    NodeUpdates.set(localMap, ComposeUiNodeSetters.setCompositionLocals, composer2);
                    NodeUpdates.setCompositeKeyHash(composer2, keyHash, ComposeUiNodeSetters.setCompositeKeyHash);
                    NodeUpdates.update(composer2, ComposeUiNodeSetters.afterUpdate);
                    NodeUpdates.set(materializedModifier, ComposeUiNodeSetters.setModifier, composer2);
                    FillElement fillModifier = Fill.maxWidth;
                    ComposableLambda buttonContent = ComposableLambdas.remember(-301282508, new GaldeLixButtonContent(z2), composer2);
                    // The first button fills the width and its content depends on showSecondary.
                    UiComponentsKt.OutlinedActionButton(supplier2, fillModifier, false, null, buttonContent, composer2, 24624, 12);
                    // Reuses the full-width modifier and adds 4 of top padding, so the link button
                    // sits just below the first.
                    Modifier topPaddedModifier = Padding.padding(fillModifier, 0.0F, 4, 0.0F, 0.0F, 13);
                    ButtonStyle style = ButtonStyle.LINK;
                    UiComponentsKt.OutlinedActionButton(supplier, topPaddedModifier, false, style, GaldeLixKt.linkButtonContent, composer2, 27696, 4);
                    // Closes the node opened by startReusableNode; the two calls must stay paired
                    // or the composition gets out of step.
                    composer2.end(true);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
