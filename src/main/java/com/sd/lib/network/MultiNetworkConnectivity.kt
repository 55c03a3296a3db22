/*
 * Tracks every network that offers the internet capability and publishes all of their states as
 * one list. Callbacks keep a map keyed by Network: a capability change adds or replaces that
 * network's entry, and a loss removes it, each time republishing the values. updateState sets a
 * one-item or empty list instead, and with isInitial it only fills the flow while nothing has been
 * published yet. The flow starts at null, and networkFlow hides that until a first list arrives.
 */
package com.sd.lib.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

class MultiNetworkConnectivity(manager: ConnectivityManager) : BaseNetworkConnectivity(manager) {
    /**
     * Keyed by Network, so repeated capability callbacks for one network replace its entry rather
     * than add another.
     */
    private val states = mutableMapOf<Network, NetworkState>()
    private val statesFlow = MutableStateFlow<List<NetworkState>?>(null)

    /**
     * The states of every network that reaches the internet, once known.
     */
    fun networkFlow(): Flow<List<NetworkState>> = statesFlow.filterNotNull()

    override fun registerCallback() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        manager().registerNetworkCallback(request, this)
    }

    override fun updateState(isInitial: Boolean, newState: NetworkState?) {
        val value = newState?.let { listOf(it) } ?: emptyList()
        if (isInitial) {
            // Succeeds only while the flow is still null, so a list already set by a callback is
            // not overwritten by the initial value.
            statesFlow.compareAndSet(null, value)
        } else {
            statesFlow.value = value
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        states[network] = createState(network, networkCapabilities)
        // Publishes a fresh list copy in the map's insertion order, so later map edits do not
        // change what collectors already hold.
        statesFlow.value = states.values.toList()
    }

    override fun onLost(network: Network) {
        states.remove(network)
        statesFlow.value = states.values.toList()
    }
}
