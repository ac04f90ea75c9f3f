/*
 * Composable body that shows a two-string hint built from two string resource ids and an action,
 * in one of two layouts chosen by the constructor. Mode 0 hands everything to
 * IconButtonUi.HintButton. Mode 1 builds the layout itself: a column holding a plain button
 * labelled with the first string, followed by a secondary-coloured text showing the second. The
 * column carries an accessibility label that joins both strings, and the block that sets it is
 * remembered across recompositions.
 */
package app.shared.typography;

import android.content.Context;

import modifiers.Alignments;
import modifiers.CardFormState;
import modifiers.ModifierCompanion;
import modifiers.ModifierMaterializer;

import app.core.NodeFactory;
import node.NodeUpdaters;
import node.UiNode;

import platform.LocalContext;

import app.theme.ThemeConstants;
import theme.ThemeLocals;

import material.Texts;

import semantics.SemanticsModifier;

import runtime.Composer;
import runtime.ComposerImpl;
import runtime.ComposeUtils;
import runtime.CompositionLocalMap;
import runtime.Paginator;

import text.TextStyle;

import layout.Arrangements;
import layout.ColumnPolicies;
import layout.LayoutModifier;
import layout.LayoutModifiers;
import layout.MeasurePolicy;
import layout.Padding;

import ui.IconButtonUi;
import ui.StringResources;

import lang.Unit;

import style.TextAlign;

import backpressure.HashCombiner;

import forceupdate.SemanticsLambda;

import buttons.Buttons;

import lambdas.ComposableLambdas;

import labels.ButtonLabelLambda;

import functions.Function2;
import functions.ElementBlock;
import functions.Supplier;

public final class ContentLambda implements Function2 {
    public final int mode;
    public final int firstTextRes;
    public final int secondTextRes;
    public final Supplier onAction;

    public ContentLambda(int firstTextRes, int secondTextRes, Supplier onAction, int mode) {
        this.mode = 0;
        this.firstTextRes = firstTextRes;
        this.secondTextRes = secondTextRes;
        this.onAction = onAction;
    }

    public ContentLambda(int firstTextRes, int secondTextRes, Supplier onAction) {
        this.mode = 1;
        this.firstTextRes = firstTextRes;
        this.secondTextRes = secondTextRes;
        this.onAction = onAction;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                IconButtonUi.HintButton(this.firstTextRes, this.secondTextRes, this.onAction, composer, Paginator.updateChangedFlags(3079));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) arg1;
                int flags = (Integer) arg2;
                // The low two bits of the incoming flags decide whether this body runs. Flags 2
                // give changed false and forceFlag 0, so shouldExecute may return false; flags 0
                // or 1 give changed true.
                boolean changed = (flags & 3) != 2;
                int forceFlag = flags & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer2;
                if (composerImpl.shouldExecute(forceFlag, changed)) {
                    Context context = (Context) composerImpl.consume(LocalContext.CURRENT);
                    int firstRes = this.firstTextRes;
                    String first = StringResources.getString(composerImpl, firstRes);
                    int secondRes = this.secondTextRes;
                    // The label is the first string, then a period and a space, then the second
                    // string; for example, Save and Tap to keep give Save. Tap to keep.
                    String label = HashCombiner.concat(first, ". ", StringResources.getString(composerImpl, secondRes));
                    boolean labelChanged = composerImpl.changed(label);
                    Supplier action = this.onAction;
                    boolean invalid = labelChanged | composerImpl.changed(action);
                    // Rebuild the semantics block only when the label or the action changed
                    Object remembered = composerImpl.rememberedValue();
                    // EMPTY marks a slot that was never filled, so the first composition creates
                    // the block even when nothing reports a change.
                    if (invalid || remembered == ComposeUtils.EMPTY) {
                        remembered = new SemanticsLambda(label, action, 3);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    ElementBlock semanticsBlock = (ElementBlock) remembered;
                    CardFormState modifier = SemanticsModifier.semantics(ModifierCompanion.INSTANCE, semanticsBlock);
                    MeasurePolicy measurePolicy = ColumnPolicies.column(Arrangements.TOP, Alignments.START, composerImpl, 0);
                    int keyHash = Long.hashCode(composerImpl.compoundKeyHash);
                    CompositionLocalMap localMap = composerImpl.currentCompositionLocalMap();
                    CardFormState materialized = ModifierMaterializer.materialize(modifier, composerImpl);
                    UiNode.COMPANION.getClass();
                    NodeFactory factory = NodeUpdaters.CONSTRUCTOR;
                    // Emit the column node and apply its properties
                    composerImpl.startReusableNode();
                    // On first composition a new column node is created; otherwise the existing
                    // one is reused. The setters below then update it before the children are
                    // emitted.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory);
                    } else {
                        composerImpl.useNode();
                    }
                    Paginator.set(measurePolicy, NodeUpdaters.SET_MEASURE_POLICY, composerImpl);
                    Paginator.set(localMap, NodeUpdaters.SET_LOCALS, composerImpl);
                    Paginator.setKeyHash(composerImpl, keyHash, NodeUpdaters.SET_KEY_HASH);
                    Paginator.applyNode(composerImpl, NodeUpdaters.APPLY_NODE);
                    Paginator.set(materialized, NodeUpdaters.SET_MODIFIER, composerImpl);
                    LayoutModifier layoutModifier = LayoutModifiers.DEFAULT;
                    // The button runs the same action that the semantics block uses, and its label
                    // comes from a composable lambda built over firstRes.
                    Buttons.PlainButton(action, layoutModifier, false, null, ComposableLambdas.composableLambda(-1538617291, new ButtonLabelLambda(firstRes, 0), composerImpl), composerImpl, 24624, 12);
                    // The text's modifier starts from the default modifier, not the semantics one,
                    // with a padding of 8 added.
                    CardFormState padded = Padding.padding(layoutModifier, 0.0F, 8, 0.0F, 0.0F, 13);
                    // The cast requires the value of the SpacingDefaults.LOCAL composition local
                    // to be an AppTypography; the text colour is the theme's secondary colour.
                    TextStyle textStyle = ((AppTypography) composerImpl.consume(SpacingDefaults.LOCAL)).textStyle;
                    long color = ((ThemeConstants) composerImpl.consume(ThemeLocals.LOCAL_THEME)).colors.secondary;
                    // The second string is fetched on its own, so the visible text shows it
                    // without the first string.
                    Texts.Text(StringResources.getString(composerImpl, secondRes), padded, color, 0L, 0L, new TextAlign(3), 0L, 0, false, 0, 0, textStyle, composerImpl, 48, 0, 130040);
                    // Closes the column node opened by startReusableNode, so the two calls must
                    // stay paired.
                    composerImpl.endGroup(true);
                } else {
                    // When nothing changed, the whole group, including the remembered semantics
                    // block, is left as it was.
                    composerImpl.skipToGroupEnd();
                }
        }
        return Unit.INSTANCE;
    }
}
