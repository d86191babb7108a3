/*
 * Replaces every "{hostname}" in the string with the hostname string resource.
 */
package com.ixtenix.funnetworks.extensions

import android.content.Context

import com.ixtenix.funnetworks.R

fun String.urlApplyHostname(context: Context): String =
    replace("{hostname}", context.getString(R.string.hostname))
