/*
 * Renders one row of a lazy list: from the scope, index, Composer and incoming flags it builds a
 * dirty mask, then either skips the row or shows the entry at that index. The row's click handler
 * is remembered per entry and attached through l.i, and a divider coloured from the theme's
 * divider token is drawn under the row when the index is below za_2.g of allItems.
 */
package app.ui;

import java.util.List;

import app.list.LazyItemScope;

import app.dispatch3.Composer;
import app.dispatch3.ComposerImpl;
import app.dispatch3.c1_2;
import app.dispatch3.m_2;

import app.util.za_2;

import app.callbacks.Modifier;

import ch.jalnomex.app.shop.presentation.webview.ItemClickLambda;

import app.licenses.LicenseEntry;

import app.theme.ThemeConstants;
import app.theme.ThemeTokens;

import app.payment.flow.r1_2;

import j1.l;

import jp.Function0;
import jp.g_2;

import uo.Unit;

public final class ListItemContent implements g_2 {
    public final Object items;
    public final Object allItems;
    public final c1_2 state;

    public ListItemContent(List list, List list2, c1_2 state) {
        this.items = list;
        this.allItems = list2;
        this.state = state;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        int intValue3 = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue4 = ((Number) obj4).intValue();
        int dirty;
        // The 6 and 48 bit groups of the incoming flags are only filled in when still zero: 4 or 2
        // for the scope, 32 or 16 for the index, depending on what changed() reports.
        if ((intValue4 & 6) == 0) {
            dirty = (((ComposerImpl) composer).changed(lazyItemScope) ? 4 : 2) | intValue4;
        } else {
            dirty = intValue4;
        }
        if ((intValue4 & 48) == 0) {
            dirty |= ((ComposerImpl) composer).changed(intValue3) ? 32 : 16;
        }
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        // Example: flags 0 with nothing changed gives 2 | 16 = 18, and 18 & 147 = 18, so the
        // second argument is true; flags 128 gives 146, which makes it false.
        if (composerImpl2.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            // The entry is read from items, while the divider test below reads allItems instead.
            LicenseEntry licenseEntry = (LicenseEntry) ((List) this.items).get(intValue3);
            composerImpl2.a0(913763246);
            boolean changed = composerImpl2.changedInstance(licenseEntry);
            Object rememberedValue = composerImpl2.rememberedValue();
            // A new ItemClickLambda is built only when the entry changed or nothing is remembered
            // yet; otherwise the stored click handler is reused.
            if (changed || rememberedValue == m_2.a) {
                rememberedValue = new ItemClickLambda(2, licenseEntry, this.state);
                composerImpl2.updateRememberedValue(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            b3.n_2 companion = b3.n_2.a;
            Modifier clickable = l.i(companion, null, null, false, null, onClick, 28);
            // The same 16 is passed to both o1.c_2 calls, once for the row and once for the
            // divider.
            float f = 16;
            LicensesScreenKt.showDetails(licenseEntry, o1.c_2.o(clickable, f), composerImpl2, 0);
            // a divider follows every entry except the last one
            if (intValue3 < za_2.g((List) this.allItems)) {
                composerImpl2.a0(914194176);
                long j = ((ThemeTokens) composerImpl2.consume(ThemeConstants.tokens)).divider.value;
                r1_2.b(o1.c_2.q(companion, f, 0.0f, 2), 0.0f, j, composerImpl2, 6, 2);
            } else {
                composerImpl2.a0(910214737);
            }
            // On either path a0 has been called twice before these two q(false) calls.
            composerImpl2.q(false);
            composerImpl2.q(false);
        } else {
            composerImpl2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
