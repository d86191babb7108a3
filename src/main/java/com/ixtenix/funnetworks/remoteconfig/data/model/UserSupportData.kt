/*
 * Jackson-bound user-support fields, each nullable with a null default, so a missing key leaves
 * that field unset.
 */
package com.ixtenix.funnetworks.remoteconfig.data.model

import org.codehaus.jackson.annotate.JsonProperty

internal data class UserSupportData(
    @JsonProperty("u")
    val url: String? = null,
    @JsonProperty("cFU")
    val contactFormUrl: String? = null,
    @JsonProperty("nM")
    val newMessage: Boolean? = null
)
