/*
 * Jackson-bound device section; a missing country code key leaves null.
 */
package com.ixtenix.funnetworks.remoteconfig.data.model

import org.codehaus.jackson.annotate.JsonProperty

internal data class DeviceInfoData(
    @JsonProperty("cC")
    val countryCode: String? = null
)
