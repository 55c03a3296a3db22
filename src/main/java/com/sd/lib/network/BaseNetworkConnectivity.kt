/*
 * Defines a connected-or-not network state and a ConnectivityManager callback base class.
 * Subclasses register the callback and apply state updates, and register feeds them the active
 * network's state first, marked as initial.
 */
package com.sd.lib.network

import android.net.ConnectivityManager

/**
 * 网络状态
 */
interface NetworkState {
    fun isConnected(): Boolean
}

object NetworkStateDefaults {
    /**
     * One shared instance answers every disconnected query.
     */
    private val disconnected = object : NetworkState {
        override fun isConnected() = false
        override fun toString() = "NetworkState(disconnected)"
    }

    fun disconnected(): NetworkState = disconnected
}

/**
 * A network callback on [manager]: [register] registers it and then takes the active network's
 * state as the initial one.
 */
abstract class BaseNetworkConnectivity(private val manager: ConnectivityManager) : ConnectivityManager.NetworkCallback() {

    fun manager() = manager

    fun register() {
        registerCallback()
        // The snapshot is taken after registering, so a change that happens between the two steps
        // arrives through the callback and is not missed.
        updateState(true, manager.getActiveState())
    }

    protected abstract fun registerCallback()

    protected abstract fun updateState(isInitial: Boolean, newState: NetworkState?)
}
