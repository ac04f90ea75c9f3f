/*
 * Holds one Boolean DataStore key; values are stored under the name pushFeatureEnabled, so
 * renaming it orphans saved values.
 */
package app.search

import androidx.datastore.preferences.core.booleanPreferencesKey

/** The push-feature promo's DataStore key: stored once the promo was activated or skipped. */
object PushFeaturePreferenceKeys {
    val pushFeatureEnabled = booleanPreferencesKey("pushFeatureEnabled")
}
