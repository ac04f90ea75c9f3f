// Stand-in for the Snowplow Android tracker's request method enum.
package com.snowplowanalytics.snowplow.network

enum class HttpMethod { GET, POST }
