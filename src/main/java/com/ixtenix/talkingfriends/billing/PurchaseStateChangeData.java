/*
 * An immutable record of one order as the store reports it: product id, order id, purchase token,
 * developer payload and state. PurchaseManager.readAllOrders returns a list of these records.
 */
package com.ixtenix.talkingfriends.billing;

public class PurchaseStateChangeData {

    public enum PurchaseState {
        /**
         * The two cancel states are kept separate, so callers can tell a user's cancel from one
         * raised by the system flow.
         */
        PURCHASED, CANCELED, SYSTEM_FLOW_CANCELED, ERROR
    }

    private final String itemId;
    private final String orderId;
    /**
     * This token is the value PurchaseManager.consume takes.
     */
    private final String purchaseToken;
    private final String developerPayload;
    private final PurchaseState purchaseState;

    public PurchaseStateChangeData(String itemId, String orderId, String purchaseToken,
                                   String developerPayload, PurchaseState purchaseState) {
        this.itemId = itemId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
        this.purchaseState = purchaseState;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }
}
