/*
 * Keeps per-feature boolean flags in shared preferences as one JSON object keyed by string, with
 * an in-memory cache in front. The first read decodes the stored map and caches it, and later
 * reads return the cache until setFlag replaces it. setFlag writes the merged map, updates the
 * cache and then emits a change.
 */
package featureflags

import android.content.SharedPreferences
import app.webbridge.PushFeatureRegistry
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class FeatureFlagStore(
    private val sharedPreferences: SharedPreferences,
) {

    /**
     * Null means the flags have not been read yet. An empty map is cached too, so a missing
     * preference is read only once.
     */
    private var cachedFlags: Map<PushFeatureRegistry, Boolean>? = null

    private val changes: MutableSharedFlow<Unit> = MutableSharedFlow()
    private val changeEmitter: SharedFlow<Unit> = changes.asSharedFlow()

    fun getFlags(): Map<PushFeatureRegistry, Boolean> = cachedFlags ?: run {
        val stored = sharedPreferences.featureFlags
        (if (stored == null) {
            emptyMap()
        } else {
            // If the stored string is malformed, decoding throws and nothing is cached.
            val decoded = Json.decodeFromString<Map<String, Boolean>>(stored)
            decoded
                .mapNotNull { (key, value) ->
                    // Only entries stored under the community push key resolve to a feature
                    val feature = PushFeatureRegistry.entries.firstOrNull { "OSA-52414-community-push" == key } ?: return@mapNotNull null
                    Pair(feature, value)
                }.toMap()
        }).also { cachedFlags = it }
    }

    /** Stores one flag with the others, each under its key, and tells the collectors of changes. */
    suspend fun setFlag(flag: PushFeatureRegistry, enabled: Boolean) {
        val flags = getFlags() + (flag to enabled)
        sharedPreferences.featureFlags = Json.encodeToString(flags.mapKeys { (feature, _) ->
            when (feature) {
                PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS -> "OSA-52414-community-push"
            }
        })
        cachedFlags = flags
        // Emitting after the cache update means a collector that calls getFlags sees the new
        // value. With no collectors, emit returns at once.
        changes.emit(Unit)
    }
}
