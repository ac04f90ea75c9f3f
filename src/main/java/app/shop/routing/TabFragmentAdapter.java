package app.shop.routing;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ch.jalnomex.app.shared.tabs.Tab;
import ch.jalnomex.app.shop.presentation.ShopFragment;
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment2;
import ch.jalnomex.app.shop.presentation.webview.WebViewFragmentArgs;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * One page per Tab entry, each a WebViewFragment2. FragmentStateAdapter keeps the fragments and
 * their saved states by item id, and the item id equals the position.
 */
public final class TabFragmentAdapter extends FragmentStateAdapter {

    public TabFragmentAdapter(ShopFragment shopFragment) {
        super(shopFragment);
    }

    @Override
    public final int getItemCount() {
        return Tab.getEntries().size();
    }

    @Override
    public final Fragment createFragment(int position) {
        // The tab for this position must be unique
        Iterator iterator = Tab.getEntries().iterator();
        boolean found = false;
        Object match = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((Tab) next).getPosition() == position) {
                if (found) {
                    throw new IllegalArgumentException("Collection contains more than one matching element.");
                }
                found = true;
                match = next;
            }
        }
        if (!found) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        Tab tab = (Tab) match;
        Fragment fragment = new WebViewFragment2();
        // A new fragment gets arguments naming its tab; FragmentStateAdapter restores its saved
        // state before it is added.
        fragment.setArguments(new WebViewFragmentArgs(tab, null).toBundle());
        return fragment;
    }
}
