/*
 * Checks when PermissionController answers NO_GRANTED, YES or NO_CANT_ASK, and when it shows its
 * explanation dialog before the system request. It also checks how results reach the engine and
 * the BigQuery tracker, and the settings dialog that follows a blocked denial. Dialogs and
 * requests are read through Robolectric shadows after idling the main looper. A static flag lets
 * only one permission dialog show at a time, which is why tearDown closes any open dialog.
 */
package com.ixtenix.funnetworks.permission;

import static com.ixtenix.funnetworks.permission.Permission.*;
import static com.ixtenix.funnetworks.permission.PermissionController.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.talkingtomskyrun.TalkingTomFlightNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * This is the microphone's Android permission name, used in results and in the preference key.
     */
    private static final String MIC = MICROPHONE.getNativePermission();
    private TalkingTomFlightNativeActivity activity;
    private PermissionController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TalkingTomFlightNativeActivity.class).setup().get();
        controller = activity.getPermissionController();
        UnityPlayer.getSentMessages().clear();
    }

    @After
    public void tearDown() {
        // Frees the static one-dialog flag (cleared by the dismiss listener) for the next test.
        Dialog d = shown();
        if (d != null && d.isShowing()) d.dismiss();
        // Idles again so the dismiss listener has run before the next test starts.
        shown();
    }

    private static Dialog shown() {
        // Idles first so that posted dialog shows and dismissals have already happened.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void result(boolean granted) {
        // Delivers a microphone-only result with request code 56435, the way the activity's
        // permission callback receives it.
        activity.onRequestPermissionsResult(56435, new String[]{MIC}, new int[]{granted
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private boolean sent(boolean granted) {
        return UnityPlayer.getSentMessages().contains("NativeInterface._OnPermissionResult "
                + "{\"permission\":\"Microphone\",\"granted\":" + granted + "}");
    }

    private String lastEvent() {
        List<BigQueryEvent> e = activity.getBigQueryTracker().getEvents();
        BigQueryEvent l = e.get(e.size() - 1);
        // Joins the event id and its two params, for example "permission microphone allow".
        return l.getEventId() + " " + l.getP1() + " " + l.getP2();
    }

    private String lastRequested() {
        // Returns the first permission in the activity's latest system request.
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
    }

    @Test
    public void explainRequestResult() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA.getNativePermission());
        // An already granted permission answers NO_GRANTED and shows no dialog.
        assertEquals(NO_GRANTED, controller.askForPermission(CAMERA, false, false));
        assertNull(shown());

        // With both flags false the controller answers YES, first shows an explanation with text,
        // image and an OK button, and does not yet ask the system.
        assertEquals(YES, controller.askForPermission(MICROPHONE, false, false));
        Dialog dialog = shown();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.permission_text_mic),
                text(dialog, R.id.textview_explanation_dialog_explanation));
        assertTrue(dialog.findViewById(R.id.imageview_explanation_dialog_image).isShown());
        assertEquals(activity.getString(R.string.ok), text(dialog, R.id.o7_permission_confirmation_button));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.o7_permission_confirmation_button).performClick();
        assertFalse(shown().isShowing());
        // Clicking OK stores a count of 1 under the permission name plus "all" in the default
        // shared preferences, then asks the system.
        assertEquals(1, activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0)
                .getInt(MIC + "all", 0));
        assertEquals(MIC, lastRequested());

        // With the third flag true the system is asked at once, and no new dialog appears: the
        // latest dialog is still the earlier one.
        assertEquals(YES, controller.askForPermission(WRITE_EXTERNAL_STORAGE, false, true));
        assertEquals(WRITE_EXTERNAL_STORAGE.getNativePermission(), lastRequested());
        assertSame(dialog, shown());

        // With a rationale available, a denial reports granted false, logs a null param and opens
        // no new dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        result(false);
        assertTrue(sent(false));
        assertEquals("permission microphone null", lastEvent());
        result(true);
        assertTrue(sent(true));
        assertEquals("permission microphone allow", lastEvent());
        assertSame(dialog, shown());
    }

    @Test
    public void explanationWithoutTextAsksSystem() {
        // With the second flag true, the latest dialog is not left showing and the system request
        // is made at once.
        assertEquals(YES, controller.askForPermission(WRITE_EXTERNAL_STORAGE, true, false));
        assertFalse(shown().isShowing());
        assertEquals(WRITE_EXTERNAL_STORAGE.getNativePermission(), lastRequested());
    }

    @Test
    public void blockedDenialOffersSettings() {
        // Without a rationale, a denial opens a dialog offering Settings, and nothing is sent to
        // the engine yet.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, false);
        result(false);
        Dialog dialog = shown();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.settings), text(dialog, R.id.o7_permission_confirmation_button));
        assertFalse(sent(false));

        // Clicking Settings opens this package's app details screen, and only then is granted
        // false sent.
        dialog.findViewById(R.id.o7_permission_confirmation_button).performClick();
        assertFalse(shown().isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertTrue(sent(false));
    }

    @Test
    public void sessionCapAndOneDialog() {
        // This controller is built with 1 as its fourth argument. After one ask it answers
        // NO_CANT_ASK, while the activity's own controller still answers YES.
        PermissionController capped = new PermissionController(activity,
                activity.getBigQueryTracker(), Integer.MAX_VALUE, 1, activity);
        assertEquals(YES, capped.askForPermission(MICROPHONE, false, false));
        Dialog dialog = shown();
        // A second ask still answers YES, but while a dialog is open no second dialog is shown.
        assertEquals(YES, controller.askForPermission(MICROPHONE, true, false));
        shown();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.o7_permission_confirmation_button).performClick();
        assertFalse(shown().isShowing());
        assertEquals(NO_CANT_ASK, capped.askForPermission(MICROPHONE, false, true));
        assertEquals(YES, controller.askForPermission(MICROPHONE, false, true));

        // A dialog left open by a destroyed activity does not block the next one's.
        ActivityController<TalkingTomFlightNativeActivity> gone = Robolectric.buildActivity(TalkingTomFlightNativeActivity.class).setup();
        gone.get().getPermissionController().askForPermission(MICROPHONE, false, false);
        dialog = shown();
        gone.destroy();
        controller.askForPermission(MICROPHONE, false, false);
        // Destroying the first activity frees the one-dialog flag, so a new dialog opens.
        assertNotSame(dialog, shown());
        assertTrue(shown().isShowing());
    }
}
