package com.ixtenix.funnetworks.remoteconfig.domain

/**
 * Hands every call on to the repository.
 */
class RemoteConfigManager(repository: RemoteConfigRepository) : RemoteConfigRepository by repository
