/*
 * Reports how the device is connected by asking the system connectivity service for the
 * capabilities of the active network and mapping its transport to an InternetConnectionStatus.
 * Each lookup that yields null, whether the service or the capabilities, short-circuits to NONE.
 */
package io.calnetor.data.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import io.calnetor.domain.manager.InternetConnectionManager
import io.calnetor.domain.manager.InternetConnectionManager.InternetConnectionStatus

class InternetConnectionManagerImpl(
    private val context: Context
) : InternetConnectionManager {

    override fun getInternetConnectionStatus(): InternetConnectionStatus {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { connectionManager ->
            connectionManager.getNetworkCapabilities(connectionManager.activeNetwork)?.let { networkCapabilities ->
                return when {
                    // Branch order settles ties, because the first matching branch wins. For
                    // example, a network that reports both Wi-Fi and VPN transports is reported as
                    // WIFI.
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        InternetConnectionManager.InternetConnectionStatus.WIFI
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        InternetConnectionManager.InternetConnectionStatus.MOBILE_DATA
                    }
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                        InternetConnectionManager.InternetConnectionStatus.VPN
                    }
                    else -> {
                        // Any other transport, such as Ethernet alone, falls through to NONE.
                        InternetConnectionManager.InternetConnectionStatus.NONE
                    }
                }
            } ?: return InternetConnectionManager.InternetConnectionStatus.NONE
        } ?: return InternetConnectionManager.InternetConnectionStatus.NONE
    }
}
