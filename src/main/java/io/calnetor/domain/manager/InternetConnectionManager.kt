/*
 * Connection lookup contract, where isConnected is true for every status except NONE.
 */
package io.calnetor.domain.manager

interface InternetConnectionManager {
    fun getInternetConnectionStatus(): InternetConnectionStatus

    enum class InternetConnectionStatus {
        NONE,
        MOBILE_DATA,
        WIFI,
        VPN;

        fun isConnected() = arrayListOf(MOBILE_DATA, WIFI, VPN).contains(this)
    }
}
