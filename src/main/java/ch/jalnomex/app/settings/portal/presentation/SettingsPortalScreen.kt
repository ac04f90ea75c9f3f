/*
 * Draws the country settings from two view model flows, both collected with the lifecycle so they
 * pause while the screen is stopped. The group of portals holding the current one becomes the
 * radio rows, and a tap hands the portal to selectPortal. CountryAlert shows while the view model
 * holds a pending portal, and an effect watches the pending deep link.
 */
package ch.jalnomex.app.settings.portal.presentation

import actions.PortalTabViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.country.CountryAlert
import app.shared.ui.AppTopBar
import app.shared.ui.SettingsScaffold
import com.galaxusapp.R
import java.util.Locale

/**
 * The country settings: the portals of the current portal's shop, one radio row a country. Picking
 * another asks first (CountryAlert); an incoming deep link closes the screen.
 */
@Composable
fun SettingsPortalScreenRoot(viewModel: PortalTabViewModel, onBackClick: () -> Unit) {
    val portalTabs by viewModel.portalState.collectAsStateWithLifecycle()
    val current by viewModel.portalRepository.currentPortalFlow.collectAsStateWithLifecycle()
    val pendingDeeplink = viewModel.pendingDeeplink.value
    // Keyed on the pending deep link, so the effect restarts whenever it changes; null does
    // nothing, and any other value calls onBackClick once for that value.
    LaunchedEffect(pendingDeeplink) {
        if (pendingDeeplink != null) onBackClick()
    }

    // Takes the first group, in the map's order, that contains the current portal; when none does,
    // or no portal is current, the list is empty and only the title is drawn.
    val portals = portalTabs.tabData.values.firstOrNull { current?.portal in it }.orEmpty()
    SettingsScaffold(topBar = { AppTopBar(onBackClick = onBackClick) }) {
        Column(Modifier.padding(16.dp)) {
            Text(
                text = stringResource(R.string.app_settings_country_title),
                modifier = Modifier.semantics { heading() },
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(32.dp))
            portals.forEach { portal ->
                val selected = portal == current?.portal
                // The whole row is the click target, which is why the radio button gets no handler
                // of its own; nothing here stops the current portal's row from calling
                // selectPortal too.
                Row(
                    modifier = Modifier
                        .selectable(selected = selected, onClick = { viewModel.selectPortal(portal) })
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = selected, onClick = null)
                    // A locale with no language and the key as its country names the country in
                    // the device's language, so a key of DE reads Germany under an English locale.
                    Text(text = Locale("", portal.key).displayCountry, modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }

    if (viewModel.pendingPortal.value != null) {
        CountryAlert(onConfirm = viewModel::confirmPortal, onDismiss = viewModel::cancelPortal)
    }
}
