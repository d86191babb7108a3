package com.ixtenix.funnetworks.remoteconfig.data.mapping

import com.ixtenix.funnetworks.remoteconfig.data.model.DeviceInfoData
import com.ixtenix.funnetworks.remoteconfig.domain.model.DeviceInfo

/**
 * An absent section stays null.
 */
internal fun DeviceInfoData?.toDomainModel(): DeviceInfo? = this?.let { DeviceInfo(it.countryCode) }
