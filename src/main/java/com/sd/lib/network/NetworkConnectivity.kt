/*
 * Follows the system default network and exposes its state as a flow that smooths over brief
 * drops. Capability changes publish a built state, and a loss publishes the shared disconnected
 * state. updateState sets a value, or only an initial one while none exists yet. networkFlow skips
 * the null start, delays disconnected states so a fast reconnect can replace them, and drops
 * consecutive equal states.
 */
package com.sd.lib.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest

class NetworkConnectivity(manager: ConnectivityManager) : BaseNetworkConnectivity(manager) {
    private val state = MutableStateFlow<NetworkState?>(null)

    override fun registerCallback() {
        manager().registerDefaultNetworkCallback(this)
    }

    override fun updateState(isInitial: Boolean, newState: NetworkState?) {
        // A null state becomes the disconnected default, so the flow never goes back to null once
        // set.
        val value = newState ?: NetworkStateDefaults.disconnected()
        if (isInitial) {
            state.compareAndSet(null, value)
        } else {
            state.value = value
        }
    }

    fun networkFlow(): Flow<NetworkState> {
        return state
            .filterNotNull()
            .mapLatest {
                // Hold a disconnected state briefly so that a quick reconnect replaces it
                if (it == NetworkStateDefaults.disconnected()) {
                    // mapLatest cancels this wait when a newer state arrives. For example, if a
                    // loss is followed by a reconnect after 200 ms, only the connected state is
                    // emitted. distinctUntilChanged relies on equals, which for NetworkStateModel
                    // compares all fields.
                    delay(600)
                }
                it
            }
            .distinctUntilChanged()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        state.value = createState(network, networkCapabilities)
    }

    override fun onLost(network: Network) {
        state.value = NetworkStateDefaults.disconnected()
    }
}
