/*
 * Gives typed access to the three views of the shop layout. inflate() inflates the layout and
 * attaches it if asked, then bind() looks up the tab bar, the optional-update ComposeView and the
 * pager by id in that order. The binding is built only when all three exist, and a missing view
 * stops binding with a NullPointerException naming its id. getRoot returns the inflated
 * LinearLayout.
 */
package com.galaxusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import ch.jalnomex.app.shop.presentation.DGTabBar;

import com.galaxusapp.R;

/**
 * View binding for res/layout/fragment_shop.xml, written as the view-binding generator would.
 */
public final class FragmentShopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DGTabBar dgTabBar;

    @NonNull
    public final ComposeView optionalUpdate;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private: instances come only from bind, after all three views were found.
     */
    private FragmentShopBinding(@NonNull LinearLayout rootView, @NonNull DGTabBar dgTabBar,
            @NonNull ComposeView optionalUpdate, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.dgTabBar = dgTabBar;
        this.optionalUpdate = optionalUpdate;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with the parent for its layout params but not attached, so bind works on the
        // layout's own root; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_shop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    private static FragmentShopBinding bind(@NonNull View rootView) {
        // id always holds the view looked up last. If optionalUpdate is missing, for example, the
        // error names R.id.optionalUpdate and viewPager is never searched.
        int id = R.id.dgTabBar;
        DGTabBar dgTabBar = rootView.findViewById(id);
        if (dgTabBar != null) {
            id = R.id.optionalUpdate;
            ComposeView optionalUpdate = rootView.findViewById(id);
            if (optionalUpdate != null) {
                id = R.id.viewPager;
                ViewPager2 viewPager = rootView.findViewById(id);
                if (viewPager != null) {
                    // The root is cast to LinearLayout; a layout with another root type throws
                    // ClassCastException here.
                    return new FragmentShopBinding((LinearLayout) rootView, dgTabBar, optionalUpdate, viewPager);
                }
            }
        }
        // getResourceName gives the id's full package:type/name, which the message carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
