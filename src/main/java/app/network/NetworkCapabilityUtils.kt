/*
 * Tells which transport a network uses, each helper wrapping NetworkCapabilities.hasTransport. A
 * network can report several transports, so more than one helper may return true.
 */
package app.network

import android.net.NetworkCapabilities

object NetworkCapabilityUtils {
    fun hasWifiTransport(caps: NetworkCapabilities) = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    fun hasCellularTransport(caps: NetworkCapabilities) = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    fun hasEthernetTransport(caps: NetworkCapabilities) = caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}
