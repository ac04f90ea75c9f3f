package com.google.firebase.remoteconfig

/**
 * Stand-in for Firebase Remote Config, which can't be fetched here: it answers from the values set
 * with setDefaultsAsync, else with the library's static defaults (0 for a number, "" for a string).
 */
class FirebaseRemoteConfig {
    private val values = HashMap<String, String>()

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        defaults.forEach { (key, value) -> values[key] = value.toString() }
    }

    fun getLong(key: String): Long = values[key]?.toLongOrNull() ?: 0L

    fun getString(key: String): String = values[key] ?: ""
}
