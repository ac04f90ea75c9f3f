package portalconfig

import android.content.SharedPreferences

/**
 * The key of the selected portal (app.portal.config.Region.key), or null before one is chosen.
 */
val SharedPreferences.selectedPortalKey: String?
    get() = getString("selected_portal", null)
