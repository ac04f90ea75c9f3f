/*
 * Shows the country alert as a dialog: a rounded surface with the alert text above a row of accept
 * and cancel buttons. It keeps no state. The caller decides what confirming and dismissing do, and
 * the dialog stays on screen until the caller leaves it out of composition.
 */
package app.country

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.galaxusapp.R

/**
 * The country settings alert (the layout of CountryAlertScreen): its text, then two buttons of
 * equal width; onConfirm from the first, onDismiss from the second and from dismissing the dialog.
 */
@Composable
fun CountryAlert(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // A back press or a tap outside calls onDismissRequest, so both count as cancelling.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large) {
            Column(Modifier.padding(24.dp)) {
                Text(text = stringResource(R.string.app_country_settings_alert_text), style = MaterialTheme.typography.bodyLarge)
                Spacer(Modifier.height(24.dp))
                // With the row at full width and weight 1 on both buttons, the width left after
                // the 8 dp gap is split evenly, so a longer label wraps rather than widening its
                // button.
                Row(Modifier.fillMaxWidth()) {
                    OutlinedButton(onClick = onConfirm, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.app_country_settings_alert_accept))
                    }
                    Spacer(Modifier.width(8.dp))
                    OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.app_country_settings_alert_cancel))
                    }
                }
            }
        }
    }
}
