package ch.jalnomex.app.settings.displaymode.presentation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import d4.t1_2

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

import injection.SettingsDisplayModeFragment_GeneratedInjector

class SettingsDisplayModeFragment : Fragment(), GeneratedComponentManager<Any> {

    private var viewComponentManager: FragmentContextWrapper? = null
    private var hasParentContext = false

    override fun getContext(): Context? {
        // Before attach there is no base context, so null is returned unless the fix-disabled flag
        // was latched while one existed.
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        ensureComponentManager()
        return viewComponentManager
    }

    private fun ensureComponentManager() {
        if (viewComponentManager == null) {
            // Created once per fragment and reused, so the Hilt context wrapper stays the same
            // across later getContext calls.
            viewComponentManager = FragmentContextWrapper(super.getContext(), this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater into a Hilt wrapper gives views inflated by this fragment the
        // fragment's component.
        return layoutInflater.cloneInContext(
            FragmentContextWrapper(
                layoutInflater,
                this
            )
        )
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextCheck = viewComponentManager

        // A kept wrapper must belong to the activity now attaching; a retained fragment reattached
        // to a new activity fails here.
        Preconditions.checkState(
            contextCheck == null || FragmentComponentManager.findActivity(contextCheck) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentManager()
        // The flag makes the component lookup run once even though both onAttach overloads may be
        // called for one attach.
        if (!injectionDone) {
            injectionDone = true
            // Nothing to inject; only the component type is checked
            generatedComponent() as SettingsDisplayModeFragment_GeneratedInjector
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentManager()
        if (!injectionDone) {
            injectionDone = true
            // Nothing to inject; only the component type is checked
            generatedComponent() as SettingsDisplayModeFragment_GeneratedInjector
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The strategy decides when the composition is disposed relative to the fragment's
            // view lifecycle.
            setViewCompositionStrategy(t1_2.b)
            setContent {
                DisplayModeScreen()
            }
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check stops two threads from each building a manager.
        if (fragmentComponentManager == null) {
            synchronized(componentManagerLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = FragmentComponentManager(this)
                }
            }
        }
        // Never null here, since the block above assigns it before this line.
        return fragmentComponentManager!!.generatedComponent()
    }

    @Volatile
    private var fragmentComponentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    private var injectionDone = false
}
