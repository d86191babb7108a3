/*
 * Shows and hides one shared progress dialog, which is indeterminate and cannot be cancelled,
 * always switching to the given activity's UI thread first.
 */
package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class UiUtils {

    private static ProgressDialog progressDialog;

    public static void showProgressBar(final Activity activity) {
        activity.runOnUiThread(() -> {
            // At most one dialog exists: a second show while one is up does nothing, and hide
            // clears the field so the next show creates a new one.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(activity, null, null, true, false);
            }
        });
    }

    public static void hideProgressBar(Activity activity) {
        activity.runOnUiThread(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
    }
}
