/*
 * Robolectric tests of WardrobeOffersView, inflated from R.layout.wardrobe_offers inside a plain
 * Activity. setUp wires a UiStateManager whose listener stores the data of each tap in `taps`.
 * row() then feeds a list of offers, measures and lays out the view at 480x800 so the ListView
 * builds its rows, and returns one row. offersList checks row text, taps, hiding the earn text,
 * enabling and disabling, the balance and the banner padding. emptyStates checks which empty view
 * the list shows for an empty list, while loading and while offline.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.R;
import com.ixtenix.talkingfriends.offers.OfferProvider.Offer;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WardrobeOffersViewTest {

    /**
     * Holds only the data argument of each listener call; the id is ignored.
     */
    private final List<Object> taps = new ArrayList<>();
    private Activity activity;
    private WardrobeOffersView view;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = (WardrobeOffersView) LayoutInflater.from(activity).inflate(R.layout.wardrobe_offers, null);
        UiStateManager ui = new UiStateManager();
        ui.setListener((id, data) -> taps.add(data));
        // The view gets its UiStateManager before it is put in the activity.
        view.init(ui);
        activity.setContentView(view);
        list = view.findViewById(R.id.wardrobeOffersListView);
    }

    private View row(List<Offer> offers, int i) {
        view.updateView(offers);
        // The ListView creates child rows only after this explicit measure and layout; 480x800
        // with EXACTLY fixes the view's size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Only true while every offer fits in 800 pixels, as with the two offers used here.
        assertEquals(offers.size(), list.getChildCount());
        return list.getChildAt(i);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void offersList() {
        // The third constructor argument is the amount shown in the earn text, for example 7 gives
        // "Earn 7" for B.
        List<Offer> offers = Arrays.asList(new Offer("A", "a", 5, null, null), new Offer("B", "b", 7, null, null));
        View second = row(offers, 1);
        assertEquals("A", text(list.getChildAt(0), R.id.wardrobeOfferItemName));
        assertEquals("B", text(second, R.id.wardrobeOfferItemName));
        assertEquals("Earn 7", text(second, R.id.wardrobeOfferItemEarn));
        second.performClick();
        // A tap on the second row delivers that row's Offer object itself to the listener.
        assertEquals(Collections.singletonList(offers.get(1)), taps);

        view.setShouldHideEarnTextView(true);
        // The view is laid out again so the hide flag is applied to rows that are rebuilt.
        assertEquals(View.GONE, row(offers, 0).findViewById(R.id.wardrobeOfferItemEarn).getVisibility());

        // Deactivating disables the header currency layout and both rows; activating enables all
        // three again.
        view.onDeactivate();
        View price = view.findViewById(R.id.wardrobeHeaderCurrencyLayout);
        assertFalse(price.isEnabled() || list.getChildAt(0).isEnabled() || list.getChildAt(1).isEnabled());
        view.onActivate();
        assertTrue(price.isEnabled() && list.getChildAt(0).isEnabled() && list.getChildAt(1).isEnabled());

        view.updateGoldCoinBalance(120);
        assertEquals("120", text(view, R.id.wardrobeHeaderBalance));
        view.onBannerHeightChange(30);
        // A banner height of 30 becomes the top bar's top padding.
        assertEquals(30, view.findViewById(R.id.wardrobeHeaderTopBar).getPaddingTop());
    }

    @Test
    public void emptyStates() {
        View text = view.findViewById(R.id.wardrobeOffersListViewEmptyViewText);
        view.updateView(Collections.emptyList());
        // With an empty list and a connection, the text view is the empty view and reads "No
        // offers available".
        assertSame(text, list.getEmptyView());
        assertEquals("No offers available", text(view, R.id.wardrobeOffersListViewEmptyViewText));

        view.showOffersLoading();
        // While loading, the downloading view replaces the text as the empty view.
        assertSame(view.findViewById(R.id.wardrobeOffersListViewEmptyViewDownloading), list.getEmptyView());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // Offline, the same empty update switches back to the text view, but it now reads "No
        // internet connection".
        view.updateView(Collections.emptyList());
        assertSame(text, list.getEmptyView());
        assertEquals("No internet connection", text(view, R.id.wardrobeOffersListViewEmptyViewText));
    }
}
