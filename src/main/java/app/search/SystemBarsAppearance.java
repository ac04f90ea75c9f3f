package app.search;

import android.view.WindowInsetsController;

import app.dispatch3.PaymentMethodClickAction;

public final class SystemBarsAppearance implements PaymentMethodClickAction {
    public final int $appearanceMask;
    public final WindowInsetsController $controller;

    public SystemBarsAppearance(WindowInsetsController windowInsetsController, int i10) {
        this.$controller = windowInsetsController;
        this.$appearanceMask = i10;
    }

    @Override
    public final void perform() {
        // Passing the mask as both value and mask turns on exactly those appearance bits and
        // leaves the rest untouched.
        this.$controller.setSystemBarsAppearance(this.$appearanceMask, this.$appearanceMask);
    }
}
