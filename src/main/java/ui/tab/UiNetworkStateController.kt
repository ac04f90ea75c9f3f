package ui.tab

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the UI is online, as it last found out: online until a check finds the device without
 * internet (refresh(): a tab chosen, a page that failed to load, the offline screen's retry) or a
 * page marks it offline (notifyOffline); the system's report of a network with internet brings it
 * back.
 */
class UiNetworkStateController(private val connectivityManager: ConnectivityManager) {

    private val connected = MutableStateFlow(true)

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) connected.value = true
            }
        })
    }

    fun connectivity(): StateFlow<Boolean> = connected.asStateFlow()

    fun refresh() {
        connected.value = isConnected()
    }

    fun notifyOffline() {
        connected.value = false
    }

    private fun isConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
