package i9

import app.portal.config.PortalController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * What decides whether an incoming link is handled in the app: the excluded query parameters and
 * paths (remote config, read once when this is built) and the hosts of the shop's portals.
 */
class LinkFilterConfig(remoteConfig: FirebaseRemoteConfig, val portalController: PortalController) {
    // Both settings are comma-separated lists read from remote config; an empty one excludes nothing.
    val excludedQueryParams: Set<String> = remoteConfig.getString("app_link_excluded_query_params").split(",").filter { it.isNotBlank() }.toSet()
    val excludedPaths: Set<String> = remoteConfig.getString("app_link_excluded_paths").split(",").filter { it.isNotBlank() }.toSet()
    val hosts: Set<String> by lazy { portalController.portalConfigs.values.map { it.host }.toSet() }
}
