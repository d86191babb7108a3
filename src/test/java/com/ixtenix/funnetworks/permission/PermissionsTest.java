package com.ixtenix.funnetworks.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private PermissionController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new PermissionController(activity, new BigQueryTracker(activity),
                (permission, granted) -> results.add(permission + " " + granted));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void micAskExplainsThenRequests() {
        assertEquals(PermissionController.YES,
                controller.askForPermission(Permission.MICROPHONE, false, false));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.permission_text_mic),
                ((TextView) dialog.findViewById(R.id.textview_explanation_dialog_explanation)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageview_explanation_dialog_image).getVisibility());
        TextView ok = dialog.findViewById(R.id.o7_permission_confirmation_button);
        assertEquals(activity.getString(R.string.ok), ok.getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ok.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(results.isEmpty());
    }
}
