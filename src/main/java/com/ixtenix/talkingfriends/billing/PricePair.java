/*
 * An immutable product price: an amount as a double together with its currency string, as returned
 * by PurchaseManager.getPricePair.
 */
package com.ixtenix.talkingfriends.billing;

public class PricePair {

    private final double amount;
    private final String currency;

    public PricePair(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
