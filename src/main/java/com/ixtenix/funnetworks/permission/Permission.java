/*
 * Pairs each supported Android runtime permission with the name the engine uses. The static lookup
 * scans in declaration order and returns null when no Android string matches; for example,
 * RECORD_AUDIO's string gives MICROPHONE.
 */
package com.ixtenix.funnetworks.permission;

import android.Manifest;

public enum Permission {
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Storage"),
    MICROPHONE(Manifest.permission.RECORD_AUDIO, "Microphone"),
    CAMERA(Manifest.permission.CAMERA, "Camera");

    private final String nativePermission;
    private final String enginePermission;

    Permission(String nativePermission, String enginePermission) {
        this.nativePermission = nativePermission;
        this.enginePermission = enginePermission;
    }

    public String getNativePermission() {
        return nativePermission;
    }

    public String getEnginePermission() {
        return enginePermission;
    }

    public static Permission getNativePermission(String nativePermission) {
        for (Permission permission : values()) {
            // A null argument finds no match and yields null, since equals is called on the stored
            // string.
            if (permission.nativePermission.equals(nativePermission)) {
                return permission;
            }
        }
        return null;
    }
}
