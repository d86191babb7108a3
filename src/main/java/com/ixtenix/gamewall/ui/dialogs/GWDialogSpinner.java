package com.ixtenix.gamewall.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while the wall waits for a mini game or an offer link.
 */
public class GWDialogSpinner extends Dialog {

    public GWDialogSpinner(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
