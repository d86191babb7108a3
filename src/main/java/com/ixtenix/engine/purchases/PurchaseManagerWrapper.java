/*
 * Bridges a billing PurchaseManager to the game engine: billing results arrive as EventBus events
 * and are turned into JSON messages sent to NativeInterface through EngineHelper.sendMessage. The
 * manager is static and created lazily, once per process, by the first call to getPurchaseManager
 * through the supplied generator; lateInit then marks the wrapper initialized. Store-availability
 * and purchase-state events refuse to run before that. Buy, consume and store-loading requests are
 * queued on the single network executor, and the store item list is assembled on the single IO
 * executor.
 */
package com.ixtenix.engine.purchases;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtenix.engine.EngineHelper;
import com.ixtenix.engine.R;
import com.ixtenix.funnetworks.concurrency.O7Executors;
import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.UiUtils;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.billing.PricePair;
import com.ixtenix.talkingfriends.billing.PurchaseManager;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.billing.VerificationData;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.StringUtils;

public class PurchaseManagerWrapper implements EventListener {
    
    private final static String TAG = PurchaseManagerWrapper.class.getSimpleName();

    /**
     * Called at most once per process through getPurchaseManager; because the manager field is
     * static, a later wrapper's generator is never used once any wrapper has created it.
     */
    private final Callable<PurchaseManager> purchaseManagerGenerator;
    private static volatile PurchaseManager purchaseManager;
    private Activity activity;
    /**
     * Static and set only by lateInit after the first manager is created; the -200 and -202 events
     * check it before doing anything.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Drained into the manager and cleared by lateInit when the manager is first created.
     */
    private LinkedList<String> lateCancelSubscriptions = new LinkedList<>();

    public PurchaseManagerWrapper(Activity activity, Callable<PurchaseManager> generator) {
        this.activity = activity;
        this.purchaseManagerGenerator = generator;
        // billing event bus ids: becomes available, purchase state change, purchase successful, verification received
        EventBus.getInstance().addListener(-200, this);
        EventBus.getInstance().addListener(-202, this);
        EventBus.getInstance().addListener(-204, this);
        EventBus.getInstance().addListener(-208, this);
    }

    /**
     * Double-checked locking on the class: volatile lets other threads see the fully created
     * manager without locking. If the generator throws, the error is logged and rethrown as a
     * RuntimeException, the field stays null, and the next call tries creation again.
     */
    private PurchaseManager getPurchaseManager() {
        if (purchaseManager == null) {
            synchronized (PurchaseManagerWrapper.class) {
                if (purchaseManager == null) {
                    try {
                        purchaseManager = purchaseManagerGenerator.call();
                    } catch (Exception e) {
                        Logger.error("Unable to create Purchase manager", e);
                        throw new RuntimeException(e);
                    }
                    // lateInit runs inside the lock after the field is assigned, so its own
                    // getPurchaseManager call returns at once instead of recursing into creation.
                    lateInit();
                }
            }
        }
        return purchaseManager;
    }

    private void lateInit() {
        if (!lateCancelSubscriptions.isEmpty()) {
            getPurchaseManager().cancelSubscriptions(lateCancelSubscriptions);
            lateCancelSubscriptions.clear();
        }
        initialized.set(true);
    }

