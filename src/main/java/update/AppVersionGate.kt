/*
 * Decides, from three remote-config strings, whether this app version must update, may be told of
 * an update, or needs nothing. appVersionGate reads the values and compares them through
 * compareVersions. Any NumberFormatException ends in NoUpdate, including the one thrown for a
 * missing version.
 */
package update

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDate

/**
 * What the remote-config version gate (StateHolder.checkAppVersionBlocked) asks of this app version:
 * a version in blocked_app_versions or below min_app_version must update; one at most
 * max_update_info_app_version is told of an update, unless the update sent the user to the store
 * within six days of [referenceEpochDay]; a version that can't be read asks for nothing.
 */
enum class AppVersionGate { ForcedUpdate, OptionalUpdate, NoUpdate }

fun appVersionGate(remoteConfig: FirebaseRemoteConfig, appVersion: String?, referenceEpochDay: Long? = null): AppVersionGate =
    try {
        // A null version is turned into the same exception a malformed one throws, so both reach
        // the catch and give NoUpdate.
        val version = appVersion ?: throw NumberFormatException("no app version")
        // Empty entries from stray or trailing commas are skipped. Only a numeric match blocks, so
        // an entry "4.10" blocks "4.10" but not "4.10.0", whose extra part makes it compare
        // higher.
        val blocked = remoteConfig.getString("blocked_app_versions").split(",")
            .any { it.isNotBlank() && compareVersions(version, it) == 0 }
        when {
            // The forced check comes first, so it wins over the optional one: with min_app_version
            // 5.0 and version 4.9, 4 is below 5 and the result is ForcedUpdate even inside the
            // six-day window.
            blocked || compareVersions(version, remoteConfig.getString("min_app_version")) < 0 -> AppVersionGate.ForcedUpdate
            // The window is strict: with a reference day of 100, day 106 is not above 106 and
            // gives NoUpdate, and the row may show again only from day 107.
            compareVersions(version, remoteConfig.getString("max_update_info_app_version")) <= 0 &&
                (referenceEpochDay == null || LocalDate.now().toEpochDay() > referenceEpochDay + 6) -> AppVersionGate.OptionalUpdate
            else -> AppVersionGate.NoUpdate
        }
    } catch (e: NumberFormatException) {
        AppVersionGate.NoUpdate
    }

// Dotted numeric versions as the app's own compare (AppHelpers.compareVersion, out of the build)
// does: equal strings are equal, else the first differing part decides ("4.10" is above "4.9"),
// else the longer is above ("26.0.0" is above "26.0"). A part that is no number throws.
private fun compareVersions(a: String, b: String): Int {
    // This returns before any parsing, so two identical strings compare equal even when a part is
    // not a number.
    if (a == b) return 0
    val left = a.split(".").map { it.toInt() }
    val right = b.split(".").map { it.toInt() }
    for (i in 0 until minOf(left.size, right.size)) {
        val diff = left[i].compareTo(right[i])
        if (diff != 0) return diff
    }
    // This is reached only when the shared parts are equal: "26.0" against "26.0.0" compares sizes
    // 2 and 3 and gives a negative result.
    return left.size.compareTo(right.size)
}
