/*
 * A single Robolectric test that builds TalkingTomFlightNativeActivity through setup() and checks
 * its startup. It checks that the loading view sits two levels below the content frame and is
 * shown, that the screen stays on, and that a landscape request is turned back to portrait after
 * pause and resume. It also checks the AppConfig build values and that each of the activity's
 * managers was created.
 */
package com.ixtenix.talkingtomskyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixtenix.engine.R;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.talkingtomskyrun.ads.TalkingTomFlightAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TalkingTomFlightNativeActivityTest {

    @Test
    public void startCreatesAndJoinsEveryPart() {
        ActivityController<TalkingTomFlightNativeActivity> controller =
                Robolectric.buildActivity(TalkingTomFlightNativeActivity.class).setup();
        TalkingTomFlightNativeActivity activity = controller.get();

        // The parent of the tip text is taken as the loading view. Its grandparent must be the
        // content frame, so a change in the nesting of this layout fails the assertion.
        View loadingView = (View) activity.findViewById(R.id.textViewTip).getParent();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, loadingView.getParent().getParent());
        assertTrue(loadingView.isShown());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // After pause and resume the activity requests portrait again, even though landscape was
        // set just before.
        controller.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        assertFalse(AppConfig.DEBUG);
        assertEquals("release", AppConfig.getO7BuildType());
        assertEquals("google", AppConfig.BUILD_VENDOR);
        assertEquals("googleplay", AppConfig.STORE_GROUP);
        assertEquals("", AppConfig.REMOTE_CONFIG_ID);

        assertNotNull(activity.getPurchaseManagerWrapper());
        assertNotNull(activity.getGameWallManager());
        assertNotNull(activity.getPermissionController());
        assertNotNull(activity.getRemoteConfigManager());
        // The ad manager must be the app's own TalkingTomFlightAdManager, not only any object.
        assertTrue(activity.getEngineAdManager() instanceof TalkingTomFlightAdManager);
    }
}
