package remoteconfig

/**
 * Stand-in for Firebase Remote Config's fetch and activate: there is no Firebase here, so a refresh
 * fetches nothing.
 */
class RemoteConfigUpdaterStandIn : RemoteConfigUpdater {
    override suspend fun refresh() {}
}
