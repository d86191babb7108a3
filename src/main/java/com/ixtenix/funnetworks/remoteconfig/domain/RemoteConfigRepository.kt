/*
 * Contract for remote config: getConfig and getRawResponse return LiveData of the parsed and raw
 * config, processNetworkResponse takes a JSON response body, and eventsObservable reports updates.
 */
package com.ixtenix.funnetworks.remoteconfig.domain

import androidx.lifecycle.LiveData

import com.ixtenix.funnetworks.remoteconfig.domain.model.RemoteConfig
import com.ixtenix.funnetworks.remoteconfig.domain.model.RemoteConfigEvent

interface RemoteConfigRepository {
    val eventsObservable: LiveData<RemoteConfigEvent>

    fun getConfig(blockingCall: Boolean): LiveData<RemoteConfig>

    fun getRawResponse(blockingCall: Boolean): LiveData<String>

    fun processNetworkResponse(json: String)
}
