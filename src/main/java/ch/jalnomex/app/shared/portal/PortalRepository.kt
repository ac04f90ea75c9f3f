package ch.jalnomex.app.shared.portal

import android.content.SharedPreferences
import androidx.annotation.Keep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.portal.config.PortalController
import app.portal.config.Region
import app.portal.config.SessionData
import portalconfig.selectedPortalKey

class PortalRepository(
    private val sharedPreferences: SharedPreferences,
    val portalController: PortalController
) {
    private val _portalFlow_ = MutableStateFlow(findStoredPortal(sharedPreferences))
    val currentPortalFlow: StateFlow<SessionData?> = _portalFlow_

    /**
     * Kept in a field so the weakly held preference listener is not garbage collected.
     */
    @Keep
    private val listener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, _ ->
            _portalFlow_.value = findStoredPortal(preferences)
        }

    init {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    /** Stores the chosen portal; the preference listener then publishes it on currentPortalFlow. */
    fun savePortal(portal: Region) {
        sharedPreferences.selectedPortalKey = portal.key
    }

    fun findStoredPortal(preferences: SharedPreferences): SessionData? {
        // An unknown or missing stored key gives null, as does a portal with no entry in portalConfigs.
        val portal = Region.entries.firstOrNull { it.key == preferences.selectedPortalKey } ?: return null
        return portalController.portalConfigs[portal]
    }
}
