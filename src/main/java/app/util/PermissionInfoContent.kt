/*
 * Renders a permission explanation entirely from resource IDs: title, illustration, heading and
 * body, then a continue button, a skip button and an optional disclaimer. It asks for no
 * permission and navigates nowhere itself; onContinue and onSkip leave both to the caller.
 */
package app.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The camera permission info screen: why the camera is needed, a button that asks for it and one
 * that skips; the disclaimer is left out where there is none.
 */
@Composable
fun PermissionInfoContent(
    @StringRes title: Int,
    @StringRes permissionInfoTitle: Int,
    @StringRes permissionInfoBody: Int,
    @StringRes continueButton: Int,
    @StringRes skipButton: Int,
    @DrawableRes icon: Int,
    @StringRes callToActionDisclaimer: Int?,
    onContinue: () -> Unit,
    onSkip: () -> Unit,
) {
    // spacedBy puts 16 dp between each pair of children and none before the first or after the
    // last.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
        // A null contentDescription makes accessibility services treat the illustration as
        // decorative and skip it.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(160.dp))
        Text(stringResource(permissionInfoTitle), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(permissionInfoBody), style = MaterialTheme.typography.bodyMedium)
        // Both buttons fill the width, with the filled continue button above the lower-emphasis
        // skip text button.
        Button(onClick = onContinue, modifier = Modifier.fillMaxWidth()) { Text(stringResource(continueButton)) }
        TextButton(onClick = onSkip, modifier = Modifier.fillMaxWidth()) { Text(stringResource(skipButton)) }
        // A null disclaimer adds no child at all, so no extra 16 dp gap appears below the skip
        // button.
        callToActionDisclaimer?.let { Text(stringResource(it), style = MaterialTheme.typography.bodySmall) }
    }
}
