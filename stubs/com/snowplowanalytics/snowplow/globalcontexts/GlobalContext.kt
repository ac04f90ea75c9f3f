// Stand-in for the Snowplow Android tracker's global context: contexts sent with every event.
package com.snowplowanalytics.snowplow.globalcontexts

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson

/**
 * Static contexts only; the tracker's GlobalContext also takes generators and rulesets.
 */
class GlobalContext(val staticContexts: List<SelfDescribingJson>)
