/*
 * A two-argument lambda object that renders one of two blocks, chosen by kind, which is fixed by
 * the constructor that ran. With kind 0 it passes the SheetModel, the enabled flag and both
 * callbacks to a2_2.a. With kind 1 it builds a node inline with two OutlinedActionButton calls. A
 * StateBanner follows them only when the PageIndicatorState holds more than one page. Each
 * invocation returns z_2.a.
 */
package app.navigation;

import app.onboarding3.OnboardingSurveyKt;
import app.ui.compose.ButtonVariant;
import app.ui.compose.PageIndicatorState;
import app.ui.compose.UiComponentsKt;

import app.callbacks.q_2;

import app.core.c0_2;
import app.core.g_2;
import app.core.h_2;

import app.dispatch3.n_2;
import app.dispatch3.q1_2;
import app.dispatch3.s_2;
import app.dispatch3.t_2;

import o1.a0_2;
import o1.i1_2;
import o1.i_2;
import o1.r_2;

import app.util.a2_2;

import uo.z_2;

public final class SheetContentBuilder implements jp.e_2 {
    // selects which of the two content blocks this lambda renders
    public final int kind;
    public final jp.a_2 onClick;
    public final boolean enabled;
    public final jp.a_2 onLongClick;
    public final Object data;

    /**
     * Sets kind 1; data holds the page indicator state that the default branch casts back.
     */
    public SheetContentBuilder(jp.a_2 onClick, boolean enabled, jp.a_2 onLongClick, PageIndicatorState data) {
        this.kind = 1;
        this.onClick = onClick;
        this.enabled = enabled;
        this.onLongClick = onLongClick;
        this.data = data;
    }

    /**
     * Sets kind 0; its third and fourth parameters feed onClick and onLongClick, in a different
     * position than in the other constructor.
     */
    public SheetContentBuilder(SheetModel model, boolean enabled, jp.a_2 onClick, jp.a_2 onLongClick, int unused) {
        this.kind = 0;
        this.data = model;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Only kind 0 has its own case, so the value 1 set by the other constructor lands in
        // default.
        switch (kind) {
            case 0:
                {
                    SheetModel model = (SheetModel) data;
                    n_2 composer = (n_2) composerObj;
                    ((Integer) changedObj).getClass();
                    // The incoming value is only cast to Integer, so a non-Integer fails with
                    // ClassCastException; a2_2.a receives t_2.F(1) instead of it.
                    int changed = t_2.F(1);
                    a2_2.a(model, enabled, onClick, onLongClick, composer, changed);
                    return z_2.a;
                }
            default:
                {
                    PageIndicatorState pageIndicator = (PageIndicatorState) data;
                    n_2 composer = (n_2) composerObj;
                    int intValue = (Integer) changedObj;
                    // shouldRun is false only when the low two bits equal 2: changed 2 or 6 gives
                    // false, while 0, 1 or 3 give true.
                    boolean shouldRun = (intValue & 3) != 2;
                    int flag = intValue & 1;
                    s_2 composerImpl = (s_2) composer;
                    // When R returns false the whole body is skipped and U is called instead.
                    if (composerImpl.R(flag, shouldRun)) {
                        o1.t_2 measurePolicy = r_2.a(i_2.b, b3.c_2.m, composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.T);
                        q1_2 localMap = composerImpl.l();
                        b3.n_2 companion = b3.n_2.a;
                        q_2 modifier = b3.a_2.c(companion, composerImpl);
                        h_2.q.getClass();
                        c0_2 nodeFactory = g_2.b;
                        composerImpl.d0();
                        // After d0, k with the node factory runs when S is set and n0 runs
                        // otherwise.
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory);
                        } else {
                            composerImpl.n0();
                        }
                        // The measure policy, local map, hash code and modifier are each passed to
                        // t_2 with a g_2 key before any child is emitted.
                        t_2.C(measurePolicy, g_2.e, composerImpl);
                        t_2.C(localMap, g_2.d, composerImpl);
                        t_2.t(composerImpl, hashCode, g_2.f);
                        t_2.y(composerImpl, g_2.g);
                        t_2.C(modifier, g_2.c, composerImpl);
                        a0_2 arrangement = i1_2.a;
                        // The first button takes the enabled field and onClick, with null in the
                        // variant position.
                        UiComponentsKt.OutlinedActionButton(onClick, arrangement, enabled, null, OnboardingSurveyKt.surveyStartLambda, composerImpl, 24624, 8);
                        o1.c_2.d(i1_2.b(companion, 4), composerImpl);
                        ButtonVariant linkKind = ButtonVariant.LINK;
                        // The second button takes onLongClick, false in the enabled position and
                        // the LINK variant, so the enabled field does not reach it.
                        UiComponentsKt.OutlinedActionButton(onLongClick, arrangement, false, linkKind, OnboardingSurveyKt.surveyEndLambda, composerImpl, 27696, 4);
                        // An empty or single-page list adds no banner. Each branch calls a0 with
                        // its own constant, and both then reach the same q(false).
                        if (pageIndicator.pages.size() > 1) {
                            composerImpl.a0(298474429);
                            o1.c_2.d(i1_2.b(companion, 12), composerImpl);
                            UiComponentsKt.StateBanner(arrangement, pageIndicator, 0L, 0L, composerImpl, 6);
                        } else {
                            composerImpl.a0(293758089);
                        }
                        // q(false) runs after whichever a0 branch ran, and q(true) runs last,
                        // after the node setup begun by d0.
                        composerImpl.q(false);
                        composerImpl.q(true);
                    } else {
                        composerImpl.U();
                    }
                    return z_2.a;
                }
        }
    }
}
