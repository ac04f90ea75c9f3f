/*
 * Shows the optional-update prompt as a bottom sheet whose body is a ComposeView, and builds a
 * per-fragment component on attach, injecting from it once. B inflates the layout, checks the
 * required child views, passes a coroutine to x_2.s, sets the Compose content and moves the
 * dialog's sheet behavior to state 3. K then finds the FrameLayout three parents above the root
 * and installs an insets listener on it. m, E and ensureContext share one componentContext,
 * created once and reused, and cancelling the sheet hands work to the view model.
 */
package ch.jalnomex.app.update.presentation.optional;

import C.B_2;

import C6.d_2;

import G6.i_2;

import H7.F7_2;
import H7.M6_2;
import H7.O5_2;
import H7.Z6_2;

import I7.k;

import Ja.y_2;

import Ua.x_2;

import W7.l_2;

import a0.G_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import bindings.MergedViewBinding;

import c2.C_2;
import c2.K_2;

import ch.jalnomex.app.R;
import ch.jalnomex.app.shared.analytics.AnalyticsScreen;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import g1.l0_2;

import java.util.WeakHashMap;

import optionalupdate.OptionalUpdateFragmentInjector;
import optionalupdate.OptionalUpdateViewModel;

import pa.f_2;
import pa.j;

import tracking.AnalyticsScreenProvider;

import ua.g_2;
import ua.h_2;

public final class OptionalUpdateModalBottomSheetFragment extends l_2 implements AnalyticsScreenProvider, ra.b_2 {
    /**
     * Wraps the base context together with this fragment; created only in ensureContext and
     * compared against the attaching activity in y.
     */
    public j componentContext;
    /**
     * Records M6_2.b of the super context when componentContext is built; m uses it when super.m()
     * returns null.
     */
    public boolean parentContextReady;
    /**
     * Volatile so the double-checked creation in c publishes a fully built manager to other
     * threads.
     */
    public volatile f_2 componentManager;
    public final Object componentLock;
    /**
     * Lets injection run at most once, whether y or z is called first.
     */
    public boolean injected;
    /**
     * Set only in B; any earlier read reports "binding" through Ja.k.i and throws.
     */
    public MergedViewBinding binding;
    public final A2.b_2 viewModel;
    public final AnalyticsScreen analyticsScreen;

    public OptionalUpdateModalBottomSheetFragment() {
        super();
        this.componentLock = new Object();
        this.injected = false;
        // One lazy holder is passed to all three lambdas below, so they read the same underlying
        // value.
        g_2 viewModelProvider = k.b(h_2.NONE, new G_2(8, new G_2(7, this)));
        this.viewModel = I7.y_2.a(this, y_2.a(OptionalUpdateViewModel.class), new d_2(16, viewModelProvider), new d_2(17, viewModelProvider), new i_2(15, this, viewModelProvider));
        this.analyticsScreen = AnalyticsScreen.OptionalUpdate;
    }


