/*
 * Implements PurchaseManager with billing turned off: availability and paid-user checks report
 * false, price lookups return null, and item and order queries return empty collections. Purchases
 * and consumes do nothing, and buy always reports false. cancelSubscriptions is the only method
 * with an effect: it posts a success event on the UI thread. The analytics tracker passed to the
 * constructor is not kept.
 */
package com.ixtenix.talkingfriends.billing.impl;

import android.app.Activity;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.talkingfriends.billing.PricePair;
import com.ixtenix.talkingfriends.billing.PurchaseManager;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.UnSubscribeResponse;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PurchaseManagerImpl implements PurchaseManager {
    /**
     * Returned by getStoreName as the store name.
     */
    private static final String ANALYTICS_BILLING_PARAM_KEY = "dummy";

    private final Activity activity;
    private final EventBus eventBus;

    public PurchaseManagerImpl(Activity activity, EventBus eventBus, BigQueryTracker bigQueryTracker) {
        this.activity = activity;
        this.eventBus = eventBus;
    }

    @Override
    public boolean quitWithCustomAd() {
        return false;
    }

    @Override
    public boolean isBillingAvailable() {
        return false;
    }

    @Override
    public String[] getIaps() {
        return new String[0];
    }

    @Override
    public void checkBillingSupported(List<String> itemsIds) {
    }

    @Override
    public String getPrice(String productId) {
        // Null, not an empty string, so callers that format prices must check for null.
        return null;
    }

    @Override
    public void updatePrices(List<String> itemsIds) {
    }

    @Override
    public PricePair getPricePair(String productId) {
        return null;
    }

    @Override
    public PricePair getIntroductoryPricePair(String productId) {
        return null;
    }

    @Override
    public String getIntroductoryPrice(String productId) {
        return null;
    }

    @Override
    public boolean buy(String productId){
        // Passes a null extra to the two-argument overload, so both overloads return false.
        return buy(productId, null);
    }

    @Override
    public boolean buy(String productId, String extra) {
        return false;
    }

    @Override
    public void consume(String purchaseToken) {
    }

    @Override
    public void consumeDebug() {
        // Reaches consume with a null token, and consume ignores its argument.
        consume(null);
    }

    @Override
    public List<PurchaseStateChangeData> readAllOrders() {
        // A new empty list on each call, so a caller that adds to it affects nothing shared.
        return new LinkedList<>();
    }

    @Override
    public Set<String> getBoughtIaps() {
        return new HashSet<>();
    }

    @Override
    public boolean isSubscriptionBundleEnabled() {
        return false;
    }

    @Override
    public String getSubscriptionBundleId() {
        // An empty id rather than null, matching isSubscriptionBundleEnabled returning false.
        return "";
    }

    @Override
    public void cancelSubscriptions(List<String> productIds) {
        // Fires event -206 with SUCCESS on the UI thread for any productIds, including an empty or
        // null list, without checking anything first.
        activity.runOnUiThread(() -> eventBus.fireEvent(-206, UnSubscribeResponse.SUCCESS));
    }

    @Override
    public boolean isPaidUser() {
        return false;
    }

    @Override
    public String getStoreName() {
        return ANALYTICS_BILLING_PARAM_KEY;
    }

}
