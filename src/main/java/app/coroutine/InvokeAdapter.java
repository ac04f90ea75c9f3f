/*
 * Defers one of six composable render calls until a two-argument callback fires. The constructors
 * store up to four arguments, an int and a kind. invoke() later casts the stored values back to
 * the types that kind expects, passes its first argument as the ComposeContext along with a masked
 * form of the int, and returns Unit.INSTANCE. Its second argument is only unboxed as an Integer
 * and then discarded, so a non-Integer there throws ClassCastException before any render call.
 */
package app.coroutine;

import androidx.lifecycle.LifecycleOwner;

import app.callbacks.CallbackSpec;

import app.payment.flow.PaymentConfig;
import app.payment.flow.PaymentFlowViews;

import app.ui.compose.PageIndicatorState;

import app.dispatch3.ComposeContext;
import app.dispatch3.Paginator;

import base.Unit;

import blocks.ContentBlock;

import forms.FormContent;

import functions.Action;
import functions.Callback;
import functions.Function2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import pages.PageIndicator;

import params.BlockParams;

import shared.ItemSelection;

import uikit.LifecycleContent;

import widgets.WidgetState;
import widgets.WidgetStyle;

public final class InvokeAdapter implements Function2 {
    public final Object value$1;
    public final Object value$2;
    public final Object value$3;
    public final Object value$4;
    /**
     * Passed through Paginator.mask on every invoke() call, with its low bit set first in every
     * kind except 4.
     */
    public final int i;
    // Selects which call invoke() forwards to.
    public final int kind;

    /**
     * General form: values are stored in the order given, so callers must supply them in the order
     * the chosen kind's case casts them.
     */
    public InvokeAdapter(Object value1, Object value2, Object value3, Object value4, int i, int kind) {
        this.kind = kind;
        this.value$1 = value1;
        this.value$2 = value2;
        this.value$3 = value3;
        this.value$4 = value4;
        this.i = i;
    }

    /**
     * Fixes kind 4 and stores the arguments out of order: dep goes to value$3 and value3 to
     * value$4, which matches how case 4 reads them back as the render parameters and the two
     * trailing arguments.
     */
    public InvokeAdapter(ContentBlock state, BlockParams dep, Object value2, Object value3, int i) {
        this.kind = 4;
        this.value$1 = state;
        this.value$3 = dep;
        this.value$2 = value2;
        this.value$4 = value3;
        this.i = i;
    }

    /**
     * Fixes kind 2 with arguments in slot order, matching case 2's casts.
     */
    public InvokeAdapter(WidgetState state, ContentBlock item, PaymentConfig config, ContentBlock dep, int i) {
        this.kind = 2;
        this.value$1 = state;
        this.value$2 = item;
        this.value$3 = config;
        this.value$4 = dep;
        this.i = i;
    }

    @Override
    public final Object invoke(Object receiver, Object concreteState) {
        // Kinds 0 to 4 each have a case; any other kind, including negatives, reaches the page
        // indicator call.
        switch (this.kind) {
            case 0:
                Boolean flag = (Boolean) this.value$1;
                ((Integer) concreteState).intValue();
                LifecycleContent.show(flag, this.value$2, (LifecycleOwner) this.value$3, (Callback) this.value$4, (ComposeContext) receiver, Paginator.mask(this.i | 1));
                break;
            case 1:
                Action string2expression = (Action) this.value$1;
                CallbackSpec domainview = (CallbackSpec) this.value$2;
                WidgetStyle environment = (WidgetStyle) this.value$3;
                ContentBlock pendingmove = (ContentBlock) this.value$4;
                ((Integer) concreteState).intValue();
                PaymentFlowViews.show(string2expression, domainview, environment, pendingmove, (ComposeContext) receiver, Paginator.mask(this.i | 1));
                break;
            case 2:
                WidgetState widgetState = (WidgetState) this.value$1;
                ContentBlock content = (ContentBlock) this.value$2;
                PaymentConfig paymentConfig = (PaymentConfig) this.value$3;
                ContentBlock trailing = (ContentBlock) this.value$4;
                ((Integer) concreteState).intValue();
                FormContent.show(widgetState, content, paymentConfig, trailing, (ComposeContext) receiver, Paginator.mask(this.i | 1));
                break;
            case 3:
                ((Integer) concreteState).intValue();
                ItemSelection.show((ArrayList) this.value$1, (List) this.value$2, (Set) this.value$3, (Set) this.value$4, (ComposeContext) receiver, Paginator.mask(this.i | 1));
                break;
            case 4:
                ContentBlock block = (ContentBlock) this.value$1;
                BlockParams blockParams = (BlockParams) this.value$3;
                ((Integer) concreteState).intValue();
                // Unlike the other cases, this masks i first and sets the low bit on the result;
                // with i = 2, the others pass mask(3) while this passes mask(2) | 1.
                block.render(blockParams, this.value$2, this.value$4, (ComposeContext) receiver, Paginator.mask(this.i) | 1);
                break;
            default:
                ((Integer) concreteState).intValue();
                PageIndicator.show((Action) this.value$1, (Action) this.value$2, (Action) this.value$3, (PageIndicatorState) this.value$4, (ComposeContext) receiver, Paginator.mask(this.i | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
