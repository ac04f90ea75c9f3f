package app.review

import android.content.SharedPreferences
import java.time.LocalDate

/**
 * Stored as an Int under the key "appOpens", default 0.
 */
var SharedPreferences.appOpens: Int
    get() = getInt("appOpens", 0)
    set(value) = edit().putInt("appOpens", value).apply()
var SharedPreferences.lastOpenDate: LocalDate?
    get() = date("lastOpenDate")
    set(value) = putDate("lastOpenDate", value)
/**
 * The key name differs from the property name; renaming the key would drop stored dates.
 */
var SharedPreferences.lastReviewRequestDate: LocalDate?
    get() = date("lastInAppReviewRequestDate")
    set(value) = putDate("lastInAppReviewRequestDate", value)

/** A date stored as its ISO string; a missing or malformed one reads as null. */
private fun SharedPreferences.date(key: String): LocalDate? =
    runCatching { LocalDate.parse(getString(key, null)) }.getOrNull()

/** Null removes the key. */
private fun SharedPreferences.putDate(key: String, date: LocalDate?) =
    edit().apply { if (date == null) remove(key) else putString(key, date.toString()) }.apply()
