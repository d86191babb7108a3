package com.ixtenix.talkingfriends.billing;

/**
 * Money the user spent, in this app and in all the maker's apps; NaN when unknown.
 */
public class VerificationData {

    private final double moneySpentInRequestedApp;
    private final double moneySpentInAllApps;

    public VerificationData(double moneySpentInRequestedApp, double moneySpentInAllApps) {
        this.moneySpentInRequestedApp = moneySpentInRequestedApp;
        this.moneySpentInAllApps = moneySpentInAllApps;
    }

    public double getMoneySpentInRequestedApp() {
        return moneySpentInRequestedApp;
    }

    public double getMoneySpentInAllApps() {
        return moneySpentInAllApps;
    }
}
