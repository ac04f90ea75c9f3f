// Stand-in for the Snowplow Android tracker's configuration classes (not served by any registry
// here): only the settings the app sets and the stand-in tracker reads.
package com.snowplowanalytics.snowplow.configuration

import com.snowplowanalytics.snowplow.network.HttpMethod
import com.snowplowanalytics.snowplow.tracker.DevicePlatform
import com.snowplowanalytics.snowplow.tracker.LogLevel
import com.snowplowanalytics.snowplow.tracker.LoggerDelegate
import com.snowplowanalytics.snowplow.tracker.SessionState
import com.snowplowanalytics.snowplow.util.TimeMeasure

/** Where the events of one tracker are sent. */
class NetworkConfiguration(val endpoint: String, val method: HttpMethod = HttpMethod.POST)

class TrackerConfiguration {
    /**
     * Set after construction here, unlike the tracker's TrackerConfiguration, whose constructor
     * takes the app id.
     */
    var appId: String = ""
    var devicePlatform: DevicePlatform = DevicePlatform.Mobile
    var logLevel: LogLevel = LogLevel.OFF
    var loggerDelegate: LoggerDelegate? = null
    /** Leaves the user id out of every event. */
    var userAnonymisation: Boolean = false
}

class SessionConfiguration(val foregroundTimeout: TimeMeasure, val backgroundTimeout: TimeMeasure) {
    /** Called with the new session each time the tracker starts one. */
    var onSessionUpdate: ((SessionState) -> Unit)? = null
}

class EmitterConfiguration {
    /** The collector is asked not to keep the sender's network user id or IP address. */
    var serverAnonymisation: Boolean = false
}

/** Where a tracker configuration can be fetched from; the stand-in does not fetch it. */
class RemoteConfiguration(val endpoint: String, val method: HttpMethod = HttpMethod.GET)

/** The configurations of one tracker namespace. */
class ConfigurationBundle(val namespace: String, val networkConfiguration: NetworkConfiguration?) {
    var trackerConfiguration: TrackerConfiguration? = null
    var sessionConfiguration: SessionConfiguration? = null
    var emitterConfiguration: EmitterConfiguration? = null
}

/** Which configuration a set-up used. */
enum class ConfigurationState { DEFAULT, CACHED, FETCHED }
