package portalconfig

import android.content.SharedPreferences

/**
 * The key of the selected portal (app.portal.config.Region.key), or null before one is chosen.
 */
var SharedPreferences.selectedPortalKey: String?
    get() = getString("selected_portal", null)
    set(value) = edit().putString("selected_portal", value).apply()
