/*
 * Holds app-wide singletons; onApplicationCreate must run before remoteConfigManager is first
 * read, or the lateinit repository throws UninitializedPropertyAccessException.
 */
package com.ixtenix.funnetworks.servicelocator

import android.content.Context

import com.ixtenix.funnetworks.remoteconfig.data.O7RemoteConfigRepository
import com.ixtenix.funnetworks.remoteconfig.domain.RemoteConfigManager
import com.ixtenix.funnetworks.remoteconfig.domain.RemoteConfigRepository

object ServiceLocator {
    @JvmStatic
    private lateinit var remoteConfigRepository: RemoteConfigRepository

    @JvmStatic
    val remoteConfigManager: RemoteConfigManager by lazy { RemoteConfigManager(remoteConfigRepository) }

    @JvmStatic
    fun onApplicationCreate(context: Context) {
        // The application context lets the long-lived repository avoid holding an Activity.
        val applicationContext = context.applicationContext
        remoteConfigRepository = O7RemoteConfigRepository(applicationContext)
    }
}
