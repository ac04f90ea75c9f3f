package app.push2

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// A boolean stored under key, false when absent: the reading and writing that storage2's
// BooleanSettingItem(key, 0) does through its merged-lambda delegate, which is not in the build.
private class BooleanSettingItem(private val key: String, type: Int) : ReadWriteProperty<SharedPreferences, Boolean> {
    override fun getValue(thisRef: SharedPreferences, property: KProperty<*>): Boolean = thisRef.getBoolean(key, false)
    override fun setValue(thisRef: SharedPreferences, property: KProperty<*>, value: Boolean) = thisRef.edit().putBoolean(key, value).apply()
}

var SharedPreferences.pushOnboardingShown: Boolean by BooleanSettingItem("pushOnboardingShown", 0)

// Backed by the initial opt-in preference key.
var SharedPreferences.pushLiveshoppingEnabled: Boolean by BooleanSettingItem("pushInitialOptIn", 0)

/**
 * Each property maps to a fixed stored key, so renaming a key here loses the value users already
 * saved under the old one.
 */
var SharedPreferences.pushProductUpdatesEnabled: Boolean by BooleanSettingItem("pushProductUpdateEnabled", 0)

/**
 * The stored key is singular while the property name is plural; keep the key as written to keep
 * reading existing values.
 */
var SharedPreferences.pushOrderStatusUpdatesEnabled: Boolean by BooleanSettingItem("pushOrderStatusUpdateEnabled", 0)

/**
 * Community and auction keys put "Push" after the topic, unlike the "push" prefix used by the keys
 * above.
 */
var SharedPreferences.pushDutchAuctionEnabled: Boolean by BooleanSettingItem("dutchAuctionPushEnabled", 0)

var SharedPreferences.pushCommunityBlogCommentAnswerEnabled: Boolean by BooleanSettingItem("communityBlogCommentAnswerPushEnabled", 0)

var SharedPreferences.pushCommunityNewAnswerToQuestionEnabled: Boolean by BooleanSettingItem("communityNewAnswerToQuestionPushEnabled", 0)

var SharedPreferences.pushCommunityNewCommentOnRatingEnabled: Boolean by BooleanSettingItem("communityNewCommentOnRatingPushEnabled", 0)

var SharedPreferences.pushCommunityNewPostInDiscussionEnabled: Boolean by BooleanSettingItem("communityNewPostInDiscussionPushEnabled", 0)

// Push as a whole: while off, SuspendAction sets up no channel and sends no token.
var SharedPreferences.pushNotificationsEnabled: Boolean by BooleanSettingItem("pushNotificationsEnabled", 0)
