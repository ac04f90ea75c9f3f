/*
 * Puts ShowForceUpdate in a ComposeView whose one hook is a back handler that finishes the host
 * activity.
 */
package ch.jalnomex.app.update.presentation.forced

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import forceupdate.ShowForceUpdate

/**
 * The forced-update screen (forceupdate/ForcedUpdateLambda is its compiled content): back finishes
 * the activity, so the app can't be used past it.
 */
class ForcedUpdateFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // activity is null once the fragment is detached, and then a back press does nothing.
            setContent { ShowForceUpdate(onBackPressed = { activity?.finish() }) }
        }
}
