/*
 * Domain-level remote config handed out by the mapping layer.
 */
package com.ixtenix.funnetworks.remoteconfig.domain.model

data class RemoteConfig(
    val serviceUrls: ServiceUrls,
    val deviceInfo: DeviceInfo?,
    val userSupport: UserSupport?
)
