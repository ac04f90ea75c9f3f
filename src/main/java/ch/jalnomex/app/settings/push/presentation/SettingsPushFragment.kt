package ch.jalnomex.app.settings.push.presentation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import d4.ComposeViewStrategies
import e0.Preconditions
import app.notification.settings.PushSettingsEntryPoint
import app.notification.settings.SubtitleLambda
import oo.ComponentManager
import oo.ContextWrapper
import app.core4.GetContextFix
import app.core4.ViewModelFactoryHelper
import ro.ComponentOwner
import w6.ActivityHost

/**
 * Shows the push notification settings screen in a ComposeView. The dependency component is built
 * lazily, once per fragment instance.
 */
class SettingsPushFragment : ActivityHost(), ComponentOwner {
    var componentContext: ContextWrapper? = null

    /**
     * Volatile because generatedComponent reads this field outside the lock during double-checked
     * locking.
     */
    @Volatile
    var componentManager: ComponentManager? = null

    var disableGetContextFix = false

    val componentManagerLock = Any()

    var injected = false

    /**
     * Builds the wrapper only on the first call. Later calls keep the first base context, even
     * after a re-attach.
     */
    fun initializeComponentContext() {
        if (componentContext == null) {
            val context = super.getContext()
            componentContext = ContextWrapper(context, this)
            disableGetContextFix = GetContextFix.isDisabled(super.getContext())
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking, so only one ComponentManager is ever created, even with
        // concurrent callers.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Once detached the base context is null, and this returns null. When the fix is disabled,
        // it returns the wrapper, which may hold the old context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactoryHelper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(activity: Activity) {
        // This older overload also rejects re-attaching to a different activity. The same activity
        // passes.
        called = true
        val wrapper = componentContext
        Preconditions.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        )
        initializeComponentContext()
        if (!injected) {
            // The injected flag makes the component lookup run only once across both onAttach
            // overloads.
            injected = true
            // Injection into this fragment has no members, only the component type is checked.
            generatedComponent() as PushSettingsEntryPoint
        }
    }

    override fun onAttach(context: Context) {
        // super runs first so the base context exists before it is wrapped.
        super.onAttach(context)
        initializeComponentContext()
        if (!injected) {
            injected = true
            // Injection into this fragment has no members, only the component type is checked.
            generatedComponent() as PushSettingsEntryPoint
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?): View? =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ComposeViewStrategies.DEFAULT)
            setContent(SubtitleLambda.content)
        }

    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        // Views inflated for this fragment get a context that wraps this fragment.
        return inflater.cloneInContext(ContextWrapper(inflater, this))
    }
}
