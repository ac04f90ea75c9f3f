/*
 * Stored-argument callback that, when invoked with a Composer and an Integer, calls
 * LicensesScreenKt.showDescription with the entry and action captured at construction and a flags
 * value derived from changed. Every value of classId, including any outside 0 to 2, leads to that
 * same call, and each call returns Unit.INSTANCE.
 */
package app.ui;

import app.dispatch3.Composer;
import app.dispatch3.t_2;

import app.licenses.LicenseEntry;

import jp.Function0;
import jp.Function2;

import uo.Unit;

public final class ComposeWrapper implements Function2 {
    public final int classId;
    public final LicenseEntry entry;
    public final Function0 action;
    /**
     * Flags captured at construction; each invoke ORs in 1 before handing the value to
     * t_2.updateChangedFlags, e.g. 4 becomes 5.
     */
    public final int changed;

    public ComposeWrapper(LicenseEntry licenseEntry, Function0 function0, int i, int i2) {
        this.classId = i2;
        this.entry = licenseEntry;
        this.action = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer second argument is unboxed on every branch but its value is not used; only
        // the Composer is passed on, and the cast still fails if obj2 is not an Integer.
        switch (this.classId) {
            case 0:
                ((Integer) obj2).intValue();
                int changedFlags = t_2.updateChangedFlags(this.changed | 1);
                LicensesScreenKt.showDescription(this.entry, this.action, (Composer) obj, changedFlags);
                break;
            case 1:
                ((Integer) obj2).intValue();
                int changedFlags2 = t_2.updateChangedFlags(this.changed | 1);
                LicensesScreenKt.showDescription(this.entry, this.action, (Composer) obj, changedFlags2);
                break;
            case 2:
                ((Integer) obj2).intValue();
                int changedFlags3 = t_2.updateChangedFlags(this.changed | 1);
                LicensesScreenKt.showDescription(this.entry, this.action, (Composer) obj, changedFlags3);
                break;
            default:
                ((Integer) obj2).intValue();
                int changedFlags4 = t_2.updateChangedFlags(this.changed | 1);
                LicensesScreenKt.showDescription(this.entry, this.action, (Composer) obj, changedFlags4);
                break;
        }
        return Unit.INSTANCE;
    }
}
