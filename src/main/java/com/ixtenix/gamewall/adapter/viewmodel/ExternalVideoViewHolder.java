/*
 * Holds a native ad video unit and exposes its views to whatever binds the ad. The constructor
 * looks up the unit's views and stores a GWExternalData built from the given id as this holder's
 * item. It then sizes the media container to 16:9 of the screen width and applies the font and the
 * styling of the copy button. getAdViews maps the found views to fixed string keys, and getParams
 * reports the current orientation.
 */
package com.ixtenix.gamewall.adapter.viewmodel;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamewall.R;
import com.ixtenix.gamewall.data.GWExternalData;
import com.ixtenix.gamewall.utils.CommonUtils;
import com.ixtenix.gamewall.utils.OutlineTextView;

import java.util.HashMap;
import java.util.Map;

public class ExternalVideoViewHolder extends GWItemsHolder {

	/**
	 * These key strings are what the maps from getAdViews carry; the string values, not the field
	 * names, are the keys (the call-to-action key is "NativeAdsCtaButton").
	 */
	public final String NativeAdsContainerView = "NativeAdsContainerView";
	public final String NativeAdsMediaView = "NativeAdsMediaView";
	public final String NativeAdsIconView = "NativeAdsIconView";
	public final String NativeAdsTitleLabel = "NativeAdsTitleLabel";
	public final String NativeAdsDescriptionLabel = "NativeAdsDescriptionLabel";
	public final String NativeAdsCallToActionButton = "NativeAdsCtaButton";
	public final String NativeAdsAdChoicesView = "NativeAdsAdChoicesView";
	public final String NativeAdsAdFlagView = "NativeAdsAdFlagView";
	private static final String TAG = ExternalVideoViewHolder.class.getSimpleName();

	private View parent;
	private ImageView icon;
	private ProgressBar spinner;
	private TextView title;
	private TextView description;
	private LinearLayout titleLayout;
	private TextView adText;
	/**
	 * Public so that code outside this holder can reach the call-to-action button and its outlined
	 * copy directly.
	 */
	public Button ctaBtn;
	public OutlineTextView ctaBtnCopy;
	private LinearLayout mediaView;
	private LinearLayout adChoices;
	private LinearLayout container;

	public ExternalVideoViewHolder(View itemView, String externalVideoId) {
		super(itemView);

		this.parent = itemView;

		icon = itemView.findViewById(R.id.gamewallGamesListItemIcon);
		spinner = itemView.findViewById(R.id.gamewallGamesListItemSpinner);
		title = itemView.findViewById(R.id.gamewallGamesListItemTitle);
		description = itemView.findViewById(R.id.gamewallGamesListItemDescription);
		titleLayout = itemView.findViewById(R.id.gamewallGamesListItemTitleLayout);
		adText = itemView.findViewById(R.id.gamewallGamesListItemAdText);
		ctaBtn = itemView.findViewById(R.id.gameWallExternalOfferButton);
		adChoices = itemView.findViewById(R.id.gameWallAdChoicesContainer);
		mediaView = itemView.findViewById(R.id.gameWallAdMediaContainer);
		container = itemView.findViewById(R.id.gameWallUnitExternalContainer);
		ctaBtnCopy = itemView.findViewById(R.id.gameWallExternalOfferButtonCopy);

		GWExternalData data = new GWExternalData(externalVideoId);
		setGWItem(data);

		// scaleVideoUnit runs before setVideoData and, unlike getAdViews, assumes mediaView was
		// found in the layout.
		scaleVideoUnit();
		setVideoData();

	}

	private void setVideoData() {
		// A failure while loading the font is only logged, and the views keep their default
		// typeface; a null typeface is skipped the same way.
		try {
			Typeface typeface = CommonUtils.getFont(itemView.getContext(), false);
			if (typeface != null) {
				title.setTypeface(typeface);
				description.setTypeface(typeface);
				ctaBtn.setTypeface(typeface);
				ctaBtnCopy.setTypeface(typeface);
			}
		} catch (Exception e) {
			Logger.debug(TAG, "Error parsing font file: " + e);
		}

		// The font padding comes from a boolean resource, so it can differ between resource
		// configurations.
		ctaBtnCopy.setIncludeFontPadding(itemView.getContext()
				.getResources()
				.getBoolean(R.bool.button_font_padding));

		ctaBtnCopy.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_btn_blank));
	}

	/**
	 * The orientation flag is read when this method is called, not when the holder was built.
	 */
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<>(1);
		params.put("NativeAdsIsPortrait", CommonUtils.isPortrait(parent.getContext()));
		return params;
	}

	/**
	 * A view missing from the layout is left out of the map entirely rather than stored under its
	 * key as null.
	 */
	public Map<String, View> getAdViews() {
		Map<String, View> views = new HashMap<>(8);

		if (container != null) {
			views.put(NativeAdsContainerView, container);
		}
		if (mediaView != null) {
			views.put(NativeAdsMediaView, mediaView);
		}
		if (icon != null) {
			views.put(NativeAdsIconView, icon);
		}
		if (title != null) {
			views.put(NativeAdsTitleLabel, title);
		}
		if (description != null) {
			views.put(NativeAdsDescriptionLabel, description);
		}
		if (ctaBtn != null) {
			views.put(NativeAdsCallToActionButton, ctaBtn);
		}
		if (adChoices != null) {
			views.put(NativeAdsAdChoicesView, adChoices);
		}
		if (adText != null) {
			views.put(NativeAdsAdFlagView, adText);
		}

		return views;
	}

	private void scaleVideoUnit() {
		// 16:9 media area spanning the full screen width
		int width = parent.getContext().getResources().getDisplayMetrics().widthPixels;
		// Example: width 1080 gives 1080 * 9.0f = 9720, and 9720 / 16 = 607 after integer division
		// truncates 607.5.
		int height = (int) (width * 9.0f) / 16;

		// The cast requires the media container's parent to be a LinearLayout. The existing params
		// object is changed in place, with no setLayoutParams call here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
		params.height = height;
		params.width = width;
	}
}
