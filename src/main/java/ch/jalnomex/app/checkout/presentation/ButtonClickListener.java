/*
 * Dialog button listener whose action depends on variant. Variant 0 reloads the view model of the
 * CheckoutFragment target; any other value dismisses the ZendaViaViewModel target. The target must
 * match its variant, or the cast throws ClassCastException. The clicked button index is ignored.
 */
package ch.jalnomex.app.checkout.presentation;

import android.content.DialogInterface;

import app.zendavia.ZendaViaViewModel;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final Object target;

    public ButtonClickListener(int i2, Object obj) {
        this.variant = i2;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.variant) {
            case 0:
                ((CheckoutFragment) this.target).getViewModel().reload();
                return;
            default:
                ((ZendaViaViewModel) this.target).dismiss();
                return;
        }
    }
}
