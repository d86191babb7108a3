/*
 * Exposes Dispatchers.IO as io and Dispatchers.Default as other.
 */
package com.ixtenix.funnetworks.concurrency

import kotlinx.coroutines.Dispatchers

object O7Dispatchers {
    val io = Dispatchers.IO
    val other = Dispatchers.Default
}
