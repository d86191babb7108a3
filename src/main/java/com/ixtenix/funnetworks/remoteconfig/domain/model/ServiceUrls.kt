/*
 * Domain service URLs: a non-null events list and an optional push provider URL.
 */
package com.ixtenix.funnetworks.remoteconfig.domain.model

data class ServiceUrls(
    val eventsUrls: List<String>,
    val pushNotificationProviderUrl: String?
)
