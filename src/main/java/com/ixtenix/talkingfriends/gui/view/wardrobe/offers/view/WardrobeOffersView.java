/*
 * Shows a list of offers under a wardrobe header, and switches the list's empty view between a
 * loading indicator and a text message. The child views are looked up once after inflation. init
 * must then run to set up the header, the top bar and the adapter before updateView or
 * onBannerHeightChange is called. updateView clears the adapter and refills it only when the
 * device is online and offers exist; otherwise the chosen message shows in the now-empty list.
 * Activation and deactivation are passed on to the header and to each offer row currently attached
 * to the list.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.R;
import com.ixtenix.talkingfriends.offers.OfferProvider.Offer;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.util.List;

public class WardrobeOffersView extends RelativeLayout implements ActivateListener {

    /**
     * Set in onFinishInflate from the included header layout.
     */
    private WardrobeHeaderView headerView;

    private ListView offersListView;

    /**
     * Created in init; it stays null until then.
     */
    private ArrayAdapter<Offer> offersListAdapter;

    private View emptyDownloadingView;

    private TextView emptyNoOffersTextView;

    /**
     * Read by each row as it is bound, so it affects rows bound after it is set.
     */
    private boolean shouldHideEarnTextView;

    /**
     * Found by the same id as wardrobeHeaderTopBar, but only in init, so it is null before init
     * runs.
     */
    private ViewGroup headerTopBar;

    private LinearLayout wardrobeHeaderTopBar;

    public WardrobeOffersView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
    }

    public WardrobeOffersView(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    public WardrobeOffersView(final Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(R.id.wardrobeOffersHeaderInclude);
        offersListView = findViewById(R.id.wardrobeOffersListView);
        emptyDownloadingView = findViewById(R.id.wardrobeOffersListViewEmptyViewDownloading);
        emptyNoOffersTextView = findViewById(R.id.wardrobeOffersListViewEmptyViewText);
        wardrobeHeaderTopBar = findViewById(R.id.wardrobeHeaderTopBar);
    }

    /**
     * uiStateManager is captured by the adapter and given to each newly inflated row.
     */
    public void init(final UiStateManager uiStateManager) {
        headerView.init(uiStateManager);
        headerView.showCurrentGoldCoinsBalance(false);
        headerView.setPriceLineClickable(false);

        // A resource id of 0 removes the top bar's background.
        wardrobeHeaderTopBar.setBackgroundResource(0);
        headerTopBar = findViewById(R.id.wardrobeHeaderTopBar);

        offersListAdapter = new ArrayAdapter<Offer>(getContext(), 0) {
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                // Rows are inflated and initialised only when the ListView has no recycled view to
                // reuse. A reused row is only updated with the offer at its new position.
                if (convertView == null) {
                    convertView = View.inflate(WardrobeOffersView.this.getContext(), R.layout.wardrobe_offer_item, null);
                    ((WardrobeOfferItemView) convertView).init(uiStateManager);
                }

                WardrobeOfferItemView offerItemView = (WardrobeOfferItemView) convertView;
                Offer offer = getItem(position);
                offerItemView.updateView(offer);

                // The earn text is hidden only when the flag is set, and nothing here shows it
                // again.
                if (isShouldHideEarnTextView()) {
                    offerItemView.hideEarnTextView();
                }

                return convertView;
            }
        };

        offersListView.setAdapter(offersListAdapter);
    }

    public void showOffersLoading() {
        if (!Util.isOnline(getContext())) {
            showNoInternetConnection();
        } else {
            showDownloadingOffers();
        }
    }

    public void updateView(List<Offer> offers) {
        // Cleared first on every path, so offline or empty results leave no stale rows and the
        // list falls back to its empty view.
        offersListAdapter.clear();

        // An offline state takes precedence over any offers passed in, so they are not shown when
        // the device is offline.
        if (!Util.isOnline(getContext())) {
            showNoInternetConnection();
        } else if (offers == null || offers.isEmpty()) {
            showNoOffersAvailable();
        } else {
            // Suppresses a change notification per add. The single notifyDataSetChanged afterwards
            // redraws once and restores automatic notification.
            offersListAdapter.setNotifyOnChange(false);

            for (Offer offer : offers) {
                offersListAdapter.add(offer);
            }

            offersListAdapter.notifyDataSetChanged();
        }
    }

    public void updateGoldCoinBalance(int balance) {
        headerView.setCurrentGoldCoinsBalance(balance);
    }

    @Override
    public void onActivate() {
        headerView.onActivate();

        // Only rows currently attached as children are visited, which usually means the visible
        // ones; rows inflated later are not activated here.
        for (int i = 0; i < offersListView.getChildCount(); i++) {
            View child = offersListView.getChildAt(i);

            if (child instanceof WardrobeOfferItemView) {
                ((WardrobeOfferItemView) child).onActivate();
            }
        }
    }

    @Override
    public void onDeactivate() {
        headerView.onDeactivate();

        for (int i = 0; i < offersListView.getChildCount(); i++) {
            View child = offersListView.getChildAt(i);

            if (child instanceof WardrobeOfferItemView) {
                ((WardrobeOfferItemView) child).onDeactivate();
            }
        }
    }

    /**
     * Hides the text view and makes the downloading view the list's empty view, so it shows only
     * while the adapter has no items.
     */
    private void showDownloadingOffers() {
        emptyNoOffersTextView.setVisibility(View.GONE);
        emptyDownloadingView.setVisibility(View.VISIBLE);
        offersListView.setEmptyView(emptyDownloadingView);
    }

    private void showNoOffersAvailable() {
        showText(getContext().getString(R.string.offers_no_offers_available));
    }

    private void showNoInternetConnection() {
        showText(getContext().getString(R.string.no_internet_connection));
    }

    /**
     * Mirrors showDownloadingOffers: the downloading view is hidden and the text view becomes the
     * empty view.
     */
    private void showText(String text) {
        emptyDownloadingView.setVisibility(View.GONE);

        emptyNoOffersTextView.setText(text);
        emptyNoOffersTextView.setVisibility(View.VISIBLE);

        offersListView.setEmptyView(emptyNoOffersTextView);
    }

    public void hideCurrencyLayout() {
        headerView.hideCurrencyLayout();
    }

    public void showHeaderText() {
        headerView.showHeaderText();
    }

    public boolean isShouldHideEarnTextView() {
        return shouldHideEarnTextView;
    }

    public void setShouldHideEarnTextView(boolean shouldHideEarnTextView) {
        this.shouldHideEarnTextView = shouldHideEarnTextView;
    }

    /**
     * Pushes both top bar references down by the banner height, setting only top padding and
     * zeroing the other sides.
     */
    public void onBannerHeightChange(int height) {
        headerTopBar.setPadding(0, height, 0, 0);
        wardrobeHeaderTopBar.setPadding(0, height, 0, 0);
    }

}
