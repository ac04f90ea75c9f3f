/*
 * Declares nullable preference properties on SharedPreferences through a small delegate that reads
 * and writes one fixed key with the given lambdas. A null value means the key is absent: reading
 * returns null when nothing is stored, and writing null removes the key. Each write opens its own
 * editor and ends with apply.
 */
package app.onboarding3

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// A value under key, read and written by the given functions: what storage2's StringSettingItem(key,
// reader, writer) does through its merged-lambda delegate, which is not in the build.
private class StringSettingItem<T>(
    private val key: String,
    private val reader: (SharedPreferences, String) -> T,
    private val writer: (SharedPreferences.Editor, String, T) -> Unit,
) : ReadWriteProperty<SharedPreferences, T> {
    /**
     * The property name is ignored, so the stored key is the one given at construction.
     */
    override fun getValue(thisRef: SharedPreferences, property: KProperty<*>): T = reader(thisRef, key)
    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously.
     */
    override fun setValue(thisRef: SharedPreferences, property: KProperty<*>, value: T) =
        thisRef.edit().also { writer(it, key, value) }.apply()
}

/**
 * The value has three states: null when the key was never written, and false once the view model
 * records a confirm or skip.
 */
var SharedPreferences.onboardingSurveyShouldBeShown: Boolean? by StringSettingItem(
    "onboardingSurveyShouldBeShown",
    { preferences: SharedPreferences, key: String ->
        if (preferences.contains(key)) preferences.getBoolean(key, false) else null
    },
    { editor: SharedPreferences.Editor, key: String, value: Boolean? ->
        if (value == null) editor.remove(key) else editor.putBoolean(key, value)
    }
)

var SharedPreferences.debugOnboardingSurveyChanceInPercent: Int? by StringSettingItem(
    "debugOnboardingSurveyChanceInPercent",
    { preferences: SharedPreferences, key: String ->
        if (preferences.contains(key)) preferences.getInt(key, 0) else null
    },
    { editor: SharedPreferences.Editor, key: String, value: Int? ->
        if (value == null) editor.remove(key) else editor.putInt(key, value)
    }
)
