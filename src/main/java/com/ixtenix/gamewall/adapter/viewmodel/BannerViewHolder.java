/*
 * Binds one banner row: it loads a masked banner image picked by the first item configuration's
 * id, sets a title, and opens the bound mini game when tapped. The constructor caches the image
 * and title views and sets the font once. Each bind then goes through setBannerData, which stores
 * the item in the base holder and replaces the click listener.
 */
package com.ixtenix.gamewall.adapter.viewmodel;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.gamewall.GameWallManager;
import com.ixtenix.gamewall.R;
import com.ixtenix.gamewall.configuration.BannerConfiguration;
import com.ixtenix.gamewall.configuration.IconItemConfiguration;
import com.ixtenix.gamewall.data.GWBaseData;
import com.ixtenix.gamewall.data.GWMiniGame;
import com.ixtenix.gamewall.utils.CommonUtils;
import com.ixtenix.gamewall.utils.EventHelper;
import com.ixtenix.gamewall.utils.MaskTransformation;
import com.ixtenix.gamewall.utils.OutlineTextView;
import com.squareup.picasso.Picasso;

public class BannerViewHolder extends GWItemsHolder {

    private ImageView bannerImage;
    private OutlineTextView bannerTitle;

    /**
     * Joined with the item's app id to form a string resource name, e.g. app id "abc" gives
     * "gw_banner_text_abc".
     */
    private static final String PREFIX_TITLE = "gw_banner_text_";
    /**
     * Joined with the item configuration id to form the drawable name looked up in the activity's
     * resources.
     */
    private static final String PREFIX_DRAWABLE = "gw_banner_";

    public BannerViewHolder(View itemView) {
        super(itemView);

        bannerImage = itemView.findViewById(R.id.imageview_banner_image);
        bannerTitle = itemView.findViewById(R.id.outlinetw_banner_title);
        bannerTitle.setTypeface(CommonUtils.getFont(itemView.getContext(), false));
    }

    public void setBannerData(BannerConfiguration category, GWBaseData item) {
        // Only the first configured item is used, so the category must have at least one item and
        // it must be an IconItemConfiguration, or this line throws.
        IconItemConfiguration itemConfig = (IconItemConfiguration) category.getItems().get(0);
        setGWItem(item);

        // The context is cast to Activity, so this holder only works when its view was inflated
        // with an Activity context.
        Picasso.with(itemView.getContext())
                .load(CommonUtils.getDrawableFromActivityResource(PREFIX_DRAWABLE + itemConfig.getId(), (Activity) itemView.getContext()))
                .transform(new MaskTransformation(itemView.getContext(), R.drawable.icon_mask_banner))
                .into(bannerImage);

        // A non-empty configured title wins; getTitle() must not return null here.
        if(!itemConfig.getTitle().isEmpty()){
            bannerTitle.setText(itemConfig.getTitle());
        } else {
            // getIdentifier returns 0 when no string with that name exists, and in that case the
            // title view keeps whatever text it already had.
            int titleId = itemView.getContext().getResources().getIdentifier(PREFIX_TITLE + item.getAppId(), "string", itemView.getContext().getPackageName());
            if (titleId != 0) {
                bannerTitle.setText(itemView.getContext().getResources().getString(titleId));
            }
        }

        // The item is cast to GWMiniGame on click, so banners must be bound with mini game data.
        // The click event is recorded and the click and fresh-load flags are stored before the
        // game is opened.
        itemView.setOnClickListener(v -> {
            EventHelper.onClick(item, false);

            CommonUtils.setMinigameClick(itemView.getContext(), (GWMiniGame) item);
            CommonUtils.setFreshLoad(itemView.getContext(), false);

            GameWallManager.openMiniGame(((GWMiniGame) item).getId());
        });
    }
}
