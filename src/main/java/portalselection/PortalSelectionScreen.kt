package portalselection

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.portal.config.Region
import app.ui.compose.PageIndicatorState
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import com.galaxusapp.R
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The portal step: the delivery country, saved with its language before the next step. */
@HiltViewModel
class PortalSelectionViewModel @Inject constructor(
    val portalRepository: PortalRepository,
    val languageSettings: LanguageSettings,
) : ViewModel() {
    val availablePortals: List<Region> = Region.entries.filter { it in portalRepository.portalController.portalConfigs }
    val activePortal = mutableStateOf(portalRepository.currentPortalFlow.value?.portal ?: availablePortals.first())
    val loading = mutableStateOf(false)

    fun selectPortal(portal: Region) {
        activePortal.value = portal
    }

    /** Save, then language, then loading, which makes the screen advance. */
    fun choosePortal() {
        viewModelScope.launch {
            portalRepository.savePortal(activePortal.value)
            languageSettings.applyPortalLanguage(null)
            loading.value = true
        }
    }
}

@Composable
fun PortalSelectionScreen(
    pageIndicatorState: PageIndicatorState,
    onStepCompleted: () -> Unit,
    onClose: () -> Unit,
) {
    val activity = LocalContext.current as ComponentActivity
    val viewModel = remember { ViewModelProvider(activity)[PortalSelectionViewModel::class.java] }
    val isLoading = viewModel.loading.value
    LaunchedEffect(isLoading) {
        if (isLoading) onStepCompleted()
    }
    BackHandler { onClose() }

    val title = stringResource(R.string.onboarding_title)
    val titleDescription = pageIndicatorState.stepCountLabel()?.let { "$title $it" } ?: title
    Column(Modifier.padding(16.dp)) {
        Text(text = title, modifier = Modifier.semantics { contentDescription = titleDescription })
        Text(text = stringResource(R.string.onboarding_delivery_to), modifier = Modifier.padding(top = 16.dp))
        viewModel.availablePortals.forEach { portal ->
            val selected = portal == viewModel.activePortal.value
            Row(
                modifier = Modifier
                    .selectable(selected = selected, onClick = { viewModel.selectPortal(portal) })
                    .padding(vertical = 8.dp)
            ) {
                RadioButton(selected = selected, onClick = null)
                Text(text = Locale("", portal.key).displayCountry)
            }
        }
        Button(onClick = viewModel::choosePortal) {
            Text(text = stringResource(R.string.onboarding_continue))
        }
    }
}
