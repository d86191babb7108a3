/*
 * Domain user-support data in which every field may be null.
 */
package com.ixtenix.funnetworks.remoteconfig.domain.model

data class UserSupport(
    val url: String?,
    val contactFormUrl: String?,
    val newMessage: Boolean?
)
