/*
 * Dialog button listener that only dismisses the dialog. Every variant, including values above 5,
 * takes the same action, so variant only tells instances apart; the clicked button index is
 * ignored.
 */
package ch.jalnomex.app.checkout.presentation;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int variant;

    public DismissClickListener(int i2) {
        this.variant = i2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.variant) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                dialogInterface.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
