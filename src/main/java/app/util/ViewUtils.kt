package app.util

import android.view.View
import viewtraversal.allViews
import com.galaxusapp.R
import gm.JsonObject
import gm.JsonParseException
import h6.PoolingContainerListenerHolder
import zg.Os

/**
 * Views without a holder get an empty one attached as a side effect of this traversal.
 */
fun View.releasePooledViews() {
    allViews.forEach { view ->
        val listeners = view.getPoolingContainerListenerHolder().listeners
        // listeners are released from the last one to the first one
        for (index in listeners.lastIndex downTo 0) {
            // Iterating by index from the end releases the most recently added listener first.
            listeners[index].onRelease()
        }
    }
}

public fun parseOs(json: JsonObject): Os {
    try {
        var name: String? = null
        // name, version and version_major are required. A missing key throws NullPointerException,
        // which becomes JsonParseException. build is optional.
        json.get("name")!!.let {
            it.asString.let { value ->
                name = value
            }
        }

        var version: String? = null
        json.get("version")!!.let {
            it.asString.let { value ->
                version = value
            }
        }

        var build: String? = null
        json.get("build")?.let {
            it.asString.let { value ->
                build = value
            }
        }

        var versionMajor: String? = null
        json.get("version_major")!!.let {
            it.asString.let { value ->
                versionMajor = value
            }
        }

        return Os(
            name = name!!,
            version = version!!,
            build = build,
            versionMajor = versionMajor!!,
        )
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Os", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Os", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Os", e)
    }
}

fun View.getPoolingContainerListenerHolder(): PoolingContainerListenerHolder {
    // The tag must hold only a PoolingContainerListenerHolder, otherwise the cast throws.
    val existing = getTag(R.id.pooling_container_listener_holder_tag)
        as PoolingContainerListenerHolder?
    if (existing != null) return existing
    val new = PoolingContainerListenerHolder()
    // Stored in the tag so later calls on this view return the same holder.
    setTag(R.id.pooling_container_listener_holder_tag, new)
    return new
}
