/*
 * Builds NetworkState values from a Network and its capabilities. createState serves the
 * connectivity callbacks, and getActiveState reads the active network on demand. Both go through
 * buildState.
 */
package com.sd.lib.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal fun createState(
    network: Network, capabilities: NetworkCapabilities
): NetworkState = buildState(network, capabilities)

fun ConnectivityManager.getActiveState(): NetworkState? {
    // Returns null when there is no active network or the manager gives no capabilities for it.
    val network = activeNetwork ?: return null
    val capabilities = getNetworkCapabilities(network) ?: return null
    return buildState(network, capabilities)
}

private fun buildState(
    network: Network, capabilities: NetworkCapabilities
): NetworkState {
    // netId comes from Network.toString, so equality between states rests on that string telling
    // networks apart.
    return NetworkStateModel(
        netId = network.toString(),
        transportWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
        transportCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
        netCapabilityInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    )
}
