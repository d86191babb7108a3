/*
 * Domain device info holding only a nullable country code.
 */
package com.ixtenix.funnetworks.remoteconfig.domain.model

data class DeviceInfo(
    val countryCode: String?
)