    public void consumeDebug() {
        getPurchaseManager().consumeDebug();
    }

    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            case -200: {
                // checkArgument throws IllegalArgumentException if billing events arrive before
                // any call has created the manager.
                Preconditions.checkArgument(initialized.get(), "BILLING_BECOMES_AVAILABLE purchaseManager not initialized");
                List<String> subscriptionStatuses = (List<String>) data;
                onStoreDataLoad(subscriptionStatuses);
                break;
            }
            case -202: {
                Preconditions.checkArgument(initialized.get(), "BILLING_PURCHASE_STATE_CHANGE purchaseManager not initialized");
                PurchaseStateChangeData t = (PurchaseStateChangeData) data;
                // Both cancel states report CANCELED, ERROR reports FAILURE and also shows a
                // dialog, and any other state sends nothing.
                switch (t.getPurchaseState()) {
                    case PURCHASED:
                        onBuyComplete(t.getItemId(), t.getOrderId(), t.getPurchaseToken(), t.getDeveloperPayload());
                        break;
                    case SYSTEM_FLOW_CANCELED:
                    case CANCELED:
                        onBuyFail(t.getItemId(), true);
                        break;
                    case ERROR:
                        onBuyFail(t.getItemId(), false);
                        Util.showDialog(activity, 0, R.string.transaction_cannot_be_completed);
                        break;
                }
                break;
            }
            case -208: {
                onBuyVerificationReceived((VerificationData) data);
                break;
            }
            case -204: {
                // The data is an item id; with a known price, an af_purchase event carrying its
                // amount and currency is tracked through AppsFlyer, otherwise nothing is tracked.
                PricePair pricePair = getPurchaseManager().getPricePair((String) data);
                if (pricePair != null) {
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put("af_revenue", pricePair.getAmount());
                    eventValues.put("af_content_id", data);
                    eventValues.put("af_currency", pricePair.getCurrency());
                    AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "af_purchase", eventValues);
                }
                break;
            }
            default: {
                // Any event id other than the four registered in the constructor is treated as a
                // programming error.
                throw new IllegalStateException("Unhandled action: " + event);
            }
        }
    }

    /**
     * Hides the progress bar shown by startBuying. receiptData carries the receipt as a JSON
     * string inside the outer object, such as
     * "{\"orderId\":\"o1\",\"packageName\":...,\"productId\":\"gems\"}", and price and currencyId
     * appear only when a price pair is known.
     */
    private void onBuyComplete(String itemId, String orderId, String purchaseToken, String developerPayload) {
        UiUtils.hideProgressBar(activity);
        JsonObject result = new JsonObject();
        result.addProperty("id", itemId);
        result.addProperty("transactionId", orderId);
        result.addProperty("developerPayload", developerPayload);

        JsonObject receiptDetails = new JsonObject();
        receiptDetails.addProperty("orderId", orderId);
        receiptDetails.addProperty("packageName", activity.getPackageName());
        receiptDetails.addProperty("productId", itemId);
        if (purchaseToken != null) {
            receiptDetails.addProperty("token", purchaseToken);
        }

        result.addProperty("receiptData", receiptDetails.toString());

        PricePair pricePair = getPurchaseManager().getPricePair(itemId);
        if (pricePair != null) {
            result.addProperty("price", pricePair.getAmount());
            result.addProperty("currencyId", pricePair.getCurrency());
        }

        EngineHelper.sendMessage("NativeInterface", "_OnBuyComplete", result.toString());
    }

    private void onBuyFail(String itemId, boolean isCanceled) {
        UiUtils.hideProgressBar(activity);

        JsonObject result = new JsonObject();
        // The item id itself is the key: canceling "gems" sends {"gems":"CANCELED"}.
        result.addProperty(itemId, isCanceled ? "CANCELED" : "FAILURE");

        EngineHelper.sendMessage("NativeInterface", "_OnBuyFail", result.toString());
    }

    private void onBuyVerificationReceived(VerificationData verificationData) {
        JsonObject result = new JsonObject();

        // The pI block is sent only when both amounts are numbers; if either is NaN, the message
        // is the empty object {}.
        if (!(Double.isNaN(verificationData.getMoneySpentInRequestedApp()) || Double.isNaN(verificationData.getMoneySpentInAllApps()))) {
            JsonObject payments = new JsonObject();
            payments.addProperty("mSIRA", verificationData.getMoneySpentInRequestedApp());
            payments.addProperty("mSIAAs", verificationData.getMoneySpentInAllApps());

            result.add("pI", payments);
        }

        EngineHelper.sendMessage("NativeInterface", "_OnBuyVerificationReceived", result.toString());
    }

    private void onStoreDataLoad(final List<String> subscriptionStatuses) {
        // Builds the product list on the single IO executor rather than the event thread. Each
        // entry always has id; every other field is present only when the manager returns a value
        // for it.
        O7Executors.singleIO().execute(() -> {
            JsonArray result = new JsonArray();
            for (String itemId : getPurchaseManager().getIaps()) {
                JsonObject object = new JsonObject();

                object.addProperty("id", itemId);

                String formattedPrice = getPurchaseManager().getPrice(itemId);
                PricePair pricePair = getPurchaseManager().getPricePair(itemId);

                String formattedIntroductoryPrice = getPurchaseManager().getIntroductoryPrice(itemId);
                PricePair introductoryPricePair = getPurchaseManager().getIntroductoryPricePair(itemId);

                if (formattedIntroductoryPrice != null) {
                    object.addProperty("formattedIntroductoryPrice", formattedIntroductoryPrice);
                }

                if (introductoryPricePair != null) {
                    object.addProperty("introductoryPrice", introductoryPricePair.getAmount());
                    object.addProperty("currencyId", introductoryPricePair.getCurrency());
                }

                if (formattedPrice != null) {
                    object.addProperty("formattedPrice", formattedPrice);
                }

                // currencyId is written after the introductory one, so when both pairs exist the
                // regular price's currency is the one sent.
                if (pricePair != null) {
                    object.addProperty("price", pricePair.getAmount());
                    object.addProperty("currencyId", pricePair.getCurrency());
                }

                // subscribed is only ever added as true; items missing from the status list, or a
                // null list, leave the key out.
                if (subscriptionStatuses != null && subscriptionStatuses.contains(itemId)) {
                    object.addProperty("subscribed", true);
                }

                result.add(object);
            }

            final String dataString = result.toString();

            Logger.verbose(TAG, "Sending \"%s\" with data: %s", "_OnStoreDataLoad", dataString);
            EngineHelper.sendMessage("NativeInterface", "_OnStoreDataLoad", dataString);
        });
    }

    public void startLoadingStoreData(final String iapIds) {
        O7Executors.singleNetwork().execute(() -> {
            // Spaces are stripped before splitting on commas, so "gems, coins" becomes the two ids
            // gems and coins.
            String[] iaps = StringUtils.commaDelimitedListToStringArray(iapIds.replace(" ", ""));
            getPurchaseManager().checkBillingSupported(Arrays.asList(iaps));
        });
    }

    public void startBuying(final String iapId) {
        startBuying(iapId, null);
    }

    public void startBuying(String iapId, String developerPayload) {
        // The progress bar is shown on the calling thread before the buy is queued; onBuyComplete
        // or onBuyFail hides it when the purchase state event arrives.
        UiUtils.showProgressBar(activity);
        O7Executors.singleNetwork().execute(() -> getPurchaseManager().buy(iapId, developerPayload));
    }

    public void startBuying(final String iapId, final String typeId, final String configJson) {
        // Throws IllegalStateException on the caller's thread before anything is queued.
        Preconditions.checkState(StringUtils.hasText(iapId), "Param iapId must not be null or empty");

        O7Executors.singleNetwork().execute(() -> {
            JSONObject developerPayload = null;

            // The payload is {"t":typeId,"c":configJson}, with configJson stored as a string
            // value, not parsed. If either argument is null, no payload is sent; if a put fails,
            // the partly filled object is still sent.
            if (typeId != null && configJson != null) {
                developerPayload = new JSONObject();
                try {
                    developerPayload.put("t", typeId);
                    developerPayload.put("c", configJson);
                } catch (JSONException e) {
                    Logger.error(TAG, "Could not add data to json object", e);
                }
            } else {
                Logger.info(TAG, "Either typeId or configJson was null, will not be sending this to BE during verification");
            }

            UiUtils.showProgressBar(activity);
            String devPayload = developerPayload != null ? developerPayload.toString() : null;
            getPurchaseManager().buy(iapId, devPayload);
        });
    }

    public void confirmPurchaseProcessed(String purchaseToken, String itemID) {
        // A null token returns without queuing a consume; otherwise the token is consumed on the
        // network executor.
        if (purchaseToken == null) {
            return;
        }
        Logger.info(TAG, "Purchase confirmed: '%s'", purchaseToken);
        O7Executors.singleNetwork().execute(() -> getPurchaseManager().consume(purchaseToken));
    }

    /**
     * Like the other pass-throughs below, this creates the manager on first use if no earlier call
     * has.
     */
    public boolean isPaidUser() {
        return getPurchaseManager().isPaidUser();
    }

    public boolean quitWithCustomAd() {
        return getPurchaseManager().quitWithCustomAd();
    }

    public void cancelSubscriptions(List<String> iapIds) {
        getPurchaseManager().cancelSubscriptions(iapIds);
    }

    public boolean isStoreAvailable() {
        return true;
    }
}
