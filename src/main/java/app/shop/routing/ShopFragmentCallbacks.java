/*
 * Holds the ShopFragment for the two interfaces it implements; it declares no methods of its own.
 */
package app.shop.routing;

import ch.jalnomex.app.shop.presentation.ShopFragment;

public final class ShopFragmentCallbacks implements vj.n_2, vj.m_2 {
    public final ShopFragment fragment;

    public ShopFragmentCallbacks(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }
}
