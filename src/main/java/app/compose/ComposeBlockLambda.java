/*
 * ComposeBlockLambda packs many different deferred calls into one type. An integer kind selects
 * which function invoke forwards to. Each call passes along the three stored objects, the composer
 * argument and a value derived from the stored flags. The constructors differ only in how they map
 * their arguments onto the fields and whether they fix kind themselves. ComposeSections stores an
 * instance with kind 0 so that ContextContent can be called again later with the same state, items
 * and callback.
 */
package app.compose;

import ch.jalnomex.app.settings.featureFlags.SettingsFeatureFlagsScreenKt;

import eq.g1_2;

import app.payment.flow.u3_2;

import java.util.Map;

import app.dispatch3.c1_2;
import app.dispatch3.t1_2;

import app.util.ce_2;
import app.util.ia_2;
import app.util.v0_2;

import r1.l0_2;

public final class ComposeBlockLambda implements jp.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Holds the changed value for most constructors. The b3.q_2 constructor stores its defaults
     * argument here instead, and kind 12 passes it as a plain argument rather than OR-ing in 1.
     */
    public final int flags;

    public ComposeBlockLambda(Object first, Object second, Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = changed;
    }

    /**
     * The second and third parameters are stored crosswise: the jp.a_2 goes into third and the
     * supplier into second. Kinds 6 and 8 read third as jp.a_2, so they rely on this layout.
     */
    public ComposeBlockLambda(Object first, jp.a_2 second, uo.e_2 supplier, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = second;
        this.second = supplier;
        this.flags = changed;
    }

    /**
     * Fixes kind 9 and keeps defaults rather than changed. Case 9 passes flags as the last
     * argument and a constant m2.t_2.F(1) for the changed slot.
     */
    public ComposeBlockLambda(b3.q_2 first, k1.c_2 second, jp.c_2 supplier, int changed, int defaults) {
        this.kind = 9;
        this.first = first;
        this.second = second;
        this.third = supplier;
        this.flags = defaults;
    }

    /**
     * Fixes kind 11, whose case casts the fields back to u3_2, c1_2 and u2.d_2 in this order.
     */
    public ComposeBlockLambda(u3_2 first, c1_2 second, u2.d_2 block, int changed) {
        this.kind = 11;
        this.first = first;
        this.second = second;
        this.third = block;
        this.flags = changed;
    }

    /**
     * Fixes kind 12. The int third parameter becomes flags, and the trailing changed argument is
     * dropped.
     */
    public ComposeBlockLambda(q1.h_2 receiver, Object second, int flags, Object third, int changed) {
        this.kind = 12;
        this.first = receiver;
        this.second = second;
        this.flags = flags;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each case casts the fields to the types its target expects. Pairing a kind with a
        // constructor that stored other types fails here with a ClassCastException.
        switch (this.kind) {
            case 0:
                ComposeSections.ContextContent((y1.g_2) this.first, (c2.e_2) this.second, (jp.a_2) this.third,
                        (m2.n_2) composer, m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 1:
                v0_2.a((androidx.lifecycle.r_2) this.first, (androidx.lifecycle.a0_2) this.second, (jp.a_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 2:
                v0_2.c((androidx.lifecycle.a0_2) this.first, (a7.k) this.second, (jp.c_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 3:
                ia_2.a((b3.q_2) this.first, (t1_2) this.second, (u2.d_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 4:
                cb.a_2.b((g1_2) this.first, (jp.c_2) this.second, (jp.a_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 5:
                // Kind 5 returns whatever the callee returns instead of uo.z_2.a. It passes flags
                // unchanged and unboxes the changed argument as an Integer.
                return SettingsFeatureFlagsScreenKt.screenUpdateScope((Map) this.first, (jp.e_2) this.second, (jp.a_2) this.third, this.flags,
                        (m2.n_2) composer, ((Integer) changed).intValue());
            case 6:
                fb.a_2.b((fb.g_2) this.first, (jp.a_2) this.third, (jp.a_2) this.second, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 7:
                ce_2.a((g2.m_2) this.first, (b3.d_2) this.second, (u2.d_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 8:
                gc.d_2.c((String) this.first, (jp.a_2) this.third, (u2.d_2) this.second, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 9:
                m2.n_2 composer2 = (m2.n_2) composer;
                ((Number) changed).intValue();
                k1.g_2.b((b3.q_2) this.first, (k1.c_2) this.second, (jp.c_2) this.third, composer2, m2.t_2.F(1), this.flags);
                return uo.z_2.a;
            case 10:
                k1.g_2.a((k1.c_2) this.first, (b3.q_2) this.second, (u2.d_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 11:
                k2.e_2.d((u3_2) this.first, (c1_2) this.second, (u2.d_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 12:
                m2.n_2 composer3 = (m2.n_2) composer;
                ((Number) changed).intValue();
                // As in kind 9, the incoming changed value is ignored and flags goes through
                // unmodified as a positional argument.
                r1.k.d((q1.h_2) this.first, this.second, this.flags, this.third, composer3, m2.t_2.F(1));
                return uo.z_2.a;
            case 13:
                ((l0_2) this.first).d(this.second, (u2.d_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
            case 14:
                ((u2.d_2) this.first).i(this.second, this.third, (m2.n_2) composer, m2.t_2.F(this.flags) | 1);
                return uo.z_2.a;
            // Any kind outside 0 to 14 lands here and must have stored a y2.d_2 in first.
            default:
                ((y2.d_2) this.first).d(this.second, (u2.d_2) this.third, (m2.n_2) composer,
                        m2.t_2.F(this.flags | 1));
                return uo.z_2.a;
        }
    }
}
