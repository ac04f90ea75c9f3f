/*
 * A two-argument lambda object that passes a sheet model, two flags and four callbacks to a2_2.b
 * along with the composer. The changed argument it receives is cast to Integer and not otherwise
 * used. Instead, t_2.F gets the stored flags with bit 0 set, so flags 4 gives t_2.F(5) and flags 5
 * stays t_2.F(5). It returns z_2.a.
 */
package app.navigation;

import app.dispatch3.n_2;
import app.dispatch3.t_2;

import app.util.a2_2;

import uo.z_2;

public final class SheetContentWrapper implements jp.e_2 {
    public final SheetModel sheet;
    public final boolean visible;
    public final jp.a_2 onOpen;
    public final jp.a_2 onClose;
    public final boolean expanded;
    public final jp.a_2 onEnter;
    public final jp.a_2 onExit;
    public final int flags;

    public SheetContentWrapper(SheetModel sheet, boolean visible, jp.a_2 onOpen, jp.a_2 onClose, boolean expanded, jp.a_2 onEnter, jp.a_2 onExit, int flags) {
        this.sheet = sheet;
        this.visible = visible;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.expanded = expanded;
        this.onEnter = onEnter;
        this.onExit = onExit;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        n_2 composer = (n_2) composerObj;
        ((Integer) changedObj).getClass();
        int changed = t_2.F(flags | 1);
        a2_2.b(sheet, visible, onOpen, onClose, expanded, onEnter, onExit, composer, changed);
        return z_2.a;
    }
}
