package remoteconfig

/**
 * Fetches and activates the remote config.
 */
interface RemoteConfigUpdater {
    suspend fun refresh()
}
