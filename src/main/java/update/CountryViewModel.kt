package update

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The optional-update row's view model: updateRequired is the optional branch of the remote-config
 * version gate (appVersionGate): not blocked, at least min_app_version, and at most
 * max_update_info_app_version. A version that can't be read asks for nothing.
 */
@HiltViewModel
class CountryViewModel @Inject constructor(
    remoteConfig: FirebaseRemoteConfig,
    @ApplicationContext context: Context
) : ViewModel() {
    val appVersion: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    val updateRequired: State<Boolean> =
        mutableStateOf(appVersionGate(remoteConfig, appVersion) == AppVersionGate.OptionalUpdate)
}
