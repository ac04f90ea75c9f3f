package ch.jalnomex.app.licenses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.ui.LicensesContent
import d4.t1_2
import w6.ActivityHost

/**
 * Hosts the licenses screen in a ComposeView; the back icon delegates to the activity dispatcher
 * so registered callbacks still run.
 */
class LicensesFragment : ActivityHost() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(t1_2.b)
            setContent {
                LicensesContent(
                    modifier = Modifier,
                    onBackIconClicked = { activity?.onBackPressedDispatcher?.onBackPressed() },
                )
            }
        }
    }
}
