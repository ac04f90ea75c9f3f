/*
 * A one-constant enum; each constant's name is what identifies its feature.
 */
package app.webbridge

/** Features that a stored feature flag switches on; FeatureFlagStore reads them by key. */
enum class PushFeatureRegistry {
    COMMUNITY_PUSH_NOTIFICATIONS,
}
