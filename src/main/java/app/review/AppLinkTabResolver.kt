/*
 * Maps an app link path to a tab by looking up its segments in four comma-separated path lists
 * read from remote config under the departments, list, cart and profile keys. Each call to
 * tabForPath rebuilds the lookup from the current config values. It then walks the path's segments
 * in order and returns the tab of the first segment it finds.
 */
package app.review

import ch.jalnomex.app.shared.tabs.Tab
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Holds the remote config; [kind] is not read by the class. */
class AppLinkTabResolver(val remoteConfig: FirebaseRemoteConfig, kind: Int) {
    fun tabForPath(path: String): Tab? {
        val remoteDepartmentsPathToTabResolver =
            remoteConfig.getString("app_link_departments_tab_paths").split(",")
                .map { it to Tab.CATEGORY }

        val remoteListPathToTabResolver =
            remoteConfig.getString("app_link_list_tab_paths").split(",")
                .map { it to Tab.LIST }

        val remoteCartPathToTabResolver =
            remoteConfig.getString("app_link_cart_tab_paths").split(",")
                .map { it to Tab.CART }

        val remoteProfilePathToTabResolver =
            remoteConfig.getString("app_link_profile_tab_paths").split(",")
                .map { it to Tab.PROFILE }

        // When the same segment appears in more than one list, associate keeps the last pair, so
        // the profile list wins over cart, list and departments.
        val remotePathToTabResolverMap = (remoteDepartmentsPathToTabResolver +
            remoteListPathToTabResolver +
            remoteCartPathToTabResolver +
            remoteProfilePathToTabResolver)
            .associate { it }

        // Only the path is lowercased, not the configured entries. Empty segments are dropped, so
        // the "" key made by an empty config string is never matched. For example, "/Shop/Cart/"
        // is checked as shop and then cart.
        path.split("/")
            .filter { it.isNotEmpty() }
            .map { it.lowercase() }
            .forEach { pathSection ->
                val tab = remotePathToTabResolverMap[pathSection]
                if (tab != null) return tab
            }

        // If no segment matches, or the path holds only slashes, the result is null.
        return null
    }
}
