/*
 * Base holder for a category row of icons, with the row layout left to subclasses. addItem stores
 * the list, picks the row limit and calls clearLayout, then builds and binds one view per item:
 * image, title, badges, event styling, press animation and click handling. A click either opens a
 * mini game directly or starts a promo offer. Offers open the installed app when possible; when
 * offline they show a no-connection dialog; otherwise they show a spinner and resolve the offer's
 * click URL on the network executor.
 */
package com.ixtenix.gamewall.adapter.viewmodel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixtenix.funnetworks.concurrency.O7Executors;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamewall.GameWallManager;
import com.ixtenix.gamewall.R;
import com.ixtenix.gamewall.adapter.DialogCallback;
import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.configuration.IconConfiguration;
import com.ixtenix.gamewall.data.GWAppData;
import com.ixtenix.gamewall.data.GWBaseData;
import com.ixtenix.gamewall.data.GWMiniGame;
import com.ixtenix.gamewall.data.GWOfferData;
import com.ixtenix.gamewall.data.GWRewardData;
import com.ixtenix.gamewall.ui.dialogs.GWDialogSpinner;
import com.ixtenix.gamewall.utils.BackendCommunication;
import com.ixtenix.gamewall.utils.CommonUtils;
import com.ixtenix.gamewall.utils.EventHelper;
import com.ixtenix.gamewall.utils.MaskTransformation;
import com.ixtenix.gamewall.utils.SoundPoolManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public abstract class IconsViewHolder extends GWItemsHolder {

    private static final String TAG = IconsViewHolder.class.getSimpleName();

    /**
     * Supplies the fallback row limit and the ad-label flag.
     */
    private GWConfiguration gwConfiguration;
    /**
     * Resolves offer click URLs into links inside the background task.
     */
    private BackendCommunication backendCommunication;
    /**
     * Shows the no-internet dialog when an offer is tapped offline.
     */
    private DialogCallback dialogCallback;

    private LayoutInflater inflater;

    public IconsViewHolder(View itemView, GWConfiguration gwConfiguration, BackendCommunication backendCommunication, DialogCallback dialogCallback) {
        super(itemView);
        this.gwConfiguration = gwConfiguration;
        this.backendCommunication = backendCommunication;
        this.dialogCallback = dialogCallback;

        // Created once from the holder's context and handed to createView for every item.
        inflater = LayoutInflater.from(itemView.getContext());
    }

    public void addItem(ArrayList<GWBaseData> categoryData, IconConfiguration category) {
        setGwItems(categoryData);

        int maxPositions;
        // -1 means the category sets no limit of its own, so the configuration-wide value is used;
        // e.g. -1 with a configuration value of 5 gives 5.
        if (category.getMax_positions() != -1) {
            maxPositions = category.getMax_positions();
        } else {
            maxPositions = gwConfiguration.getCategoryMaxPositions();
        }

        // Remove all views from rendering layout
        clearLayout();

        // Every item gets a view; maxPositions only tells createView where to place it and does
        // not cap the count.
        for (int i = 0; i < categoryData.size(); i++) {
            View itemView = createView(inflater, i, maxPositions);
            setItemData(itemView, categoryData.get(i));
        }
    }
    /**
     * Subclasses must inflate the view, attach it to their layout and return it; clearLayout is
     * always called before the first createView of a bind.
     */
    protected abstract View createView(LayoutInflater inflater, int itemNumber, int maxPositions);
    protected abstract void clearLayout();

    private void setItemData(View itemView, GWBaseData data) {

        // These ids must all exist in the inflated icon layout, since none of the lookups are
        // checked for null.
        ImageView iconImage = itemView.findViewById(R.id.imageview_icon_image);
        TextView iconTitle = itemView.findViewById(R.id.textview_icon_title);
        AppCompatImageView rightBadge = itemView.findViewById(R.id.imageview_icon_badge_right);
        AppCompatImageView leftBadge = itemView.findViewById(R.id.imageview_icon_badge_left);
        AppCompatImageView event = itemView.findViewById(R.id.imageview_icon_event);
        AppCompatImageView background = itemView.findViewById(R.id.imageview_icon_background);

        // Load data into ui
        loadIcon(data, iconImage);

        // Every item starts on the basic plate; event mini games replace it further down.
        background.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_plate_basic));

        // A null name hides the whole item with INVISIBLE, so it still takes up its slot in the
        // row.
        if (data.getName() != null) {
            iconTitle.setTypeface(CommonUtils.getFont(itemView.getContext(), false));
            iconTitle.setText(data.getName());
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.INVISIBLE);
        }

        // Mini games and installed-app items get no right badge; every other data type shows it.
        if (data instanceof GWMiniGame || data instanceof GWAppData) {
            rightBadge.setVisibility(View.INVISIBLE);
        } else {
            rightBadge.setVisibility(View.VISIBLE);
        }

        // Event mini games get the event plate, title color and badge; all others hide the event
        // badge.
        if( data instanceof GWMiniGame && ((GWMiniGame) data).isEventGame()) {
            background.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_plate_event));
            iconTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.gw_text_event_color));
            event.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_badge_event));
            event.setVisibility(View.VISIBLE);
        } else {
            event.setVisibility(View.INVISIBLE);
        }

        if (gwConfiguration.isShowCpIconAdLabel()) {
            rightBadge.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_download_button_ad));
        } else {
            rightBadge.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_download_button_ad));
        }

        //local badge
        if (data.getBadgeType() != null) {
            if (data.getBadgeType().equals(GWBaseData.BadgeType.NOTIFICATION)) {
                leftBadge.setImageDrawable(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.gw_badge_notification));
                leftBadge.setVisibility(View.VISIBLE);
            } else {
                leftBadge.setVisibility(View.GONE);
            }
        }

        // Returning true consumes every touch event, so the click listener below only fires
        // through the explicit performClick calls. Both resource strings are parsed on each event
        // and must hold numbers.
        itemView.setOnTouchListener((v, motionEvent) -> {
            int animationDuration = Integer.parseInt(itemView.getContext().getResources().getString(R.string.animation_duration));
            float scale = Float.parseFloat(itemView.getContext().getResources().getString(R.string.animation_scale));

            // Durations of 100 ms or less skip the press animation and click when the touch ends.
            if (animationDuration > 100) {
                // DOWN shrinks the icon to the configured scale, UP expands it and then clicks,
                // and CANCEL expands it without clicking; other actions are ignored.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(itemView, "scaleX", scale);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(itemView, "scaleY", scale);
                        scaleDownX.setDuration(animationDuration);
                        scaleDownY.setDuration(animationDuration);

                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.play(scaleDownX).with(scaleDownY);
                        scaleDown.start();
                        break;

                    case MotionEvent.ACTION_UP:
                        playAnimationExpand(itemView, false, animationDuration);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        playAnimationExpand(itemView, true, animationDuration);
                        break;
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                itemView.performClick();
            }
            return true;
        });

        // Each branch needs both the declared item type and the matching class, so data whose type
        // and class disagree does nothing when clicked.
        itemView.setOnClickListener(v -> {
            if (itemView.getContext().getResources().getBoolean(R.bool.enable_sound_effects)) {
                SoundPoolManager.getInstance().playClickSound();
            }

            if (data.getType() == GWBaseData.ItemType.MINI_GAME && data instanceof GWRewardData) {
                ((GWRewardData) data).isActive();
            } else if (data.getType() == GWBaseData.ItemType.MINI_GAME && data instanceof GWMiniGame) {
                // CP offers and APP items both start a promo offer as a first attempt (isRetry
                // false).
                openMiniGameWithId(data);

            } else if ((data.getType() == GWBaseData.ItemType.CP) && data instanceof GWOfferData) {
                postStartPromoOffer(data, false);

            } else if (data.getType() == GWBaseData.ItemType.APP && data instanceof GWAppData) {
                postStartPromoOffer(data, false);
            }
        });
    }

    /**
     * Offers and apps load from their icon URL with a placeholder. Mini games load a drawable
     * named by their app id. Any other type leaves the image untouched.
     */
    private void loadIcon(GWBaseData data, ImageView imageView) {
        if (data instanceof GWAppData || data instanceof GWOfferData) {
            Picasso.with(itemView.getContext())
                    .load(data.getIconUrl())
                    .transform(new MaskTransformation(itemView.getContext(), R.drawable.icon_mask))
                    .placeholder(R.drawable.gw_placeholder_icon)
                    .into(imageView);
        } else if (data instanceof GWMiniGame) {

            // Load from project drawables
            int resId = CommonUtils.getDrawableFromActivityResource(data.getAppId(), (Activity) itemView.getContext());
            // With no matching drawable (id 0), nothing is loaded, not even the placeholder.
            if (resId != 0) {
                Picasso.with(itemView.getContext())
                        .load(resId)
                        .fit()
                        .transform(new MaskTransformation(itemView.getContext(), R.drawable.icon_mask))
                        .placeholder(R.drawable.gw_placeholder_icon)
                        .into(imageView);
            }

        }
    }

    /**
     * Both axes return to full size over the same duration used for shrinking.
     */
    private void playAnimationExpand(View view, boolean canceled, int animationDuration) {
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 1f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1f);
        scaleUpX.setDuration(animationDuration);
        scaleUpY.setDuration(animationDuration);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(scaleUpX).with(scaleUpY);

        scaleUp.start();

        // The click is posted to run after the expansion finishes, e.g. 150 ms after the finger
        // lifts when the duration is 150.
        if (!canceled) { // Launch click only if gesture was not canceled
            view.postDelayed(view::performClick, animationDuration);
        }
    }

    private void postStartPromoOffer(GWBaseData item, boolean isRetry) {
        Logger.debug(TAG, "Starting promo offer " + item.getAppId());
        // An installed app is opened directly. If that throws ActivityNotFoundException, the flow
        // continues to the online check as if the app were absent.
        if (CommonUtils.isAppInstalled(itemView.getContext(), item.getAppId())) {
            try {
                EventHelper.onClick(item, isRetry);
                // Installed app: open it directly
                CommonUtils.openApp(itemView.getContext(), item.getAppId(), "");
                return;
            } catch (ActivityNotFoundException e) {
                Logger.debug(TAG, "Cannot open presumably installed advertiser " + item.getAppId());
            }
        }

        // Offline taps only show the dialog and log a "no-connection" event; no request is made.
        if (!CommonUtils.isOnline(itemView.getContext())) {
            dialogCallback.showNoInternetDialog();
            EventHelper.onDialogWithId("no-connection", item);
        } else {

            // The close event and the spinner happen on the calling thread before the network task
            // is queued.
            EventHelper.onClose("CP");
            GWDialogSpinner spinner = new GWDialogSpinner(itemView.getContext());
            spinner.show();


            // Only GWOfferData is handled inside the task, so an APP item that reaches this point
            // just shows and dismisses the spinner.
            Runnable backgroundTask = () -> {
                Logger.debug(TAG, "Starting server promo offer " + item.getAppId());
                try {
                    if (item instanceof GWOfferData) {
                        GWOfferData offerData = (GWOfferData) item;
                        // tryOnWeb is cleared before the action URL is tried, so once an action
                        // URL exists the resolved link below is not opened, whether or not openUrl
                        // succeeded.
                        boolean tryOnWeb = true;
                        EventHelper.onClick(item, isRetry);

                        if (CommonUtils.hasText(offerData.getActionUrl())) {
                            try {
                                tryOnWeb = false;
                                CommonUtils.openUrl(itemView.getContext(), offerData.getActionUrl());

                            } catch (Exception e) {
                                Logger.debug(TAG, "Failed to open promo action url " + offerData.getActionUrl());
                            }
                        }

                        StringBuilder targetURL = new StringBuilder(offerData.getClickUrl());

                        // Both indices must be set for either to be added; e.g. row 2 and column 3
                        // append "&lx=2&ly=3", with the row under lx and the column under ly.
                        if (item.getRowIdx() != -1 && item.getColIdx() != -1) {
                            targetURL.append("&lx=")
                                    .append(item.getRowIdx())
                                    .append("&ly=")
                                    .append(item.getColIdx());
                        }

                        // The click URL is resolved for every offer, and tryOnWeb is passed
                        // through as the third argument.
                        String link = backendCommunication.resolveDeepLink(targetURL.toString(), true, tryOnWeb);

                        if (tryOnWeb && CommonUtils.hasText(link)) {
                            CommonUtils.openUrl(itemView.getContext(), link);
                        }
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "Error starting promo offer " + ((GWOfferData) item).getId());
                }
                // Runs after both a finished task and a caught exception, since the catch block
                // does not return.
                spinner.dismiss();
            };
            O7Executors.singleNetwork().execute(backgroundTask);
        }

    }

    /**
     * Same sequence as a banner tap: record the click, store the mini game click and clear the
     * fresh-load flag, then open the game. The item must be a GWMiniGame.
     */
    private void openMiniGameWithId(GWBaseData item) {
        EventHelper.onClick(item, false);

        CommonUtils.setMinigameClick(itemView.getContext(), (GWMiniGame) item);
        CommonUtils.setFreshLoad(itemView.getContext(), false);

        GameWallManager.openMiniGame(((GWMiniGame) item).getId());
    }
}
