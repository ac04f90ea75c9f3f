package app.shop.routing;

import android.content.DialogInterface;

import ch.jalnomex.app.shop.presentation.ShopFragment;

public final class ShopCancelListener implements DialogInterface.OnCancelListener {
    public final ShopFragment fragment;

    public ShopCancelListener(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }

    /**
     * Clears the portal mismatch. ShopEventCollector calls it when the dialog is cancelled, such as
     * by a back press, and when it is dismissed in any other way.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.fragment.getViewModel().getDeeplinkHandler().getPortalMismatchUri().setValue(null);
    }
}
