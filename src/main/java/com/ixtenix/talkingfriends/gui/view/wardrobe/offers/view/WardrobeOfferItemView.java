/*
 * One row of the wardrobe offers list. Its child views are found in onFinishInflate, and
 * updateView fills them from an Offer and stores that offer. The listener set by init reads the
 * stored offer when the row is clicked, so the action carries whichever offer was bound last, or
 * null if updateView has not run.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.R;
import com.ixtenix.talkingfriends.offers.OfferProvider.Offer;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

/**
 * One row of the offers list. A click fires ACTION_OFFER_CLICK with the row's offer.
 */
public class WardrobeOfferItemView extends LinearLayout {

    public static final int ACTION_OFFER_CLICK = 1;

    private TextView nameText;
    private TextView descriptionText;
    private TextView earnText;
    private Offer offer;

    public WardrobeOfferItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameText = findViewById(R.id.wardrobeOfferItemName);
        descriptionText = findViewById(R.id.wardrobeOfferItemDescription);
        earnText = findViewById(R.id.wardrobeOfferItemEarn);
    }

    public void init(UiStateManager uiStateManager) {
        // offer is read when the click happens, not captured here, so a rebound row needs no new
        // listener.
        setOnClickListener(v -> uiStateManager.fireAction(ACTION_OFFER_CLICK, offer));
    }

    public void updateView(Offer offer) {
        this.offer = offer;
        nameText.setText(offer.getName());
        descriptionText.setText(offer.getDescription());
        // The reward fills a format string resource; with 50 coins, 50 takes the placeholder's
        // place.
        earnText.setText(getContext().getString(R.string.wardrobe_offer_earn, offer.getRewardGoldCoins()));
    }

    public void hideEarnTextView() {
        // GONE, so the row closes up the space where the earn text was.
        earnText.setVisibility(GONE);
    }

    public void onActivate() {
        setEnabled(true);
    }

    public void onDeactivate() {
        setEnabled(false);
    }
}
