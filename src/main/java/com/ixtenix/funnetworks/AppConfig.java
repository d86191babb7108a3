/*
 * Process-wide static configuration. The public fields are set and read directly, the build type
 * goes through a setter and getter, and all of them stay false or null until assigned.
 */
package com.ixtenix.funnetworks;

public class AppConfig {

    public static boolean DEBUG;
    public static String BUILD_VENDOR;
    public static String STORE_GROUP;
    public static String REMOTE_CONFIG_ID;

    private static String o7BuildType;

    public static void setO7BuildType(String buildType) {
        o7BuildType = buildType;
    }

    public static String getO7BuildType() {
        return o7BuildType;
    }
}
