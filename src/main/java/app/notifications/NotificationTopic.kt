/*
 * Enum of push topics, each tying a system channel id and label strings to an optional feature
 * gate and an optional payload id. MultiTypeHolder sends the constant names, so renaming a
 * constant changes what it registers.
 */
package app.notifications

import app.webbridge.PushFeatureRegistry
import com.galaxusapp.R

/**
 * The app's push topics, each with its system notification channel. A topic with a required
 * feature gets its channel only while that feature is switched on.
 */
enum class NotificationTopic(
    val channelId: String,
    val nameRes: Int,
    val descriptionRes: Int? = null,
    val requiredFeature: PushFeatureRegistry? = null,
    // the topic's id in push payloads and subscriptions, as EventTracker names them; app updates have none
    val id: String? = null,
) {
    /**
     * The named id skips descriptionRes and requiredFeature, which stay null. A channel id
     * identifies the system channel, so changing one creates a new channel, and the user's
     * settings for the old one do not carry over.
     */
    Initial("initial", R.string.push_channel_initial_name, id = "liveshopping"),
    ProductUpdates("product_updates", R.string.app_push_settings_product_update_title, R.string.app_push_settings_product_update_body, id = "productupdates"),
    OrderUpdates("order_updates", R.string.app_push_settings_order_status_update_title, R.string.app_push_settings_order_status_update_body, id = "orderstatusupdates"),
    /**
     * The only topic with neither a description nor an id.
     */
    AppUpdates("app_updates", R.string.push_channel_app_updates_name),
    LiveShopping("live_shopping", R.string.app_push_settings_dutch_auction_title, R.string.app_push_settings_dutch_auction_body, id = "dutchauction"),
    /**
     * The fourth positional argument is requiredFeature; these four all name
     * COMMUNITY_PUSH_NOTIFICATIONS.
     */
    CommentResponses("comment_responses", R.string.app_push_settings_community_blog_page_comment_answer_title, R.string.app_push_settings_community_blog_page_comment_answer_body, PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS, id = "communityblogpagecommentanswer"),
    NewResponses("new_responses", R.string.app_push_settings_community_new_answer_to_question_title, R.string.app_push_settings_community_new_answer_to_question_body, PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS, id = "communitynewanswertoquestion"),
    RatingChallenges("rating_challenges", R.string.app_push_settings_community_new_comment_on_product_rating_title, R.string.app_push_settings_community_new_comment_on_product_rating_body, PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS, id = "communitynewcommentonproductrating"),
    PostAndDiscussions("post_and_discussions", R.string.app_push_settings_community_new_post_in_discussion_title, R.string.app_push_settings_community_new_post_in_discussion_body, PushFeatureRegistry.COMMUNITY_PUSH_NOTIFICATIONS, id = "communitynewpostindiscussion"),
}
