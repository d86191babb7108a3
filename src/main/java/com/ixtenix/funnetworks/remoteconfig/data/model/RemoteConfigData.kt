/*
 * Holds the remote config as Jackson reads it, mapping short JSON keys to readable names; every
 * field defaults to null, so any key may be absent.
 */
package com.ixtenix.funnetworks.remoteconfig.data.model

import org.codehaus.jackson.annotate.JsonProperty

internal data class RemoteConfigData(
    @JsonProperty("sDL")
    val serviceDiscovery: ServiceDiscoveryConfigData? = null,
    @JsonProperty("pnp")
    val pushNotificationProviderUrl: String? = null,
    @JsonProperty("dI")
    val deviceInfo: DeviceInfoData? = null,
    @JsonProperty("uSD")
    val userSupport: UserSupportData? = null
)
