/*
 * The store's interface. It mixes queries for prices, bought items and paid status with requests
 * to buy, consume or cancel subscriptions, whose results come as the bus events listed below.
 */
package com.ixtenix.talkingfriends.billing;

import java.util.List;
import java.util.Set;

/**
 * The store. Results arrive on the EventBus: -200 billing available, -202 purchase state change,
 * -204 purchase successful, -206 unsubscribe result, -208 verification received.
 */
public interface PurchaseManager {
    boolean quitWithCustomAd();
    boolean isBillingAvailable();
    String[] getIaps();
    void checkBillingSupported(List<String> itemsIds);
    String getPrice(String productId);
    void updatePrices(List<String> itemsIds);
    PricePair getPricePair(String productId);
    PricePair getIntroductoryPricePair(String productId);
    String getIntroductoryPrice(String productId);
    boolean buy(String productId);
    /**
     * The second overload passes an extra string along with the purchase.
     */
    boolean buy(String productId, String extra);
    /**
     * Takes a purchase token, as found in PurchaseStateChangeData, not a product id.
     */
    void consume(String purchaseToken);
    void consumeDebug();
    List<PurchaseStateChangeData> readAllOrders();
    /**
     * Returns product ids, the same ids that buy and getPrice take.
     */
    Set<String> getBoughtIaps();
    boolean isSubscriptionBundleEnabled();
    String getSubscriptionBundleId();
    void cancelSubscriptions(List<String> productIds);
    boolean isPaidUser();
    String getStoreName();
}
