/*
 * Jackson-bound events URL list; a missing key leaves it null.
 */
package com.ixtenix.funnetworks.remoteconfig.data.model

import org.codehaus.jackson.annotate.JsonProperty

internal data class ServiceDiscoveryConfigData(
    @JsonProperty("eUs")
    val eventsUrls: List<String>? = null
)
