/*
 * Holds one network's state with equality over all four fields, so flows using
 * distinctUntilChanged treat identical repeated callbacks as no change.
 */
package com.sd.lib.network

class NetworkStateModel(
    private val netId: String,
    private val transportWifi: Boolean,
    private val transportCellular: Boolean,
    private val netCapabilityInternet: Boolean,
) : NetworkState {
    /**
     * Only the internet capability decides this. A state with transportWifi true and
     * netCapabilityInternet false reports not connected.
     */
    override fun isConnected(): Boolean {
        return netCapabilityInternet
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkStateModel) return false

        if (netId != other.netId) return false
        if (transportWifi != other.transportWifi) return false
        if (transportCellular != other.transportCellular) return false
        return netCapabilityInternet == other.netCapabilityInternet
    }

    /**
     * Combines the same four fields that equals compares, using multiplier 31, so equal states
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = netId.hashCode()
        result = 31 * result + transportWifi.hashCode()
        result = 31 * result + transportCellular.hashCode()
        result = 31 * result + netCapabilityInternet.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkStateModel(netId=$netId, transportWifi=$transportWifi, transportCellular=$transportCellular, netCapabilityInternet=$netCapabilityInternet)"
    }
}
