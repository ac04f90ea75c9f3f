package ui.tab

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the device is online, as the UI last checked it; refresh() checks again. */
class UiNetworkStateController(private val connectivityManager: ConnectivityManager) {

    private val connected = MutableStateFlow(isConnected())

    fun connectivity(): StateFlow<Boolean> = connected.asStateFlow()

    fun refresh() {
        connected.value = isConnected()
    }

    private fun isConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
