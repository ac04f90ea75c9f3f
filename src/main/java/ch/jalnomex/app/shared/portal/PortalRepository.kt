package ch.jalnomex.app.shared.portal

import android.content.SharedPreferences
import androidx.annotation.Keep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import portalconfig.Portal
import portalconfig.PortalController
import portalconfig.SessionData
import portalconfig.selectedPortalKey

class PortalRepository(
    sharedPreferences: SharedPreferences,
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

    fun findStoredPortal(preferences: SharedPreferences): SessionData? {
        // An unknown or missing stored key gives null, as does a portal with no entry in portals.
        val portal = Portal.entries.firstOrNull { it.key == preferences.selectedPortalKey } ?: return null
        return portalController.portals[portal]
    }
}
