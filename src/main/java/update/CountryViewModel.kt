/*
 * Holds whether the optional-update row shows. At creation the model reads the stored store-visit
 * day from VisitTracker's DataStore and runs appVersionGate against it. storeVisitDay writes
 * today's epoch day back and hides the row. The flag starts false, so the row stays hidden until
 * the first read has finished.
 */
package update

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import visits.VisitTracker

/**
 * The optional-update row's view model: updateRequired is the optional branch of the remote-config
 * version gate (appVersionGate): not blocked, at least min_app_version, at most
 * max_update_info_app_version, and not within six days of the day the row last sent the user to
 * the store. A version that can't be read asks for nothing.
 */
@HiltViewModel
class CountryViewModel @Inject constructor(
    remoteConfig: FirebaseRemoteConfig,
    @ApplicationContext context: Context,
    private val visitTracker: VisitTracker,
) : ViewModel() {
    /**
     * versionName can be null; appVersionGate then answers NoUpdate.
     */
    val appVersion: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    val updateRequired: MutableState<Boolean> = mutableStateOf(false)

    init {
        viewModelScope.launch {
            // first() takes a single snapshot, so later writes do not rerun the gate. An unset key
            // reads as null, which the gate treats as no window.
            val lastVisitDay = visitTracker.dataStore.data.first()[visitTracker.lastVisitDayKey]
            updateRequired.value = appVersionGate(remoteConfig, appVersion, lastVisitDay) == AppVersionGate.OptionalUpdate
        }
    }

    /** The store page was opened: the day is stored (PaymentFlowCoroutine.storeVisitDay), then the row hides. */
    fun storeVisitDay() {
        viewModelScope.launch {
            // The day comes from the tracker's clock, while the gate later compares it with
            // LocalDate.now(), so both must agree on what today is.
            visitTracker.dataStore.edit { it[visitTracker.lastVisitDayKey] = visitTracker.clock.today().toEpochDay() }
            // This is set only after the edit has completed, so the row hides once the day is
            // stored.
            updateRequired.value = false
        }
    }
}
