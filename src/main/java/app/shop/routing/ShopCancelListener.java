package app.shop.routing;

import android.content.DialogInterface;

import ch.jalnomex.app.shop.presentation.ShopFragment;

public final class ShopCancelListener implements DialogInterface.OnCancelListener {
    public final ShopFragment fragment;

    public ShopCancelListener(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }

    /**
     * Called only when the dialog is cancelled, such as by a back press, not on a plain dismiss.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.fragment.getViewModel().getDeeplinkHandler().getPortalMismatchUri().setValue(null);
    }
}
