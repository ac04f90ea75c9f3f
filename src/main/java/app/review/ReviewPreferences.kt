package app.review

import android.content.SharedPreferences
import app.storage2.BooleanSettingItem
import app.storage2.IntPreferenceWriter
import app.storage2.StringSettingItem
import app.lambda.p_2
import java.time.LocalDate

/**
 * Stored as an Int under the key "appOpens", default 0.
 */
var SharedPreferences.appOpens: Int by BooleanSettingItem("appOpens", 0, p_2(11), IntPreferenceWriter)
var SharedPreferences.lastOpenDate: LocalDate? by StringSettingItem("lastOpenDate", 2)
/**
 * The key name differs from the property name; renaming the key would drop stored dates.
 */
var SharedPreferences.lastReviewRequestDate: LocalDate? by StringSettingItem("lastInAppReviewRequestDate", 2)
