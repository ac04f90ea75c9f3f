package ch.jalnomex.app.shared.analytics

import android.content.SharedPreferences
import app.storage2.PreferenceDelegate

/**
 * Read-only view of the preference stored under the key firebaseInstallationId.
 */
val SharedPreferences.firebaseInstallationId: String? by PreferenceDelegate("firebaseInstallationId", 2)
