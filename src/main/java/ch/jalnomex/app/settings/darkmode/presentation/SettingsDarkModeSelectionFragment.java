/*
 * Shows the DarkModeContent composable inside a fragment that handles its own dependency
 * injection. When the fragment attaches, it wraps its base context, builds a component holder
 * lazily and runs the injection step once. After that, getContext and onGetLayoutInflater hand out
 * the wrapped context. onCreateView registers a back callback and returns a ComposeView whose
 * content is built from this fragment. The view model is resolved lazily through a factory that
 * wraps the default one, and getScreen reports a fixed screen for tracking.
 */
package ch.jalnomex.app.settings.darkmode.presentation;

import composeui.ComposableBlock;

import viewmodel.LazyViewModel;

import util.HiltFactories;
import util.Lazies;
import util.ContextChecks;
import util.Preconditions;

import lazies.ViewModelLazies;

import reflect.KotlinClasses;

import back.BackCallback;

import providers.OwnerProvider;

import producers.OwnerProducer;

import darkmode.DarkModeContent;
import darkmode.DarkModeInjector;
import darkmode.DarkModeViewModel;

import activity.BackDispatcher;
import activity.HostActivity;

import extras.ExtrasProducer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelProvider;

import ch.jalnomex.app.shared.analytics.Screen;

import composition.CompositionStrategies;

import screens.TrackedScreen;

import hilt.ComponentHolder;
import hilt.InjectedContextWrapper;

import components.ComponentOwner;

import lazy.LazyRef;
import lazy.ThreadSafety;

import fragments.BaseFragment;

public final class SettingsDarkModeSelectionFragment extends BaseFragment implements TrackedScreen, ComponentOwner {
    /**
     * Wraps the base context. It is created by the first ensureInjected call, and getContext
     * returns it from then on.
     */
    public InjectedContextWrapper hiltContext;
    /**
     * Records whether the base context passed ContextChecks when the wrapper was made. getContext
     * uses this to keep returning the wrapper after the base context is gone.
     */
    public boolean contextInjected;
    /**
     * Created at most once, by double-checked locking on componentLock. Because it is volatile, a
     * holder written inside the lock is visible to threads that read it outside the lock.
     */
    public volatile ComponentHolder componentManager;

    public final Object componentLock = new Object();
    /**
     * Lets the injection step run once, whichever onAttach overload is called first.
     */
    public boolean injected = false;
    public final BackCallback contextListener;
    public final LazyViewModel viewModel;

    public SettingsDarkModeSelectionFragment() {
        OwnerProducer ownerProducer = new OwnerProducer(8, this);
        // The owner is computed lazily with no thread-safety mode. The same LazyRef goes to both
        // OwnerProviders and the extras producer, so all three resolve one owner.
        LazyRef owner = Lazies.create(ThreadSafety.NONE, new OwnerProducer(9, ownerProducer));
        this.viewModel = ViewModelLazies.create(this, KotlinClasses.of(DarkModeViewModel.class), new OwnerProvider(20, owner), new OwnerProvider(21, owner), new ExtrasProducer(16, this, owner));
        this.contextListener = new BackCallback(4, this);
    }

    @Override // fragments.BaseFragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so the wrapper is built from whatever base context the
        // superclass has set up by then.
        ensureInjected();
        if (!this.injected) {
            this.injected = true;
            ((DarkModeInjector) generatedComponent()).getClass();
        }
    }

    @Override // fragments.BaseFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        HostActivity activity = getActivity();
        if (activity != null) {
            BackDispatcher backDispatcher = activity.getBackDispatcher();
            if (backDispatcher != null) {
                // Registered against the view lifecycle owner rather than the fragment, which ties
                // the callback to the view's lifetime. With no activity or no dispatcher, no back
                // callback is added.
                backDispatcher.addCallback(getViewLifecycleOwner(), this.contextListener);
            }
        }
        ComposeView composeView = new ComposeView(requireContext(), null, 6);
        composeView.setViewCompositionStrategy(CompositionStrategies.STANDARD);
        DarkModeContent darkModeContent = new DarkModeContent(this, composeView, 1);
        composeView.setContent(new ComposableBlock(1755773268, darkModeContent, true));
        return composeView;
    }

    @Override // fragments.BaseFragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Inflating through this clone gives inflated views the injected wrapper as their context
        // instead of the plain base context.
        return layoutInflater.cloneInContext(new InjectedContextWrapper(layoutInflater, this));
    }

    public final void ensureInjected() {
        if (this.hiltContext == null) {
            // Uses super.getContext because this class's getContext calls ensureInjected, which
            // would re-enter here before hiltContext is set.
            Context context = super.getContext();
            this.hiltContext = new InjectedContextWrapper(context, this);
            this.contextInjected = ContextChecks.isValid(super.getContext());
        }
    }

    @Override // components.ComponentOwner
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // This second null check inside the lock stops two threads that both saw null from
                // each creating a holder.
                if (this.componentManager == null) {
                    this.componentManager = new ComponentHolder(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // screens.TrackedScreen
    public final Screen getScreen() {
        return Screen.SettingsColorScheme;
    }

    @Override // fragments.BaseFragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // fragments.BaseFragment
    public final Context getContext() {
        // Before the first attach, super.getContext() is null and contextInjected is false, so
        // this returns null. After an attach with a valid context the flag stays true, so the
        // wrapper is still returned even if the base context later reads null.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        ensureInjected();
        return this.hiltContext;
    }

    @Override // fragments.BaseFragment
    public final void onAttach(Activity activity) {
        // Sets mCalled directly instead of calling the superclass method, marking the callback as
        // having run.
        mCalled = true;
        InjectedContextWrapper contextWrapper = this.hiltContext;
        // A repeat attach must come from the same activity the existing wrapper resolves to. A
        // different activity fails this check with the given message.
        Preconditions.check(contextWrapper == null || ComponentHolder.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureInjected();
        if (!this.injected) {
            this.injected = true;
            ((DarkModeInjector) generatedComponent()).getClass();
        }
    }
}
