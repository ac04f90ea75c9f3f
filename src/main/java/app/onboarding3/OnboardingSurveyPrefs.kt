package app.onboarding3

import android.content.SharedPreferences
import app.storage2.StringSettingItem

/**
 * A missing key reads as null, not false, so "never decided" differs from "don't show"; assigning
 * null removes the key.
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

/**
 * Null when unset; stored as an int, and setting null clears it.
 */
var SharedPreferences.debugOnboardingSurveyChanceInPercent: Int? by StringSettingItem(
    "debugOnboardingSurveyChanceInPercent",
    { preferences: SharedPreferences, key: String ->
        if (preferences.contains(key)) preferences.getInt(key, 0) else null
    },
    { editor: SharedPreferences.Editor, key: String, value: Int? ->
        if (value == null) editor.remove(key) else editor.putInt(key, value)
    }
)
