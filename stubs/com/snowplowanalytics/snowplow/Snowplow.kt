// Stand-in for the Snowplow Android tracker's entry point (not served by any registry here): a
// registry of trackers by namespace. setup() builds the trackers from the default bundles; the
// remote configuration is not fetched here (its endpoint is outside this machine).
package com.snowplowanalytics.snowplow

import android.content.Context
import com.snowplowanalytics.snowplow.configuration.ConfigurationBundle
import com.snowplowanalytics.snowplow.configuration.ConfigurationState
import com.snowplowanalytics.snowplow.configuration.EmitterConfiguration
import com.snowplowanalytics.snowplow.configuration.RemoteConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController

object Snowplow {
    /** When set, every emitter posts here instead of its configured collector endpoint. */
    @JvmStatic
    var collectorEndpoint: String? = null

    private val trackers = LinkedHashMap<String, TrackerController>()

    /** The tracker created last, or null once it is removed. */
    @JvmStatic
    var defaultTracker: TrackerController? = null
        private set

    @JvmStatic
    val instancedTrackerNamespaces: Set<String>
        @Synchronized get() = trackers.keys.toSet()

    @JvmStatic
    @Synchronized
    fun getTracker(namespace: String): TrackerController? = trackers[namespace]

    @JvmStatic
    @Synchronized
    fun removeTracker(tracker: TrackerController): Boolean {
        if (defaultTracker === tracker) defaultTracker = null
        return trackers.remove(tracker.namespace) != null
    }

    /**
     * Builds a tracker for each bundle with a network configuration (a bundle without one removes
     * its namespace's tracker), then hands the namespaces and the state of the configuration used
     * to onSetupFinished.
     */
    @JvmStatic
    fun setup(
        context: Context,
        remoteConfiguration: RemoteConfiguration,
        defaultBundles: List<ConfigurationBundle>,
        onSetupFinished: (Pair<List<String>, ConfigurationState?>) -> Unit,
    ) {
        val namespaces = synchronized(this) {
            defaultBundles.mapNotNull { bundle ->
                val network = bundle.networkConfiguration
                if (network == null) {
                    trackers[bundle.namespace]?.let { removeTracker(it) }
                    return@mapNotNull null
                }
                val tracker = TrackerController(
                    bundle.namespace,
                    network,
                    bundle.trackerConfiguration ?: TrackerConfiguration(),
                    bundle.sessionConfiguration,
                    bundle.emitterConfiguration ?: EmitterConfiguration(),
                )
                trackers[bundle.namespace] = tracker
                defaultTracker = tracker
                bundle.namespace
            }
        }
        // Always DEFAULT, unlike the tracker, which reports CACHED or FETCHED when it uses a
        // cached or fetched configuration.
        onSetupFinished(namespaces to ConfigurationState.DEFAULT)
    }
}
