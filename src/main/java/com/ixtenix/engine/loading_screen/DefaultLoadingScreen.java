/*
 * Builds and drives the loading screen view. createView inflates the layout, picks the bottom or
 * right logo from resource integers, applies an optional custom font and a GPID logo variant, and
 * listens for window attachment. The setters fill in the tip, progress bar and progress text on
 * that inflated view, so createView must run before any of them. While the view is attached, a
 * safe-area observer moves display cut-out insets into the logo's margins.
 */
package com.ixtenix.engine.loading_screen;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.engine.R;
import com.ixtenix.engine.ui.O7TextView;
import com.ixtenix.funnetworks.GpidHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.util.Util;

public class DefaultLoadingScreen implements LoadingScreen, View.OnAttachStateChangeListener {

    /**
     * Root of the inflated layout, kept for hide, resource lookups and font loading.
     */
    private View view;
    /**
     * Stays null when the configured logo position matches neither the bottom nor the right value,
     * and every logo step checks for that.
     */
    private ImageView imgLogo;
    private O7TextView textViewTip;
    private LoadingScreenProgressBar progressBar;
    private ProgressTextView progressText;

    @Override
    public View createView(final LayoutInflater layoutInflater, final ViewGroup parent) {

        view = layoutInflater.inflate(R.layout.default_loading_screen, parent, false);

        ImageView imgAppNameTranslation = view.findViewById(R.id.imgAppNameTranslation);
        ImageView imgChineseGpid = view.findViewById(R.id.imgChineseGpid);
        textViewTip = view.findViewById(R.id.textViewTip);
        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.progressText);

        setupLogo(view);

        // Runs after the tip and progress views are looked up, since loadFont sets their typeface;
        // it also needs the view field already assigned.
        loadFont();

        // GPID builds show both extra images and swap the logo, reading its height percentage as
        // an unresolved float resource and writing it into the ConstraintLayout percent height.
        if (GpidHelper.isGpidBuild(view.getContext())) {
            imgAppNameTranslation.setVisibility(View.VISIBLE);
            imgChineseGpid.setVisibility(View.VISIBLE);

            if (imgLogo != null) {
                imgLogo.setImageResource(R.drawable.loading_screen_logo_gpid_drawable);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgLogo.getLayoutParams();

                TypedValue outValue = new TypedValue();
                view.getResources().getValue(R.dimen.loading_screen_bottom_logo_gpid_height_percentage, outValue, false);
                params.matchConstraintPercentHeight = outValue.getFloat();
                imgLogo.setLayoutParams(params);
            }
        }

        // setupLogo left the logo INVISIBLE so that the GPID swap above happens before it is
        // shown.
        if (imgLogo != null) {
            imgLogo.setVisibility(View.VISIBLE);
        }

        // Safe-area observing is tied to window attachment, so cut-out margins are only applied
        // while the view is on screen.
        view.addOnAttachStateChangeListener(this);

        return view;
    }

    private void setupLogo(View view) {
        Resources res = view.getResources();
        int logoPosition = res.getInteger(R.integer.loading_screen_logo_position);

        if (logoPosition == res.getInteger(R.integer.loading_screen_logo_position_bottom)) {
            imgLogo = view.findViewById(R.id.imgBottomLogo);
        } else if (logoPosition == res.getInteger(R.integer.loading_screen_logo_position_right)) {
            imgLogo = view.findViewById(R.id.imgRightLogo);
        }

        if (imgLogo != null) {
            imgLogo.setImageResource(R.drawable.loading_screen_logo_drawable);
            imgLogo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTip(String tip, Integer fontColor, Integer outlineColor) {
        // An empty or null tip changes nothing, leaving any earlier tip, color and visibility as
        // they were.
        if (!TextUtils.isEmpty(tip)) {
            // split drops trailing empty strings, so "a\nb" and "a\nb\n" both count 2 lines; a
            // two-line tip gets max 2 lines and factor 0.75, and only exactly three lines get
            // factor 1.
            int lines = tip.split("\n").length;

            textViewTip.configureMultiLineDownScale(lines, lines == 3 ? 1F : 0.75f);
            textViewTip.setMaxLines(lines);
            textViewTip.setText(tip);

            if (fontColor != null) {
                // OR-ing 0xff << 24 forces full alpha, so a caller's 0x336699 becomes 0xFF336699
                // whatever alpha bits it carried.
                textViewTip.setTextColor(fontColor | 0xff << 24);
            }

            if (outlineColor != null) {
                int opaqueColor = outlineColor | 0xff << 24;
                float outlineWidth = view.getResources().getDimensionPixelSize(R.dimen.loading_screen_tip_outline_width);
                textViewTip.setShadowLayer(outlineWidth, 0, 0, opaqueColor);
            } else {
                // Without an outline color, any shadow left by an earlier tip is cleared.
                textViewTip.setShadowLayer(0, 0, 0, 0);
            }

            textViewTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setProgressValue(float progressValue) {
        // The fraction is scaled to a percentage and truncated toward zero: 0.456 gives 45.
        progressBar.setCompleted((int)(progressValue * 100));
    }

    @Override
    public void setProgressText(String progressTxt, Integer textColor, Integer outlineColor) {
        progressText.setText(progressTxt, textColor, outlineColor);
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        view.setVisibility(View.GONE);
    }

    private void loadFont() {
        String fontName = view.getContext().getResources().getString(R.string.loading_screen_text_font);

        if (!TextUtils.isEmpty(fontName)) {
            Typeface typeface = Util.loadCustomFont(fontName, view.getContext().getAssets());
            if (typeface != null) {
                textViewTip.setTypeface(typeface);
                progressText.setTypeface(typeface);
            }
        }
    }

    /**
     * Kept in a final field so register and unregister receive the same observer instance; a new
     * this::setupLogoScreenCutOut at each call would be a different object.
     */
    private final DisplayObstructionsHelper.Observer safeAreaObserver = this::setupLogoScreenCutOut;

    /**
     * Only reached while registered, which happens only when imgLogo is non-null; any logo other
     * than the right one gets the bottom handling.
     */
    private void setupLogoScreenCutOut(DisplaySafeArea displaySafeArea) {
        if (imgLogo.getId() == R.id.imgRightLogo) {
            setupRightLogoScreenCutOut(displaySafeArea);
        } else {
            setupBottomLogoScreenCutOut(displaySafeArea);
        }
    }

    private void setupRightLogoScreenCutOut(DisplaySafeArea displaySafeArea) {
        Resources res = imgLogo.getResources();
        int margin = res.getDimensionPixelSize(R.dimen.loading_screen_right_logo_margin);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imgLogo.getLayoutParams();
        // Inset plus the fixed margin: a 40 px right cut-out with a 16 px margin places the logo
        // 56 px from the right edge.
        params.rightMargin = displaySafeArea.getRight() + margin;
        params.bottomMargin = displaySafeArea.getBottom() + margin;
        imgLogo.setLayoutParams(params);
    }

    private void setupBottomLogoScreenCutOut(DisplaySafeArea displaySafeArea) {
        Resources res = imgLogo.getResources();
        int margin = res.getDimensionPixelSize(R.dimen.loading_screen_bottom_logo_margin_bottom);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imgLogo.getLayoutParams();
        params.bottomMargin = displaySafeArea.getBottom() + margin;
        imgLogo.setLayoutParams(params);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (imgLogo != null) {
            DisplayObstructionsHelper.registerSafeAreaObserver(safeAreaObserver);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (imgLogo != null) {
            DisplayObstructionsHelper.unregisterSafeAreaObserver(safeAreaObserver);
        }
    }
}
