/*
 * Composable body lambda for the ZendaVia fragment that takes a composer and change bits. With id
 * 0 it wraps a second instance of this class, with id 1, in the app theme; with id 1 it draws the
 * fragment's content for its view model. In each branch the composer's R result on the change bits
 * decides between drawing and skipping to the group end.
 */
package app.zendavia;

import ch.jalnomex.app.zendavia.ZendaViaFragment;
import jp.Function2;
import app.dispatch3.Composer;
import app.dispatch3.ComposerImpl;
import theme.AppThemeKt;
import uo.Unit;

public final class ZendaViaComposable implements Function2 {
    // Selects which of the two composable bodies runs: 0 wraps the content in the theme, any other value draws it.
    public final int id;
    public final ZendaViaFragment $this_apply;

    public ZendaViaComposable(ZendaViaFragment zendaViaFragment, int id) {
        this.id = id;
        this.$this_apply = zendaViaFragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int id = this.id;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        switch (id) {
            case 0:
                {
                    // changedFlags is false only when the low two bits equal 2; for example
                    // changed 6 gives 6 & 3 = 2, so false, while changed 1 gives true with
                    // forceFlag 1.
                    boolean changedFlags = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.R(forceFlag, changedFlags)) {
                        // Passes a new id 1 instance of this class, through u2.e_2.d with a fixed
                        // key, as the themed content, with change bits 6.
                        AppThemeKt.AppTheme(u2.e_2.d(253750084, new ZendaViaComposable(this.$this_apply, 1), composerImpl), composerImpl, 6);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    boolean changedFlags = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.R(forceFlag, changedFlags)) {
                        ZendaViaFragment zendaViaFragment = this.$this_apply;
                        // Reads the view model from the fragment on every draw and passes change
                        // bits 0.
                        zendaViaFragment.ZendaViaContent(zendaViaFragment.getViewModel(), composerImpl, 0);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
