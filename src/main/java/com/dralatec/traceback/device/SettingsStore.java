package com.dralatec.traceback.device;

/**
 * The library's settings, handed in by its caller.
 */
public interface SettingsStore {
    String getAppKey();
    String getSdkVersion();
    String getAppVersion();
    String getUserId();
    boolean isDeviceIdEnabled();
    boolean isTestMode();
    boolean isTrackingEnabled();
    boolean isExtrasEnabled();
}
