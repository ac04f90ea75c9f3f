/*
 * ContentLambda stands for five different three-argument functions, selected by kind. Cases 0 to 3
 * receive a value, a composer and a changed int, run only when their bit test passes, render
 * something built from payload and return uo.z_2.a. The default case instead builds and returns a
 * b3.q_2 whose scale and alpha follow animations driven by a u1_2 transition held in payload.
 */
package app.compose;

import android.app.RemoteAction;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import h1.a2_2;
import h1.c1_2;
import h1.q1_2;
import h1.u1_2;
import h1.y1_2;

import app.payment.flow.q3_2;
import app.payment.flow.r1_2;
import app.payment.flow.s3_2;

import app.dispatch3.l1_2;

public final class ContentLambda implements jp.f_2 {
    public final int kind;
    /**
     * The runtime type depends on kind: y1.d_2 for 0, Drawable for 1, RemoteAction for 2, String
     * for 3 and u1_2 otherwise.
     */
    public final Object payload;

    public ContentLambda(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object a(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0: {
                long color = ((i3.s_2) first).a;
                m2.n_2 composer = (m2.n_2) second;
                int changed = ((Number) third).intValue();
                // When the caller left bits 1 and 2 clear, the color is checked through e, adding
                // 4 or 2.
                if ((changed & 6) == 0) {
                    changed |= ((m2.s_2) composer).e(color) ? 4 : 2;
                }
                m2.s_2 composerImpl = (m2.s_2) composer;
                if (composerImpl.R(changed & 1, (changed & 0x13) != 18)) {
                    // Shifting left by 3 and masking with 0x70 moves the color bits into the slot
                    // that ThemeAttributeIcon checks with 0x30. For example 4 becomes 32, while
                    // attribute's bits stay zero so the callee checks attribute itself.
                    ComposeSections.ThemeAttributeIcon(((y1.d_2) payload).c, color, composerImpl, changed << 3 & 0x70);
                } else {
                    composerImpl.U();
                }
                return uo.z_2.a;
            }
            case 1: {
                long color2 = ((i3.s_2) first).a;
                m2.n_2 composer2 = (m2.n_2) second;
                int changed2 = ((Number) third).intValue();
                m2.s_2 composerImpl2 = (m2.s_2) composer2;
                // The mask 0x11 checks only bits 0 and 4. The body is skipped when bit 4 is set
                // and bit 0 is clear, that is a value of 16.
                if (composerImpl2.R(changed2 & 1, (changed2 & 0x11) != 16)) {
                    CardScanCoroutine.Holder.drawableIcon((Drawable) payload, composerImpl2, 48);
                } else {
                    composerImpl2.U();
                }
                return uo.z_2.a;
            }
            case 2: {
                long color3 = ((i3.s_2) first).a;
                m2.n_2 composer3 = (m2.n_2) second;
                int changed3 = ((Number) third).intValue();
                m2.s_2 composerImpl3 = (m2.s_2) composer3;
                if (composerImpl3.R(changed3 & 1, (changed3 & 0x11) != 16)) {
                    // The RemoteAction's icon is read on each call that passes the test.
                    Icon icon = ((RemoteAction) payload).getIcon();
                    CardScanCoroutine.Holder.remoteIcon(icon, composerImpl3, 48);
                } else {
                    composerImpl3.U();
                }
                return uo.z_2.a;
            }
            case 3: {
                s3_2 scope = (s3_2) first;
                m2.n_2 composer4 = (m2.n_2) second;
                int changed4 = ((Number) third).intValue();
                if ((changed4 & 6) == 0) {
                    // Bit 8 chooses whether scope is checked through h or f, adding 4 or 2.
                    changed4 |= ((changed4 & 8) == 0 ? ((m2.s_2) composer4).f(scope) : ((m2.s_2) composer4).h(scope)) ? 4 : 2;
                }
                m2.s_2 composerImpl4 = (m2.s_2) composer4;
                if (composerImpl4.R(changed4 & 1, (changed4 & 0x13) != 18)) {
                    q3_2.a(scope, null, 0.0F, null, 0L, 0L, 0.0F, 0.0F, u2.e_2.d(-999924215,
                            new i2.q_2(2, (String) payload), composerImpl4), composerImpl4, (changed4 & 0xe) | 0x30000000);
                } else {
                    composerImpl4.U();
                }
                return uo.z_2.a;
            }
            default: {
                b3.q_2 receiver = (b3.q_2) first;
                m2.n_2 composer5 = (m2.n_2) second;
                ((Number) third).intValue();
                m2.s_2 composerImpl5 = (m2.s_2) composer5;
                composerImpl5.a0(-1498516085);
                // Scale and alpha use separate specs, built from l2.o_2.FastSpatial and
                // FastEffects.
                c1_2 scaleSpec = r1_2.h(l2.o_2.FastSpatial, composerImpl5);
                c1_2 alphaSpec = r1_2.h(l2.o_2.FastEffects, composerImpl5);
                u1_2 transition = (u1_2) payload;
                a2_2 converter = h1.e_2.j;
                a3.b_2 current = transition.a;
                l1_2 target = transition.d;
                boolean boolValue = (Boolean) current.s();
                composerImpl5.a0(-1553362193);
                // A true state maps to scale 1.0 and false to 0.8. So a current false with a
                // target true animates 0.8 to 1.0.
                float scaleFrom = boolValue ? 1.0F : 0.8F;
                composerImpl5.q(false);
                Float fValueOf = scaleFrom;
                boolean boolValue2 = (Boolean) target.getValue();
                composerImpl5.a0(-1553362193);
                float scaleTo = boolValue2 ? 1.0F : 0.8F;
                composerImpl5.q(false);
                Float fValueOf2 = scaleTo;
                transition.f();
                composerImpl5.a0(386845748);
                composerImpl5.q(false);
                q1_2 scaleAnimation = y1_2.c(transition, fValueOf, fValueOf2, scaleSpec, converter, composerImpl5);
                boolean boolValue3 = (Boolean) transition.a.s();
                composerImpl5.a0(2073045083);
                // Alpha follows the same pattern with 0.0 and 1.0, so the content fades in as it
                // grows.
                float alphaFrom = boolValue3 ? 1.0F : 0.0F;
                composerImpl5.q(false);
                Float fValueOf3 = alphaFrom;
                boolean boolValue4 = (Boolean) target.getValue();
                composerImpl5.a0(2073045083);
                float alphaTo = boolValue4 ? 1.0F : 0.0F;
                composerImpl5.q(false);
                Float fValueOf4 = alphaTo;
                transition.f();
                composerImpl5.a0(-281714272);
                composerImpl5.q(false);
                q1_2 alphaAnimation = y1_2.c(transition, fValueOf3, fValueOf4, alphaSpec, converter, composerImpl5);
                // The scale value is passed for both of the first two numeric arguments and alpha
                // for the third. 131064 is passed through unchanged.
                b3.q_2 modifierGraphicsLayer = i3.y_2.q(receiver, ((Number) scaleAnimation.j.getValue()).floatValue(),
                        ((Number) scaleAnimation.j.getValue()).floatValue(), ((Number) alphaAnimation.j.getValue()).floatValue(), 0.0F,
                        null, 131064);
                composerImpl5.q(false);
                // This default case returns the new modifier rather than uo.z_2.a, so callers must
                // treat its result as a b3.q_2.
                return modifierGraphicsLayer;
            }
        }
    }
}
