/*
 * Renders MainActivity's content as a two-argument lambda that takes the composer and an integer
 * of changed bits. Id 0 decides whether to emit the content or to call U in its place, while id 1
 * always re-emits it with the value from t_2.F(1).
 */
package app.launch;

import ch.jalnomex.app.main.presentation.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.dispatch3.n_2;
import app.dispatch3.s_2;
import app.dispatch3.t_2;

public final class MainContentLambda implements Function2 {
    public final int id;
    public final MainActivity activity;

    public MainContentLambda(MainActivity mainActivity) {
        this.id = 0;
        this.activity = mainActivity;
    }

    // The second constructor always selects the restart branch; its int argument is not used.
    public MainContentLambda(MainActivity mainActivity, int i) {
        this.id = 1;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.id;
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        n_2 composer = (n_2) obj;
        Integer changed = (Integer) obj2;
        switch (i) {
            case 0:
                int intValue = changed.intValue();
                int i2 = MainActivity.stability;
                // The low two bits drive the test: changed 2 gives false here and a forceFlag of
                // 0, while changed 3 gives true and 1.
                boolean changedParams = (intValue & 3) != 2;
                int forceFlag = intValue & 1;
                s_2 composerImpl = (s_2) composer;
                // When R returns false, the content call is skipped and U runs instead.
                if (composerImpl.R(forceFlag, changedParams)) {
                    mainActivity.content(composerImpl, 0);
                } else {
                    composerImpl.U();
                }
                return unit;
            default:
                changed.intValue();
                int i3 = MainActivity.stability;
                mainActivity.content(composer, t_2.F(1));
                return unit;
        }
    }
}
