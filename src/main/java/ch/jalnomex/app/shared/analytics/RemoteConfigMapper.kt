/*
 * Provides a suspend two-argument function whose behaviour is chosen by an integer variant fixed
 * at construction. Variants 0 and 1 pair their arguments, which fits a combine transform. Variant
 * 2 maps an InputState through the StateMapper, publishes the result to the mapper's output and
 * returns it. Any other variant merges shared preference entries into a data store Preferences
 * snapshot. The StateMapper constructor always selects variant 2.
 */
package ch.jalnomex.app.shared.analytics

import androidx.datastore.migrations.SharedPreferencesView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import cd.InputState
import ma.StateMapper

class FlowTransform private constructor(
    private val variant: Int,
    private val mapper: StateMapper?
) : suspend (Any?, Any?) -> Any? {

    constructor(variant: Int) : this(variant, null)

    constructor(mapper: StateMapper) : this(2, mapper)

    override suspend fun invoke(first: Any?, second: Any?): Any? {
        return when (variant) {
            0 -> Pair(first, second)
            1 -> Pair(first, second)
            2 -> {
                val stateMapper = mapper!!
                val state = stateMapper.map(first as InputState)
                stateMapper.output.publish(state)
                state
            }
            else -> {
                // Both arguments are cast without checks; this branch expects a
                // SharedPreferencesView and the current Preferences, and other types throw
                // ClassCastException.
                val sharedPrefs = first as SharedPreferencesView
                val currentData = second as Preferences
                // Copies shared preference entries whose keys are not yet present in the data store.
                val currentKeys = currentData.asMap().keys.map { it.name }
                // Keys match by name only, so an existing data store entry wins even when its type
                // differs: with "count" already stored, a shared preference "count"=5 is dropped.
                val filteredSharedPreferences = sharedPrefs.getAll().filter { (key, _) -> key !in currentKeys }
                val mutablePreferences = currentData.toMutablePreferences()
                for ((key, value) in filteredSharedPreferences) {
                    // Values of any other type, including null, match no branch and are not
                    // copied.
                    when (value) {
                        is Boolean -> mutablePreferences[booleanPreferencesKey(key)] = value
                        is Float -> mutablePreferences[floatPreferencesKey(key)] = value
                        is Int -> mutablePreferences[intPreferencesKey(key)] = value
                        is Long -> mutablePreferences[longPreferencesKey(key)] = value
                        is String -> mutablePreferences[stringPreferencesKey(key)] = value
                        is Set<*> -> {
                            // Android shared preferences store only string sets, so the elements
                            // are taken as String without a check.
                            @Suppress("UNCHECKED_CAST")
                            mutablePreferences[stringSetPreferencesKey(key)] = value as Set<String>
                        }
                    }
                }
                // Returns a read-only copy of the merged preferences.
                mutablePreferences.toPreferences()
            }
        }
    }
}
