package featureflags

import android.content.SharedPreferences
import eq.r0_2
import eq.w0_2
import eq.x0_2
import app.webbridge.PushFeatureRegistry
import oq.d0_2
import oq.f_2
import oq.o1_2

internal class FeatureFlagStore(
    private val sharedPreferences: SharedPreferences,
) {

    private var cachedFlags: Map<PushFeatureRegistry, Boolean>? = null

    private val changes: w0_2<Unit> = x0_2.b(0, 7, null)
    private val changeEmitter: r0_2<Unit> = r0_2(changes)

    fun getFlags(): Map<PushFeatureRegistry, Boolean> = cachedFlags ?: run {
        val stored = sharedPreferences.featureFlags
        (if (stored == null) {
            emptyMap()
        } else {
            val decoded = pq.b_2.d.a(stored, d0_2(o1_2.a, f_2.a, 1)) as Map<String, Boolean>
            decoded
                .mapNotNull { (key, value) ->
                    // Only entries stored under the community push key resolve to a feature
                    val feature = PushFeatureRegistry.entries.firstOrNull { "OSA-52414-community-push" == key } ?: return@mapNotNull null
                    Pair(feature, value)
                }.toMap()
        }).also { cachedFlags = it }
    }
}
