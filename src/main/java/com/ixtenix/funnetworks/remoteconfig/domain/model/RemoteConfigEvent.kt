package com.ixtenix.funnetworks.remoteconfig.domain.model

sealed class RemoteConfigEvent {
    /**
     * [model] is null when [json] could not be parsed.
     */
    data class NetworkUpdate(val json: String, val model: RemoteConfig?) : RemoteConfigEvent()
}
