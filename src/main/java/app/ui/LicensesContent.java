/*
 * Composable lambda for the licenses screen, chosen by classId. With 0 it wraps a second instance
 * built with classId 1 through u2.e_2.d and hands it to ComposableHost.show; with any other value
 * it remembers an ActionTask built from the fragment and passes it to
 * LicensesScreenKt.showLicensesScreen. Both branches call skipToGroupEnd instead when
 * shouldExecute returns false.
 */
package app.ui;

import ch.jalnomex.app.licenses.LicensesFragment;

import app.dispatch3.Composer;
import app.dispatch3.ComposerImpl;
import app.dispatch3.m_2;

import app.compose.ActionTask;

import app.util.ComposableHost;

import uo.Unit;

import jp.Function0;
import jp.Function2;

public final class LicensesContent implements Function2 {
    public final int classId;
    public final LicensesFragment fragment;

    public LicensesContent(LicensesFragment licensesFragment, int i) {
        this.classId = i;
        this.fragment = licensesFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.classId;
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (classId) {
            case 0:
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The two arguments come from the low two bits of the Integer, e.g. 2 gives 0 and
                // false, while 3 gives 1 and true.
                if (composerImpl.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ComposableHost.show(u2.e_2.d(-2124457175, new LicensesContent(this.fragment, 1), composerImpl), composerImpl, 6);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                if (composerImpl2.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    LicensesFragment licensesFragment = this.fragment;
                    boolean changed = composerImpl2.changedInstance(licensesFragment);
                    Object rememberedValue = composerImpl2.rememberedValue();
                    // A new ActionTask is made only when the fragment instance changed or nothing
                    // has been remembered yet (m_2.a); otherwise the stored one is reused, so the
                    // screen keeps getting the same Function0.
                    if (changed || rememberedValue == m_2.a) {
                        rememberedValue = new ActionTask(24, licensesFragment);
                        composerImpl2.updateRememberedValue(rememberedValue);
                    }
                    LicensesScreenKt.showLicensesScreen((Function0) rememberedValue, composerImpl2, 0);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
