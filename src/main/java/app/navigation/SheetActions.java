/*
 * Handles the five callbacks of a t7.e_2 subclass. Each callback first passes the inherited field
 * d to sheetHost.b, and three of them then run the dismiss, retry or edit action. The three action
 * fields start as new a3.f_2(5) objects and are public and non-final, so they can be replaced
 * after construction.
 */
package app.navigation;

import rp.i_2;

import t7.g_2;

public final class SheetActions extends t7.e_2 {
    public final i_2 sheetHost;
    public jp.a_2 onEditAction;
    public jp.a_2 onDismissAction;
    public jp.a_2 onRetryAction;

    public SheetActions(g_2 context, i_2 sheetHost) {
        super(context, false, 0);
        this.sheetHost = sheetHost;
        this.onEditAction = new a3.f_2(5);
        this.onDismissAction = new a3.f_2(5);
        this.onRetryAction = new a3.f_2(5);
    }

    @Override
    public final void a() {
        sheetHost.b(d);
        onDismissAction.invoke();
    }

    @Override
    public final void b() {
        sheetHost.b(d);
        onRetryAction.invoke();
    }

    /**
     * c and d ignore their event argument and run no action after sheetHost.b.
     */
    @Override
    public final void c(t7.b_2 event) {
        sheetHost.b(d);
    }

    @Override
    public final void d(t7.b_2 event) {
        sheetHost.b(d);
    }

    @Override
    public final void e() {
        sheetHost.b(d);
        onEditAction.invoke();
    }
}
