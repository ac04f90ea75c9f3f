/*
 * ViewModel that only builds its holders: stateA to stateD with no argument, stateE and stateF
 * with null, enabled and visible with false, and counter with 0.
 */
package app.payment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.m0_2;

public final class SettingsViewModel extends ViewModel {
    /**
     * This is the only non-final field, and it stays null until it is assigned from outside.
     */
    public CardScanController settings;

    public final m0_2 stateF;

    public final m0_2 stateA;
    public final m0_2 stateB;
    public final m0_2 stateC;
    public final m0_2 stateD;
    public final m0_2 stateE;

    public final m0_2 enabled;
    public final m0_2 visible;
    public final androidx.lifecycle.l0_2 counter;

    public SettingsViewModel() {
        this.stateA = new m0_2();
        this.stateB = new m0_2();
        this.stateC = new m0_2();
        this.stateD = new m0_2();
        this.stateE = new m0_2((Object)null);
        this.stateF = new m0_2((Object)null);

        this.enabled = new m0_2((Object)false);
        this.visible = new m0_2((Object)false);
        this.counter = new androidx.lifecycle.l0_2(0);
    }
}
