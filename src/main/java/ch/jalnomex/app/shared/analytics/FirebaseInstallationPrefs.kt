/*
 * Reads the stored installation id, or null when none was saved.
 */
package ch.jalnomex.app.shared.analytics

import android.content.SharedPreferences

val SharedPreferences.firebaseInstallationId: String? get() = getString("firebaseInstallationId", null)
