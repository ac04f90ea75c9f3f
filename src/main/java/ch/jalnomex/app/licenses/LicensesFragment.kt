/*
 * Shows the licenses screen as a Compose view whose back icon forwards to the host activity's back
 * dispatcher.
 */
package ch.jalnomex.app.licenses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.ui.LicensesContent

class LicensesFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle owner is destroyed, so it follows
            // the fragment's view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // While detached, activity is null and back clicks do nothing.
                LicensesContent(
                    modifier = Modifier,
                    onBackIconClicked = { activity?.onBackPressedDispatcher?.onBackPressed() },
                )
            }
        }
    }
}
