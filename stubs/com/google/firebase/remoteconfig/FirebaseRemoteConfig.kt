/*
 * Defaults and activated values live in memory only, unlike Firebase, which keeps activated values
 * on the device across runs. Every fetch here takes the server values at once, with no minimum
 * fetch interval.
 */
package com.google.firebase.remoteconfig

import android.content.Context
import android.util.Log
import androidx.annotation.XmlRes
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Stand-in for Firebase Remote Config, whose server can't be reached here. A value is read as the
 * library reads it: from the activated values, else from the defaults (set from a map or from the
 * app's defaults XML), else the library's static default (0 for a number, "" for a string).
 * A fetch takes the values set with [setServerValues], which are none unless a caller sets some.
 */
class FirebaseRemoteConfig(private val context: Context? = null) {
    private val defaults = HashMap<String, String>()
    @Volatile private var active: Map<String, String> = emptyMap()
    @Volatile private var server: Map<String, String> = emptyMap()

    /**
     * Sets the defaults at once and returns nothing, unlike Firebase, whose setDefaultsAsync
     * returns a Task that completes once they are set.
     */
    fun setDefaultsAsync(defaults: Map<String, Any>) {
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
    }

    /** Reads the `<entry><key/><value/></entry>` pairs of a defaults XML, as the library does. */
    fun setDefaultsAsync(@XmlRes resourceId: Int) {
        val resources = context?.resources
        if (resources == null) {
            Log.e(TAG, "Could not find the resources of the current context while trying to set defaults from an XML.")
            return
        }
        try {
            val xml = resources.getXml(resourceId)
            var tagName: String? = null
            var key: String? = null
            var value: String? = null
            var eventType = xml.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> tagName = xml.name
                    XmlPullParser.END_TAG -> {
                        if (xml.name == "entry") {
                            if (key != null && value != null) defaults[key] = value
                            else Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.")
                            key = null
                            value = null
                        }
                        tagName = null
                    }
                    XmlPullParser.TEXT -> when (tagName) {
                        "key" -> key = xml.text
                        "value" -> value = xml.text
                        null -> {}
                        else -> Log.w(TAG, "Encountered an unexpected tag while parsing the defaults XML.")
                    }
                }
                eventType = xml.next()
            }
        } catch (e: XmlPullParserException) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e)
        }
    }

    /** What the Remote Config server answers the next fetch with. */
    fun setServerValues(values: Map<String, Any>) {
        server = values.mapValues { it.value.toString() }
    }

    /** Fetches the server's values and activates them; true when they differ from the active ones. */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = server
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    fun getString(key: String): String = value(key) ?: ""

    private fun value(key: String): String? = active[key] ?: defaults[key]

    private companion object {
        const val TAG = "FirebaseRemoteConfig"
    }
}
