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
 * version gate (StateHolder.checkAppVersionBlocked): not blocked, at least min_app_version, and at
 * most max_update_info_app_version. A version that can't be read asks for nothing.
 */
@HiltViewModel
class CountryViewModel @Inject constructor(
    remoteConfig: FirebaseRemoteConfig,
    @ApplicationContext context: Context
) : ViewModel() {
    val appVersion: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    val updateRequired: State<Boolean> = mutableStateOf(
        try {
            val version = appVersion ?: throw NumberFormatException("no app version")
            val blocked = remoteConfig.getString("blocked_app_versions").split(",")
                .any { it.isNotBlank() && compareVersions(version, it) == 0 }
            !blocked && compareVersions(version, remoteConfig.getString("min_app_version")) >= 0 &&
                compareVersions(version, remoteConfig.getString("max_update_info_app_version")) <= 0
        } catch (e: NumberFormatException) {
            false
        }
    )

    // Dotted numeric versions, part by part ("4.10" is above "4.9"); a missing part counts as 0.
    private fun compareVersions(a: String, b: String): Int {
        val left = a.trim().split(".").map { it.toInt() }
        val right = b.trim().split(".").map { it.toInt() }
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
