/*
 * Checks the game activity's LoadingScreen against its real views, drawn with native graphics so
 * pixel reads work. The first test walks through the tip text, the progress bar fill, the progress
 * text and hiding in one sequence, and judges later tip calls against the state the earlier ones
 * left. The second test checks that the bottom logo's margin follows the display safe area only
 * while the loading view is attached.
 */
package com.ixtenix.engine.loading_screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.engine.R;
import com.ixtenix.engine.ui.O7TextView;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.talkingtomskyrun.TalkingTomFlightNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingScreenTest {

    private TalkingTomFlightNativeActivity activity;
    private LoadingScreen screen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TalkingTomFlightNativeActivity.class).setup().get();
        screen = activity.getLoadingScreen();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tipProgressTextAndHide() {
        O7TextView tip = activity.findViewById(R.id.textViewTip);
        // This is the tip's full text size before any call, the reference for the shrink check
        // below.
        float full = tip.getTextSize();
        int outline = activity.getResources().getDimensionPixelSize(R.dimen.loading_screen_tip_outline_width);

        // Colors are passed without alpha and come back fully opaque. The outline is drawn as a
        // shadow whose radius equals the outline dimension.
        screen.setTip("a\nb\nc", 0x336699, 0x112233);
        idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(3, tip.getLineCount());
        // Three lines keep the full text size.
        assertEquals(full, tip.getTextSize(), 0f);
        assertEquals(0xFF336699, tip.getCurrentTextColor());
        assertEquals(outline, tip.getShadowRadius(), 0f);
        assertEquals(0xFF112233, tip.getShadowColor());

        // After these three calls the text is still "one line" and the color still 0xFF336699, so
        // the empty and null tips change nothing. The first call's null text color keeps the
        // earlier color, and its null outline removes the shadow.
        screen.setTip("one line", null, null);
        screen.setTip("", 0x000000, 0x000000);
        screen.setTip(null, 0x000000, 0x000000);
        idle();
        assertEquals("one line", tip.getText().toString());
        // A single line is drawn at three quarters of the full size; for example, 40 px becomes 30
        // px.
        assertEquals(full * 0.75f, tip.getTextSize(), 0.01f);
        assertEquals(0xFF336699, tip.getCurrentTextColor());
        assertEquals(0f, tip.getShadowRadius(), 0f);

        // The bar's fill is read from its drawing: 99 % of the width, not the last pixel.
        screen.setProgressValue(0.999f);
        View bar = activity.findViewById(R.id.progressBar);
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // For a 200 px bar, end is 198, so pixel 197 must be yellow and pixel 199 empty. A value
        // of 0.999 fills 99 % of the width, not the whole bar.
        int end = (int) (bar.getWidth() * 0.99f);
        assertEquals(Color.YELLOW, bitmap.getPixel(end - 1, 0));
        // A value of 0 is a fully transparent pixel, so nothing is drawn past the fill.
        assertEquals(0, bitmap.getPixel(end + 1, 0));

        screen.setProgressText("45%", 0x00FF00, 0x000080);
        TextView text = activity.findViewById(R.id.progressText);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("45%", text.getText().toString());
        assertEquals(0xFF00FF00, text.getCurrentTextColor());
        assertEquals(0xFF000080, text.getShadowColor());
        assertEquals(outline, text.getShadowRadius(), 0f);

        screen.hide();
        // Hiding sets the tip's parent container to GONE, not the tip itself.
        assertEquals(View.GONE, ((View) tip.getParent()).getVisibility());
    }

    @Test
    public void bottomLogoFollowsSafeAreaWhileAttached() {
        View logo = activity.findViewById(R.id.imgBottomLogo);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.loading_screen_bottom_logo_margin_bottom);

        DisplayObstructionsHelper.setSafeArea(new DisplaySafeArea(0, 0, 0, 40));
        // The bottom margin is the safe-area bottom inset plus the margin dimension, here 40 +
        // margin.
        assertEquals(40 + margin, ((ViewGroup.MarginLayoutParams) logo.getLayoutParams()).bottomMargin);

        View loadingView = (View) logo.getParent();
        ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        // Once the loading view is detached, a new inset of 80 leaves the margin at its old value.
        DisplayObstructionsHelper.setSafeArea(new DisplaySafeArea(0, 0, 0, 80));
        assertEquals(40 + margin, ((ViewGroup.MarginLayoutParams) logo.getLayoutParams()).bottomMargin);
    }
}
