/*
 * Holds one u2.d_2 value and passes it, with the composer, to a composable chosen by classId:
 * Container for 0, ContentHost for 1 and PaymentFlowContent for 3. Any other value except 2 goes
 * to ContentSlot. Case 2, which the one-argument constructor selects, builds a layout node inline
 * with a theme-background modifier and then calls emitContent with the held value. Only case 2
 * reads the flags in changedParam; the other cases compute fixed flags through t_2.F.
 */
package ch.jalnomex.app.shop.presentation.webview;

import app.payment.flow.PaymentFlowContentKt;

import app.dispatch3.q1_2;

import app.compose.StringBuilderUtils;
import app.util.ContentHostKt;
import app.util.WebViewScreenKt;

public final class WebViewScaffoldLambda implements jp.e_2 {
    public final int classId;
    public final u2.d_2 $scaffoldState;

    /**
     * Fixes classId to 2, the inline background box case.
     */
    public WebViewScaffoldLambda(u2.d_2 content) {
        this.classId = 2;
        this.$scaffoldState = content;
    }

    public WebViewScaffoldLambda(u2.d_2 content, int ignored, int classId) {
        this.classId = classId;
        this.$scaffoldState = content;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        int classId = this.classId;
        m2.n_2 composer = (m2.n_2) composerParam;
        // The cast runs before the switch, so a non-Integer second argument throws
        // ClassCastException even in cases that never use it.
        Integer changed = (Integer) changedParam;
        switch (classId) {
            case 0:
                {
                    int updatedFlags = m2.t_2.F(7);
                    WebViewScreenKt.Container(this.$scaffoldState, composer, updatedFlags);
                    break;
                }
            case 1:
                {
                    int updatedFlags = m2.t_2.F(7);
                    ContentHostKt.ContentHost(this.$scaffoldState, composer, updatedFlags);
                    break;
                }
            case 2:
                {
                    int changedValue = changed;
                    // For example, changed = 2 makes shouldRender false; R then takes it with the
                    // low bit and decides between emitting the box and calling U.
                    boolean shouldRender = (changedValue & 3) != 2;
                    int forceFlag = changedValue & 1;
                    m2.s_2 composerImpl = (m2.s_2) composer;
                    if (composerImpl.R(forceFlag, shouldRender)) {
                        // a box filled with the theme background that hosts the content
                        long backgroundColor = ((app.theme.AppColors) composerImpl.j(app.theme.ThemeLocals.LocalColors)).background.color;
                        i3.i0_2 shape = i3.y_2.b;
                        // The background color is the background of the AppColors read from
                        // ThemeLocals.LocalColors, paired with shape y_2.b.
                        b3.q_2 modifier = j1.l.f(b3.n_2.a, backgroundColor, shape);
                        a4.q0 measurePolicy = o1.m_2.d(b3.c_2.a, false);
                        // The hash of the composer's T field, later passed to t_2.t.
                        int compositeKeyHash = Long.hashCode(composerImpl.T);
                        q1_2 localMap = composerImpl.l();
                        b3.q_2 materializedModifier = b3.a_2.c(modifier, composerImpl);
                        c4.c0_2 nodeFactory = c4.g_2.b;
                        // The node is created through k with nodeFactory when S is true, and n0 is
                        // called otherwise. The following t_2 calls then take measurePolicy,
                        // localMap, compositeKeyHash and materializedModifier in that order, each
                        // paired with a g_2 field.
                        composerImpl.d0();
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory);
                        } else {
                            composerImpl.n0();
                        }
                        m2.t_2.C(measurePolicy, c4.g_2.e, composerImpl);
                        m2.t_2.C(localMap, c4.g_2.d, composerImpl);
                        m2.t_2.t(composerImpl, compositeKeyHash, c4.g_2.f);
                        m2.t_2.y(composerImpl, c4.g_2.g);
                        m2.t_2.C(materializedModifier, c4.g_2.c, composerImpl);
                        // Called only after every node value above has been passed, with 0, the
                        // held value and true.
                        StringBuilderUtils.emitContent(0, this.$scaffoldState, composerImpl, true);
                    } else {
                        composerImpl.U();
                    }
                    return uo.z_2.a;
                }
            case 3:
                {
                    // This case takes its flags from F(55), unlike the F(7) used by the other
                    // delegating cases.
                    int updatedFlags = m2.t_2.F(55);
                    PaymentFlowContentKt.PaymentFlowContent(this.$scaffoldState, composer, updatedFlags);
                    break;
                }
            default:
                {
                    int updatedFlags = m2.t_2.F(7);
                    app.content.ContentSlotKt.ContentSlot(this.$scaffoldState, composer, updatedFlags);
                    break;
                }
        }
        return uo.z_2.a;
    }
}
