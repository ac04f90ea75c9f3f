/*
 * Shows the activate button's label, choosing the logged-in or logged-out text from loggedIn each
 * time it recomposes.
 */
package app.galdelix

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galaxusapp.R

@Composable
fun RowScope.GaldeLixButtonContent(loggedIn: Boolean) {
    Text(
        text = stringResource(
            if (loggedIn) {
                R.string.feature_update_push_logged_in_activate_button
            } else {
                R.string.feature_update_push_logged_out_activate_button
            }
        )
    )
}
