/*
 * Ten composable call sites share one Function2, and lambdaId picks the branch; it is invoked with
 * a Composer and a boxed int. Each branch casts first and second to the arguments its target needs
 * and forwards them together with the Composer. Most branches drop the incoming int and build
 * their flags from the stored changed value through m2.t_2.F. The feature-flag route branch
 * instead passes both ints through and returns its target's result.
 */
package ch.jalnomex.app.shared.analytics;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidedValue;

import ch.jalnomex.app.settings.featureFlags.SettingsFeatureFlagsScreenKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.ui.LicensesScreenKt;

import app.notification.settings.SettingsComposablesKt;

import update.UpdateScreenKt;

import visualsearch.VisualSearchUiState;

import app.ui.screen.VisualSearchKt;

public final class AnalyticsDispatchLambda implements Function2 {
    // Selects which of the merged composable lambdas runs.
    public final int lambdaId;
    /**
     * First captured argument. Its type depends on lambdaId and ranges from AnalyticsScreen to a
     * ProvidedValue array.
     */
    public final Object first;
    public final Object second;
    /**
     * Change bits captured at construction and used to build the flags on each invocation.
     */
    public final int changed;

    /**
     * Argument order matters: the third argument becomes changed and the fourth becomes lambdaId.
     */
    public AnalyticsDispatchLambda(Object obj, Object obj2, int i, int i2) {
        this.lambdaId = i2;
        this.first = obj;
        this.second = obj2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Most branches unbox the int argument and then ignore it, so a null there still throws
        // NullPointerException.
        switch (this.lambdaId) {
            case 0:
                AnalyticsScreen analyticsScreen = (AnalyticsScreen) this.first;
                AbortException abortException = (AbortException) this.second;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets bit 0 of changed before passing it to m2.t_2.F, so changed 4 becomes 5; the
                // result is handed on as the flags argument.
                int flags = m2.t_2.F(this.changed | 1);
                AnalyticsEvent.Companion.BindScreen(analyticsScreen, abortException, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Map map = (Map) this.first;
                Function2 routeFunction = (Function2) this.second;
                Composer composer2 = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // This branch returns routeContent's own result and passes changed and the
                // caller's int through unaltered.
                return SettingsFeatureFlagsScreenKt.routeContent(map, routeFunction, this.changed, composer2, intValue);
            case 2:
                jp.a_2 callback = (jp.a_2) this.first;
                jp.a_2 callback2 = (jp.a_2) this.second;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags3 = m2.t_2.F(this.changed | 1);
                UpdateScreenKt.showForceUpdate(callback, callback2, composer3, flags3);
                return Unit.INSTANCE;
            case 3:
                h1.u1_2 content = (h1.u1_2) this.first;
                Object obj3 = this.second;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags4 = m2.t_2.F(this.changed | 1);
                // Calls a on the captured h1.u1_2, with the second captured value as its first
                // argument.
                content.a(obj3, composer4, flags4);
                return Unit.INSTANCE;
            case 4:
                b3.q_2 modifier = (b3.q_2) this.first;
                String str = (String) this.second;
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags5 = m2.t_2.F(this.changed | 1);
                SettingsComposablesKt.SettingsTitle(modifier, str, composer5, flags5);
                return Unit.INSTANCE;
            case 5:
                fn.i_2 licenses = (fn.i_2) this.first;
                b3.q_2 modifier2 = (b3.q_2) this.second;
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags6 = m2.t_2.F(this.changed | 1);
                LicensesScreenKt.showLicensesScreen(licenses, modifier2, composer6, flags6);
                return Unit.INSTANCE;
            case 6:
                ProvidedValue providedValue = (ProvidedValue) this.first;
                Function2 function2 = (Function2) this.second;
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags7 = m2.t_2.F(this.changed | 1);
                // Forwards one ProvidedValue and a content lambda to m2.t_2.a; case 7 does the
                // same with an array through m2.t_2.b.
                m2.t_2.a(providedValue, function2, composer7, flags7);
                return Unit.INSTANCE;
            case 7:
                ProvidedValue[] providedValues = (ProvidedValue[]) this.first;
                Function2 function22 = (Function2) this.second;
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags8 = m2.t_2.F(this.changed | 1);
                m2.t_2.b(providedValues, function22, composer8, flags8);
                return Unit.INSTANCE;
            case 8:
                u2.d_2 holder = (u2.d_2) this.first;
                Object obj4 = this.second;
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags9 = m2.t_2.F(this.changed) | 1;
                holder.j(obj4, composer9, flags9);
                return Unit.INSTANCE;
            default:
                // Any id above 8 or below 0 lands here and renders VisualSearchLayout.
                o1.y0_2 layoutState = (o1.y0_2) this.first;
                VisualSearchUiState uiState = (VisualSearchUiState) this.second;
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                int flags10 = m2.t_2.F(this.changed | 1);
                VisualSearchKt.VisualSearchLayout(layoutState, uiState, composer10, flags10);
                return Unit.INSTANCE;
        }
    }
}
