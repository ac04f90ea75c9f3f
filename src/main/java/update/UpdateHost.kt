/*
 * Draws the optional-update row. Its button opens the app's store page through a market: intent
 * and then records the visit day through CountryViewModel.storeVisitDay. This composable never
 * reads updateRequired, so whether the row appears is decided where it is called.
 */
package update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galaxusapp.R

/** The optional-update row: title, description and the button to the app's store page, which hides the row for six days. */
@Composable
fun UpdateHost(cartViewModel: CountryViewModel, context: Context) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.app_update_title))
        Text(stringResource(R.string.app_update_description))
        // storeVisitDay runs even when no store app could open the page, so the row still hides
        // for six days.
        Button(onClick = {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
            } catch (ignored: ActivityNotFoundException) {
                // No store app to open the page.
            }
            cartViewModel.storeVisitDay()
        }) {
            Text(stringResource(R.string.app_update_button))
        }
    }
}
