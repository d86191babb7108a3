/*
 * Converts the Jackson-parsed remote config into the domain RemoteConfig by building service URLs,
 * device info and user support separately and combining them. A missing discovery section gives an
 * empty event URL list, and a missing push provider URL or support section gives null fields.
 */
package com.ixtenix.funnetworks.remoteconfig.data.mapping

import android.content.Context

import com.ixtenix.funnetworks.extensions.urlApplyHostname
import com.ixtenix.funnetworks.remoteconfig.data.model.RemoteConfigData
import com.ixtenix.funnetworks.remoteconfig.domain.model.RemoteConfig
import com.ixtenix.funnetworks.remoteconfig.domain.model.ServiceUrls
import com.ixtenix.funnetworks.remoteconfig.domain.model.UserSupport

internal fun RemoteConfigData.toDomainModel(context: Context): RemoteConfig {
    val grid = toDomainModelServiceUrls(context)
    // The right-hand deviceInfo is the receiver's property, because the new local is not yet in
    // scope in its own initializer.
    val deviceInfo = deviceInfo.toDomainModel()
    val userSupport = toUserSupportDomainModel()
    return RemoteConfig(grid, deviceInfo, userSupport)
}

private fun RemoteConfigData.toDomainModelServiceUrls(context: Context): ServiceUrls {
    return ServiceUrls(
        serviceDiscovery?.eventsUrls ?: emptyList(),
        pushNotificationProviderUrl?.urlApplyHostname(context)
    )
}

private fun RemoteConfigData.toUserSupportDomainModel(): UserSupport {
    return UserSupport(
        userSupport?.url,
        userSupport?.contactFormUrl,
        userSupport?.newMessage
    )
}
