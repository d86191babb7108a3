/*
 * Returns the gpid_build boolean from the app's resources.
 */
package com.ixtenix.funnetworks;

import android.content.Context;

public class GpidHelper {

    public static boolean isGpidBuild(Context context) {
        return context.getResources().getBoolean(R.bool.gpid_build);
    }
}
