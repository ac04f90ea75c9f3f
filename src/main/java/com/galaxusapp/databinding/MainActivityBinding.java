/*
 * Binds the main activity layout: inflate() inflates it without a parent, looks up
 * fullscreen_container, and returns a binding only when that view exists.
 */
package com.galaxusapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.galaxusapp.R;

/**
 * View binding for res/layout/main_activity.xml, written as the view-binding generator would.
 */
public final class MainActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ComposeView fullscreenContainer;

    private MainActivityBinding(@NonNull FrameLayout rootView, @NonNull ComposeView fullscreenContainer) {
        this.rootView = rootView;
        this.fullscreenContainer = fullscreenContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are not applied at inflation.
        View rootView = inflater.inflate(R.layout.main_activity, null, false);
        int id = R.id.fullscreen_container;
        ComposeView fullscreenContainer = rootView.findViewById(id);
        if (fullscreenContainer != null) {
            // The cast assumes the layout's root is a FrameLayout; any other root type throws
            // ClassCastException here.
            return new MainActivityBinding((FrameLayout) rootView, fullscreenContainer);
        }
        // A missing container throws a NullPointerException whose message carries the id's full
        // package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
