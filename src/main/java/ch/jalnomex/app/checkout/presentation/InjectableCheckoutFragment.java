/*
 * Injection base for CheckoutFragment. It wraps the host context in a FragmentContextWrapper and
 * lazily builds a FragmentComponentManager under a lock. On the first attach it copies an error
 * logger from the generated component into the fragment. getContext, the layout inflater and the
 * default view model factory all go through this wrapper or component. Both onAttach overloads
 * share fragmentInjected, so injection runs only once.
 */
package ch.jalnomex.app.checkout.presentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import checks.Preconditions;
import app.di.PresenterComponent;
import fragment.ActivityHost;
import generated.GeneratedComponentManager;
import hilt.FragmentComponentManager;
import hilt.FragmentContextWrapper;
import support.CardData;
import support.DefaultViewModelFactories;

public abstract class InjectableCheckoutFragment extends ActivityHost implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    /**
     * Volatile so the double-checked creation in generatedComponent makes a fully built manager
     * visible to other threads.
     */
    public volatile FragmentComponentManager generatedComponentManager;
    /**
     * Holds the result of isGetContextFixDisabled; when true, getContext returns the wrapper even
     * after the base context is gone.
     */
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * Set on the first attach so the error logger is injected only once, whichever onAttach
     * overload runs first.
     */
    public boolean fragmentInjected = false;

    public final void initializeComponentManager() {
        // The wrapper and flag are built once; later calls keep the first wrapper bound to the
        // first context.
        if (this.componentManager == null) {
            this.componentManager = new FragmentContextWrapper(super.getContext(), this);
            this.injected = CardData.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.generatedComponentManager == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With no base context and the flag off, this returns null like an unattached fragment;
        // otherwise it creates the wrapper if needed and returns it.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initializeComponentManager();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        this.called = true;
        FragmentContextWrapper contextWrapper = this.componentManager;
        // A wrapper built for one activity must not be reused with another, so re-attaching to a
        // different activity fails here with the given message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentManager();
        if (!this.fragmentInjected) {
            this.fragmentInjected = true;
            // These casts require the runtime class to be CheckoutFragment and the generated
            // component to implement both CheckoutComponent and PresenterComponent.
            CheckoutComponent component = (CheckoutComponent) generatedComponent();
            CheckoutFragment checkoutFragment = (CheckoutFragment) this;
            checkoutFragment.errorLogger = ((PresenterComponent) component).host.provideErrorLogger();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentManager();
        if (!this.fragmentInjected) {
            this.fragmentInjected = true;
            CheckoutComponent component = (CheckoutComponent) generatedComponent();
            CheckoutFragment checkoutFragment = (CheckoutFragment) this;
            checkoutFragment.errorLogger = ((PresenterComponent) component).host.provideErrorLogger();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater around a new wrapper so views inflated for this fragment get the
        // fragment-aware context.
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }
}