    @Override
    public final View B(LayoutInflater inflater, ViewGroup container) {
        Ja.k.e(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_optional_update_modal_bottom_sheet, container, false);

        // Tracks which lookup is in progress so the exception names the first missing ID; if
        // backdropContainer is found but composeView is not, the message names composeView.
        int missingViewId = R.id.backdropContainer;
        FrameLayout backdropContainer = (FrameLayout) O5_2.a(rootView, R.id.backdropContainer);
        if (backdropContainer != null) {
            missingViewId = R.id.composeView;
            ComposeView composeView = (ComposeView) O5_2.a(rootView, R.id.composeView);
            if (composeView != null) {
                // Only the root and composeView are kept; backdropContainer is checked for
                // presence but not stored.
                this.binding = new MergedViewBinding(6, (ConstraintLayout) rootView, composeView);

                // Passes c5.d_2 to x_2.s together with this fragment's lifecycle scope.
                x_2.s(LifecycleOwnerKt.getLifecycleScope(this), null, new c5.d_2(this, null), 3);

                MergedViewBinding binding = this.binding;
                if (binding == null) {
                    Ja.k.i("binding");
                    throw null;
                }
                composeView = (ComposeView) binding.content;
                composeView.setViewCompositionStrategy(l0_2.W);
                c5.b_2 content = new c5.b_2(this, 0);
                composeView.setContent(new B0.f_2(2076312913, content, true));


                // If c1 is null or not a W7.k, expansion is skipped and the root is still
                // returned.
                Dialog dialog = this.c1;
                if (dialog != null) {
                    W7.k optionalUpdaterBottomSheetDialog = null;
                    if (dialog instanceof W7.k) {
                        optionalUpdaterBottomSheetDialog = (W7.k) dialog;
                    }

                    if (optionalUpdaterBottomSheetDialog != null) {
                        // a0 stays null until f() runs, so f() is called first to make the
                        // behavior available.
                        if (optionalUpdaterBottomSheetDialog.a0 == null) {
                            optionalUpdaterBottomSheetDialog.f();
                        }

                        BottomSheetBehavior behavior = optionalUpdaterBottomSheetDialog.a0;
                        if (behavior != null) {
                            // Open the sheet fully expanded
                            behavior.I(3);
                        }
                    }
                }

                MergedViewBinding currentBinding = this.binding;
                if (currentBinding == null) {
                    Ja.k.i("binding");
                    throw null;
                }
                ConstraintLayout root = (ConstraintLayout) currentBinding.root;
                Ja.k.d(root, "getRoot(...)");
                return root;
            }
        }

        // Reached when either required view is absent.
        String resourceName = rootView.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final LayoutInflater E(Bundle savedInstanceState) {
        LayoutInflater original = super.E(savedInstanceState);
        // Inflation uses a context wrapping this fragment, so inflated views see the component
        // context rather than the bare one.
        return original.cloneInContext(new j(original, this));
    }

    @Override
    public final void K(View view, Bundle savedInstanceState) {
        Ja.k.e(view, "view");


        FrameLayout parentBackdrop = null;


        MergedViewBinding binding = this.binding;
        if (binding == null) {
            Ja.k.i("binding");
            throw null;
        }

        // The sheet's outer container sits three levels above the binding root
        ViewParent parent = ((ConstraintLayout) binding.root).getParent();
        ViewParent grandParent;
        ViewParent backdropParent;
        // Any null link while walking parent, grandparent and great-grandparent leaves
        // backdropParent null, and no listener is installed.
        if (parent != null && (grandParent = parent.getParent()) != null) {
            backdropParent = grandParent.getParent();
        } else {
            backdropParent = null;
        }

        if (backdropParent instanceof FrameLayout) {
            parentBackdrop = (FrameLayout) backdropParent;
        }

        if (parentBackdrop != null) {
            // The B_2 listener captures the backdrop and is registered on that same view through
            // C_2.l.
            B_2 insetsListener = new B_2(19, parentBackdrop);
            WeakHashMap viewCompatMap = K_2.a;
            C_2.l(parentBackdrop, insetsListener);
        }
    }

    public final OptionalUpdateViewModel getViewModel() {
        // The first call creates the view model through the delegate built in the constructor.
        return (OptionalUpdateViewModel) this.viewModel.getValue();
    }

    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return this.analyticsScreen;
    }

    @Override
    public final ViewModelProvider.Factory e() {
        // Returns the super factory wrapped by Z6_2.b.
        return Z6_2.b(this, super.e());
    }

    public final void ensureContext() {
        // Idempotent: M6_2.b is evaluated only when the wrapper is first built.
        if (this.componentContext == null) {
            Context context = super.m();
            this.componentContext = new j(context, this);
            this.parentContextReady = M6_2.b(super.m());
        }
    }

    @Override
    public final Object c() {
        if (this.componentManager == null) {
            // Double-checked locking, so concurrent callers create at most one f_2.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new f_2(this);
                }
            }
        }

        return this.componentManager.c();
    }

    @Override
    public final Context m() {
        // Returns null only when there is no base context and the flag is false, for example
        // before attach; otherwise it returns the shared wrapper.
        if (super.m() == null && !this.parentContextReady) {
            return null;
        } else {
            this.ensureContext();
            return this.componentContext;
        }
    }

    @Override
    public final void y(Activity activity) {
        y0 = true;
        j componentContext = this.componentContext;
        // Fails with this message if an existing wrapper belongs to an activity other than the one
        // now attaching.
        F7_2.a(componentContext == null || f_2.b(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        // The cast throws ClassCastException if the component is not an
        // OptionalUpdateFragmentInjector; getClass only forces that cast.
        if (!this.injected) {
            this.injected = true;
            ((OptionalUpdateFragmentInjector) this.c()).getClass();
        }
    }

    @Override
    public final void z(Context context) {
        // The superclass call runs before the wrapper is built and injection takes place.
        super.z(context);
        this.ensureContext();
        if (!this.injected) {
            this.injected = true;
            ((OptionalUpdateFragmentInjector) this.c()).getClass();
        }

    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Ja.k.e(dialog, "dialog");
        OptionalUpdateViewModel viewModel = this.getViewModel();
        // Cancelling hands c5.i_2, bound to the view model, to x_2.x, creating the view model if
        // it does not exist yet.
        x_2.x(new c5.i_2(viewModel, null));
    }
}
