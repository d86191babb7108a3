/*
 * Builds the dialog that PermissionController shows, either explaining a permission or pointing
 * the user to the settings, choosing the text, the image visibility and the button label from the
 * permission and the mode. The only button simply dismisses the dialog, and the controller's
 * dismiss listener decides what happens next.
 */
package com.ixtenix.funnetworks.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.funnetworks.R;

public class PermissionDialog extends Dialog {

    private Permission permission;

    PermissionDialog(Activity activity, Permission permission, boolean openSettings) {
        // Uses the platform Material light dialog theme instead of the activity's theme.
        super(activity, android.R.style.Theme_Material_Light_Dialog);
        setOwnerActivity(activity);
        this.permission = permission;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setup(openSettings);
    }

    public void setup(boolean openSettings) {

        setContentView(R.layout.permission_dialog);

        ImageView imageView = findViewById(R.id.imageview_explanation_dialog_image);
        TextView textView = findViewById(R.id.textview_explanation_dialog_explanation);

        // -1 marks "no resource chosen" for both the text and the image.
        int textRes = -1;
        int imageRes = -1;
        // Storage and camera have text only in settings mode, while the microphone has text in
        // both modes plus an image; any other permission leaves both values at -1.
        switch (permission) {
            case WRITE_EXTERNAL_STORAGE:
                if (openSettings) {
                    textRes = R.string.permission_text_share;
                }
                break;
            case MICROPHONE:
                textRes = openSettings ? R.string.permission_explanation_text_mic : R.string.permission_text_mic;
                imageRes = R.drawable.permission_icon_mic;
                break;
            case CAMERA:
                if(openSettings) {
                    textRes = R.string.permission_text_camera;
                }
                break;
        }
        // With no text for this combination, the dialog is dismissed as soon as it shows, so the
        // owner's dismiss listener goes on as after a dismissed explanation.
        if(textRes == -1) {
            setOnShowListener(d -> dismiss());
            return;
        }
        // Only the microphone sets imageRes, so the layout's image view is visible only for it.
        if (imageRes == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        textView.setText(textRes);

        Button button = findViewById(R.id.o7_permission_confirmation_button);
        if(openSettings) {
            button.setText(R.string.settings);
        } else {
            button.setText(R.string.ok);
        }
        // The click dismisses rather than acting, because every follow-up step is handled in the
        // owner's dismiss listener.
        button.setOnClickListener((v) -> dismiss());
    }
}
