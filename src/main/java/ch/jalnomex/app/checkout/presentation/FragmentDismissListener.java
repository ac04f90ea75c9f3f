/*
 * Dismiss listener that clears a fragment's dialog reference. Variant 0 sets
 * CheckoutFragment.dialog to null. Any other variant sets the dialog in ShopFragment's view model
 * UI state to null. The fragment passed in must be the type its variant expects, or the cast
 * fails.
 */
package ch.jalnomex.app.checkout.presentation;

import android.content.DialogInterface;

import ch.jalnomex.app.shop.presentation.ShopFragment;

import fragment.ActivityHost;

public final class FragmentDismissListener implements DialogInterface.OnDismissListener {
    public final int variant;
    public final ActivityHost fragment;

    public FragmentDismissListener(int i2, ActivityHost activityHost) {
        this.variant = i2;
        this.fragment = activityHost;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.variant) {
            case 0:
                ((CheckoutFragment) this.fragment).dialog = null;
                return;
            default:
                ((ShopFragment) this.fragment).getViewModel().uiState.dialog.setValue(null);
                return;
        }
    }
}
