/*
 * Draws the country settings alert as a composable lambda whose behaviour depends on mode. Mode 0
 * forwards both callbacks to HostComponent.countryAlert. Mode 1 emits a padded column holding the
 * alert text, a spacer and a row with two equally weighted outlined buttons. The composer passed
 * as the first argument carries node creation or reuse, the setters and group nesting, so the
 * order of the start, set and end calls matters.
 */
package app.country;

import backpressure.HashCombiner;

import app.callbacks.Alignments;
import app.callbacks.CardFormState;
import app.callbacks.EmptyModifier;
import app.callbacks.ModifierMaterializer;

import app.core.NodeAction;
import app.core.NodeFactory;
import app.core.NodeSetter;
import app.core.NodeSetters;

import app.dispatch3.LocalsMap;
import app.dispatch3.Paginator;
import app.dispatch3.UiComposer;
import app.dispatch3.UiComposerImpl;

import app.functions.Function2;

import app.functions.Supplier;

import app.lang.Unit;

import app.layout.Arrangements;
import app.layout.Barrier;
import app.layout.ColumnPolicies;
import app.layout.ColumnPolicy;
import app.layout.FillModifier;
import app.layout.RowPolicies;
import app.layout.RowPolicy;
import app.layout.Sizes;
import app.layout.Weights;

import app.material.MenuItemObserver;

import app.runtime.ContentLambda;

import app.shared.typography.CustomTypography;
import app.shared.typography.SpacingDefaults;

import app.ui.compose.ButtonStyle;
import app.ui.compose.UiComponentsKt;

import app.util.StringResources;

import com.galaxusapp.R;

/**
 * Shows the country settings alert text with two buttons.
 * onConfirm is called from the first button and
 * onDismiss from the second one.
 */
public final class CountryAlertScreen implements Function2 {
    /**
     * 0 means delegate to HostComponent.countryAlert, and 1 means draw the layout inline; each
     * constructor fixes it.
     */
    public final int mode;
    public final Supplier onConfirm;
    public final Supplier onDismiss;

    /**
     * Always selects mode 0; the int argument is not kept.
     */
    public CountryAlertScreen(int arg1, Supplier onConfirm, Supplier onDismiss) {
        this.mode = 0;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    public CountryAlertScreen(Supplier onConfirm, Supplier onDismiss) {
        this.mode = 1;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0: {
                UiComposer composer = (UiComposer) object;
                // The changed flags passed on come from Paginator.updateFlags(1), and object2 is
                // ignored in this branch.
                int changed = Paginator.updateFlags(1);
                HostComponent.countryAlert(this.onConfirm, this.onDismiss, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                UiComposer uiComposer = (UiComposer) object;
                int flags = (Integer) object2;
                // Bits 0 and 1 decide skipping: flags 2 gives notSkippable false and forceFlag 0,
                // so the composer may skip; flags 3 gives true and 1.
                boolean notSkippable = (flags & 3) != 2;
                int forceFlag = flags & 1;
                UiComposerImpl composer = (UiComposerImpl) uiComposer;
                if (composer.shouldExecute(forceFlag, notSkippable)) {
                    // The same 24 is used for the column padding and for the spacer height below
                    // the text.
                    float padding = 24;
                    EmptyModifier modifier = EmptyModifier.INSTANCE;
                    CardFormState paddedModifier = Barrier.padding(modifier, padding);
                    ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.columnArrangement, Alignments.columnAlignment, composer, 0);
                    // The long compound key hash is folded to an int with Long.hashCode before it
                    // is stored on the node.
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap locals = composer.currentLocals();
                    CardFormState columnModifier = ModifierMaterializer.materialize(paddedModifier, composer);
                    NodeFactory constructor = NodeSetters.constructor;
                    // A new node is created only while inserting; otherwise the existing node is
                    // reused, and the same setters then update it.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
                    Paginator.setValue(columnPolicy, setMeasurePolicy, composer);
                    NodeSetter setLocals = NodeSetters.setLocals;
                    Paginator.setValue(locals, setLocals, composer);
                    Integer keyHashValue = keyHash;
                    NodeSetter setKeyHash = NodeSetters.setKeyHash;
                    Paginator.setKeyHash(composer, keyHashValue, setKeyHash);
                    NodeAction applyAction = NodeSetters.applyAction;
                    Paginator.runAction(composer, applyAction);
                    NodeSetter setModifier = NodeSetters.setModifier;
                    Paginator.setValue(columnModifier, setModifier, composer);

                    // The text comes from string resources and is styled with mobileCopy, read
                    // from the typography stored under SpacingDefaults.spacing.
                    MenuItemObserver.text(StringResources.load(composer, R.string.app_country_settings_alert_text), null, 0L, 0L, 0L, null, 0L, 0,
                            false, 0, 0, ((CustomTypography) composer.consume(SpacingDefaults.spacing)).mobileCopy, composer, 0, 0, 131070);

                    Barrier.spacer(Sizes.height(modifier, padding), composer);

                    // The row fills the width, so the two weighted buttons share it.
                    FillModifier rowBaseModifier = Sizes.fillWidth;
                    RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.rowArrangement, Alignments.rowAlignment, composer, 0);
                    int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap rowLocals = composer.currentLocals();
                    CardFormState rowModifier = ModifierMaterializer.materialize(rowBaseModifier, composer);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    Paginator.setValue(rowPolicy, setMeasurePolicy, composer);
                    Paginator.setValue(rowLocals, setLocals, composer);
                    // For the row, the key hash and the apply action go through a single
                    // HashCombiner.updateNode call, not the two Paginator calls used for the
                    // column.
                    HashCombiner.updateNode(rowKeyHash, composer, setKeyHash, composer, applyAction);
                    Paginator.setValue(rowModifier, setModifier, composer);

                    ButtonStyle style = ButtonStyle.STANDARD;
                    // Both buttons use weight 1.0, so each takes half of the row after the 8-unit
                    // spacer.
                    CardFormState confirmModifier = Weights.weight(modifier, 1.0F);
                    ContentLambda confirmContent = actions.SettingsPortalContent.SettingsRowContent;
                    // The confirm button gets ButtonStyle.STANDARD, and the dismiss button passes
                    // null for the style.
                    UiComponentsKt.OutlinedActionButton(this.onConfirm, confirmModifier, false, style, confirmContent, composer, 27648, 4);

                    Barrier.spacer(Barrier.padding(modifier, 8), composer);

                    CardFormState dismissModifier = Weights.weight(modifier, 1.0F);
                    ContentLambda dismissContent = actions.SettingsPortalContent.PortalSheetContent;
                    UiComponentsKt.OutlinedActionButton(this.onDismiss, dismissModifier, false, null, dismissContent, composer, 24576, 12);

                    // The first end closes the row and the second closes the column; dropping
                    // either would leave the node groups unbalanced.
                    composer.end(true);
                    composer.end(true);
                } else {
                    // When skipping, the composer keeps the previously emitted group instead of
                    // redrawing it.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
