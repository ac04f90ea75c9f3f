/*
 * Functions that share one protocol on an m2.s_2 composer. Each one builds a dirty mask from the
 * changed argument plus per-parameter checks, runs its body only when the mask test passes, and
 * otherwise calls U. Derived objects are read back with M and rebuilt and stored with k0 only when
 * an input changed or the slot equals m2.m_2.a. At the end each function attaches a lambda holding
 * its original arguments to the scope returned by s. ContextContent assembles a popup from cached
 * placement and dismiss objects, ThemeAttributeIcon turns a theme attribute into a tinted image,
 * and ContextItems and Container delegate to other functions.
 */
package app.compose;

import android.content.Context;

import d4.p0_2;

import app.dispatch3.v1_2;

import o1.i1_2;

import app.util.ia_2;
import app.util.qf_2;

public abstract class ComposeSections {
    /**
     * Built once and shared by every ContextContent call as the third argument to e5.n_2.a.
     */
    public static final e5.d0_2 sectionLambda = new e5.d0_2(14, true);

    public static final void ContextItems(y1.g_2 state, y1.c_2 callback, m2.n_2 composer, int changed) {
        m2.s_2 composerImpl = (m2.s_2) composer;
        composerImpl.b0(1904307118);
        // State contributes 4 or 2 and callback 32 or 16, so a changed state with an unchanged
        // callback yields 4 | 16 | changed.
        int dirty = (composerImpl.f(state) ? 4 : 2) | changed | (composerImpl.h(callback) ? 32 : 16);
        // The test is false only when bits 1 and 4 are set and bit 0 is clear, for example dirty
        // 18.
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            composerImpl.a0(-1009482584);
            Context context = (Context) composerImpl.j(p0_2.b);
            composerImpl.q(false);
            // The cached block is rebuilt when callback or context reports true or when the state
            // bits equal 4.
            boolean invalid = composerImpl.h(callback) | (dirty & 0xe) == 4 | composerImpl.h(context);
            Object block = composerImpl.M();
            if (invalid || block == m2.m_2.a) {
                block = new a1.k(callback, context, state, 1);
                composerImpl.k0(block);
            }
            k1.g_2.b(null, null, (jp.c_2) block, composerImpl, 0, 3);
        } else {
            composerImpl.U();
        }
        v1_2 scope = composerImpl.s();
        if (scope != null) {
            // The restart lambda captures the caller's changed value, not the computed dirty mask.
            scope.d = new ContextMenuLambda(state, callback, changed);
        }
    }

    public static final void ThemeAttributeIcon(int attribute, long color, m2.n_2 composer, int changed) {
        m2.s_2 composerImpl = (m2.s_2) composer;
        composerImpl.b0(-1240244237);
        int dirty;
        // The composer is asked about attribute only when the caller left bits 1 and 2 clear.
        // Otherwise the caller's bits are trusted.
        if ((changed & 6) == 0) {
            dirty = changed | (composerImpl.d(attribute) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.e(color) ? 32 : 16;
        }
        v1_2 scope;
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            Context context = (Context) composerImpl.j(p0_2.b);
            boolean invalid = (dirty & 0xe) == 4 | composerImpl.f(context);
            Object resourceId = composerImpl.M();
            m2.f_2 empty = m2.m_2.a;
            if (invalid || resourceId == empty) {
                // The id is cached across calls and recomputed only when the attribute bits equal
                // 4 or context reports true. getResourceId yields -1 when the attribute has no
                // resource value.
                resourceId = context.obtainStyledAttributes(new int[]{attribute}).getResourceId(0, -1);
                composerImpl.k0(resourceId);
            }
            int id = ((Number) resourceId).intValue();
            // -1: the attribute resolves to no resource in the current theme
            if (id == -1) {
                scope = composerImpl.s();
                if (scope != null) {
                    // Even on this early exit a restart lambda is registered, with tag 1, so a
                    // later call can retry. Painter and tint work is skipped.
                    scope.d = new ThemeIconLambda(attribute, changed, 1, color);
                }
                return;
            }
            n3.b_2 painter = qf_2.b(id, composerImpl, 0);
            boolean colorChanged = (dirty & 0x70) == 32;
            Object colorFilter = composerImpl.M();
            if (colorChanged || colorFilter == empty) {
                // A color of exactly 16L means no tint, so a null filter is cached.
                if (color == 16L) {
                    colorFilter = null;
                } else {
                    // The filter is rebuilt only when the color bits masked by 0x70 equal 32.
                    colorFilter = new i3.k(5, color);
                }
                composerImpl.k0(colorFilter);
            }
            i3.k tint = (i3.k) colorFilter;
            o1.m_2.a(f3.g_2.g(i1_2.g(b3.n_2.a, k1.e_2.j), painter, a4.h_2.b, 0.0F, tint, 22), composerImpl, 0);
        } else {
            composerImpl.U();
        }
        scope = composerImpl.s();
        if (scope == null) {
            return;
        }
        scope.d = new ThemeIconLambda(attribute, changed, 0, color);
    }

    public static final void ContextContent(y1.g_2 state, c2.e_2 items, jp.a_2 callback, m2.n_2 composer, int changed) {
        m2.s_2 composerImpl = (m2.s_2) composer;
        composerImpl.b0(-2040393164);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 8 of changed selects whether state is checked through h or f. Bit 0x40 does the
            // same for items.
            dirty = (((changed & 8) == 0 ? composerImpl.f(state) : composerImpl.h(state)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.f(items) : composerImpl.h(items)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(callback) ? 256 : 128;
        }
        // 0x93 covers bits 0, 1, 4 and 7. The body is skipped only for patterns equal to 146, that
        // is bits 1, 4 and 7 set with bit 0 clear.
        if (composerImpl.R(dirty & 1, (dirty & 0x93) != 146)) {
            boolean itemsChanged = (dirty & 0x70) == 32 || (dirty & 0x40) != 0 && composerImpl.f(items);
            Object placement = composerImpl.M();
            m2.f_2 empty = m2.m_2.a;
            if (itemsChanged || placement == empty) {
                // The placement wraps MenuCallbackLambda with tag 1, holding items and callback.
                // It is rebuilt only when items change.
                placement = new PopupPlacement(new j9.f_2(new MenuCallbackLambda(1, items, callback)));
                composerImpl.k0(placement);
            }
            PopupPlacement popupPlacement = (PopupPlacement) placement;
            boolean stateChanged = (dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.h(state);
            Object dismiss = composerImpl.M();
            if (stateChanged || dismiss == empty) {
                // The dismiss action depends only on state and is rebuilt when state's bits equal
                // 4 or h reports a change.
                dismiss = new StateActionLambda(1, state);
                composerImpl.k0(dismiss);
            }
            jp.a_2 onDismiss = (jp.a_2) dismiss;
            // The content block uses a fixed key and wraps ContextMenuLambda with tag 0, holding
            // items and state.
            u2.d_2 content = u2.e_2.d(1315155414, new ContextMenuLambda(0, items, state), composerImpl);
            e5.n_2.a(popupPlacement, onDismiss, sectionLambda, content, composerImpl, 3456, 0);
        } else {
            composerImpl.U();
        }
        v1_2 scope = composerImpl.s();
        if (scope != null) {
            // Kind 0 makes ComposeBlockLambda call ContextContent again with these same arguments.
            scope.d = new ComposeBlockLambda(state, items, callback, changed, 0);
        }
    }

    public static final void Container(b3.q_2 modifier, u2.d_2 content, m2.n_2 composer, int changed) {
        m2.s_2 composerImpl = (m2.s_2) composer;
        composerImpl.b0(1392105195);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(content) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            // Shifting left by 6 and masking with 0x1c00 moves content's bits from 0x70 upward, so
            // dirty 0x20 contributes 0x800. Modifier's bits (dirty & 0xe) are kept and 0x1b0 is
            // added.
            ia_2.a(modifier, c2.g_2.a, content, composerImpl, dirty << 6 & 0x1c00 | (dirty & 0xe | 0x1b0));
        } else {
            composerImpl.U();
        }
        v1_2 scope = composerImpl.s();
        if (scope != null) {
            // Tag 2 selects the ComposeRestartLambda branch that takes a modifier and content.
            scope.d = new ComposeRestartLambda(modifier, content, changed, 2);
        }
    }
}
