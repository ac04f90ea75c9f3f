/*
 * Builds the Bundle a SavedStateRegistry stores for this provider, with kind choosing how to read
 * source: a key-value store, an activity result registry, a saveable registry, a client flag,
 * navigation state, a graph id, a fragment host activity, or a fragment registry for any other
 * kind. Each branch casts source to the type it expects, so kind and source must be set to match
 * or saveState fails with ClassCastException.
 */
package savedstate

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import compat.CompatActivity
import fragments.FragmentRegistry
import fragments.HostActivity
import host.ResultHost
import navhost.GraphHost
import navigation.NavStateHolder
import payment.HttpClient
import saveable.SaveableRegistry
import state.StateStore

class BundleSaver(val kind: Int, val source: Any) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        when (kind) {
            0 -> {
                val store = source as StateStore

                // Current flow values and provider states are written back into the store first,
                // so the snapshot of storedValues below holds the latest values; toMap copies each
                // map before it is iterated.
                for ((key, flow) in store.flows.toMap()) {
                    store.put(flow.value, key)
                }

                for ((key, provider) in store.providers.toMap()) {
                    store.put(provider.saveState(), key)
                }

                val storedValues = store.storedValues
                // An empty store yields an empty Bundle.
                val pairs: Array<Pair<String, Any?>> = if (storedValues.isEmpty())
                    emptyArray()
                else {
                    val list = ArrayList<Pair<String, Any?>>(storedValues.size)

                    for ((key, value) in storedValues) {
                        list.add(Pair(key, value))
                    }

                    list.toTypedArray()
                }

                return bundleOf(*pairs)
            }

            1 -> {
                val host = source as ResultHost
                val bundle = Bundle()
                val registry = host.resultRegistry
                // Request codes and their keys are saved as two lists taken from the values and
                // the keys of the same map.
                bundle.putIntegerArrayList(
                    "KEY_COMPONENT_ACTIVITY_REGISTERED_RCS",
                    ArrayList(registry.keyToRequestCode.values)
                )
                bundle.putStringArrayList(
                    "KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS",
                    ArrayList(registry.keyToRequestCode.keys)
                )
                bundle.putStringArrayList(
                    "KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS",
                    ArrayList(registry.launchedKeys)
                )
                // Pending results are copied into a new Bundle rather than stored directly.
                bundle.putBundle(
                    "KEY_COMPONENT_ACTIVITY_PENDING_RESULT",
                    Bundle(registry.pendingResults)
                )
                return bundle
            }

            2 -> {
                val saved = (source as SaveableRegistry).performSave()
                val result = Bundle()

                for (entry in saved.entries) {
                    val key = entry.key
                    val value = entry.value
                    // Each saved value is stored as a parcelable list; a value that is not already
                    // an ArrayList is first copied into one.
                    result.putParcelableArrayList(
                        key, (if (value is ArrayList<*>) value else ArrayList(value)) as
                                ArrayList<Parcelable>
                    )
                }

                return result
            }

            3 -> {
                val client = source as HttpClient
                // Only the client's awaiting-result flag is saved, under one fixed key.
                val pairs = arrayOf(
                    Pair(
                        "ch.twint.payment.sdk.is_awaiting_result",
                        client.awaitingResult
                    )
                )
                return bundleOf(*pairs)
            }

            4 -> {
                // A null state from the holder is replaced by the empty Bundle.
                return (source as NavStateHolder).saveState() ?: Bundle.EMPTY
            }

            5 -> {
                val graphId = (source as GraphHost).graphId
                // A graph id of 0 saves nothing and returns the empty Bundle; any other id is
                // stored under the graph id key.
                return if (graphId != 0) bundleOf(
                    *arrayOf<Pair<String, Any?>>(
                        Pair(
                            "android-support-nav:fragment:graphId",
                            graphId
                        )
                    )
                ) else Bundle.EMPTY
            }

            6 -> {
                val activity = source as CompatActivity
                // markState is called on the fragment manager again and again until it returns
                // false; only then is ON_STOP dispatched and an empty Bundle returned.
                while (true) {
                    val fragmentManager = activity.supportFragmentManager
                    val state = Lifecycle.State.DESTROYED
                    if (!HostActivity.markState(fragmentManager)) {
                        activity.lifecycleRegistry.handleEvent(Lifecycle.Event.ON_STOP)
                        return Bundle()
                    }
                }
            }

            else -> return (source as FragmentRegistry).saveAllState()
        }
    }
}
