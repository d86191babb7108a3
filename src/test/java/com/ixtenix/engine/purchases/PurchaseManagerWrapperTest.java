/*
 * Checks PurchaseManagerWrapper, which turns store events and calls into NativeInterface messages,
 * a progress dialog, alerts and AppsFlyer revenue events. It uses a Store subclass that prices two
 * items and logs each call with its thread name. Store results reach the wrapper as numbered
 * EventBus events. After firing one, drain waits for the network and IO executors and the main
 * looper, so every posted step has run before sent() reads the last message. use() installs a
 * fresh Store by clearing the static purchaseManager field and building a wrapper around a
 * supplier of that Store.
 */
package com.ixtenix.engine.purchases;

import static com.ixtenix.talkingfriends.billing.PurchaseStateChangeData.PurchaseState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.ixtenix.engine.R;
import com.ixtenix.funnetworks.concurrency.O7Executors;
import com.ixtenix.talkingfriends.billing.*;
import com.ixtenix.talkingfriends.billing.impl.PurchaseManagerImpl;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingtomskyrun.TalkingTomFlightNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

// Statics and bus listeners outlive a test and older wrappers answer too: check the last output.
@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerWrapperTest {

    /** Priced (gems also with an introductory price); logs calls with their thread. */
    private static class Store extends PurchaseManagerImpl {
        /**
         * Uses a thread-safe list because calls are logged on the network executor while the test
         * thread reads them.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        Store() {
            super(null, null, null);
        }

        private boolean log(String call) {
            // The add on the list returns true, so log always returns true.
            return calls.add(Thread.currentThread().getName() + " " + call);
        }

        @Override public String[] getIaps() { return new String[] {"gold", "gems"}; }
        @Override public String getPrice(String id) { return id.equals("gold") ? "$1.50" : "$4.00"; }
        @Override public PricePair getPricePair(String id) {
            // Only coins has no price pair; the revenue check uses this to show that no event is
            // tracked without a price.
            return id.equals("coins") ? null : new PricePair(id.equals("gold") ? 1.5 : 4, "USD");
        }
        /**
         * Only gems has an introductory price and pair, so only its store data carries the
         * introductory fields.
         */
        @Override public String getIntroductoryPrice(String id) { return id.equals("gems") ? "€1.00" : null; }
        @Override public PricePair getIntroductoryPricePair(String id) {
            return id.equals("gems") ? new PricePair(1, "EUR") : null;
        }
        @Override public void checkBillingSupported(List<String> ids) { log("check " + ids); }
        /**
         * Returns the negation of log, so buy always returns false after logging.
         */
        @Override public boolean buy(String id, String extra) { return !log("buy " + id + " " + extra); }
        @Override public void consume(String token) { log("consume " + token); }
    }

    private TalkingTomFlightNativeActivity activity;
    private PurchaseManagerWrapper wrapper;

    @Before
    public void setUp() throws Exception {
        // Clears the static manager before the activity builds its wrapper, so this test does not
        // inherit a manager from an earlier test.
        reset();
        UnityPlayer.getSentMessages().clear();
        // Clears AppsFlyer's tracked events so the empty check in the revenue test sees only this
        // test's events.
        AppsFlyerLib.getInstance().getTrackedEvents().clear();
        activity = Robolectric.buildActivity(TalkingTomFlightNativeActivity.class).setup().get();
        wrapper = activity.getPurchaseManagerWrapper();
    }

    @After
    public void reset() throws Exception {
        // Sets the static purchaseManager field to null through reflection. The method runs both
        // before and after each test.
        Field field = PurchaseManagerWrapper.class.getDeclaredField("purchaseManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    private Store use() throws Exception {
        Store store = new Store();
        reset();
        // After this call, the activity's wrapper sends its store calls to this Store, as the call
        // logs in the tests show.
        new PurchaseManagerWrapper(activity, () -> store).isPaidUser();
        return store;
    }

    /** Waits for both executors and the UI thread; gives the network thread's name. */
    private static String drain() throws Exception {
        // Waiting on a task submitted to the single network executor means every earlier task
        // there has finished. The task also returns that thread's name for matching the call log.
        String net = O7Executors.singleNetwork().submit(() -> Thread.currentThread().getName()).get();
        // The same wait is done for the single IO executor.
        O7Executors.singleIO().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return net;
    }

    private static void fire(int id, Object data) throws Exception {
        EventBus.getInstance().fireEvent(id, data);
        drain();
    }

    /** The last message to NativeInterface, with \" written as ` and " as '. */
    private static String sent() {
        List<String> sent = UnityPlayer.getSentMessages();
        // For example, NativeInterface._OnBuyFail {"gems":"CANCELED"} becomes _OnBuyFail
        // {'gems':'CANCELED'}. Escaped quotes are replaced before plain ones so the two stay
        // distinct.
        return sent.get(sent.size() - 1).replace("NativeInterface.", "").replace("\\\"", "`").replace('"', '\'');
    }

    private static void buy(Runnable start, String id, PurchaseStateChangeData.PurchaseState state, String sent)
            throws Exception {
        start.run();
        drain();
        // Starting a purchase shows a progress dialog, which must close once the state change
        // arrives.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Event -202 carries the purchase state change for order o1, token k and payload p.
        fire(-202, new PurchaseStateChangeData(id, "o1", "k", "p", state));
        assertFalse(spinner.isShowing());
        assertEquals(sent, sent());
    }

    @Test
    public void storeData() throws Exception {
        wrapper.startLoadingStoreData("gold, gems");
        drain();
        // The activity's wrapper has no Store installed yet, so loaded event -200 gives an empty
        // list.
        fire(-200, List.of("gems"));
        assertEquals("_OnStoreDataLoad []", sent());

        Store store = use();
        wrapper.startLoadingStoreData("gold, gems");
        fire(-200, List.of("gems"));
        // The billing check runs once, on the network thread, with the requested ids split at the
        // comma and trimmed.
        assertEquals(List.of(drain() + " check [gold, gems]"), store.calls);
        // Only gems was in the -200 list, and only gems is marked subscribed. Its currencyId stays
        // USD from the regular price pair even though its introductory pair is in EUR.
        assertEquals("_OnStoreDataLoad [{'id':'gold','formattedPrice':'$1.50','price':1.5,'currencyId':'USD'},"
                + "{'id':'gems','formattedIntroductoryPrice':'€1.00','introductoryPrice':1.0,'currencyId':'USD',"
                + "'formattedPrice':'$4.00','price':4.0,'subscribed':true}]", sent());
    }

    @Test
    public void buyCompleteAndFail() throws Exception {
        Store store = use();
        // A blank id throws before anything reaches the store, as the call log below shows.
        assertThrows(IllegalStateException.class, () -> wrapper.startBuying("  ", "t", "c"));
        // States map as follows: PURCHASED gives _OnBuyComplete with a receipt built from the
        // order, package, product and token; CANCELED and SYSTEM_FLOW_CANCELED both give CANCELED;
        // ERROR gives FAILURE and an alert.
        buy(() -> wrapper.startBuying("gold"), "gold", PURCHASED, "_OnBuyComplete {'id':'gold','transactionId':'o1',"
                + "'developerPayload':'p','receiptData':'{`orderId`:`o1`,`packageName`:`" + activity.getPackageName()
                + "`,`productId`:`gold`,`token`:`k`}','price':1.5,'currencyId':'USD'}");
        buy(() -> wrapper.startBuying("gems", "p"), "gems", CANCELED, "_OnBuyFail {'gems':'CANCELED'}");
        buy(() -> wrapper.startBuying("gold", "t", "c"), "gold", SYSTEM_FLOW_CANCELED, "_OnBuyFail {'gold':'CANCELED'}");
        buy(() -> wrapper.startBuying("gold", "t", null), "gold", ERROR, "_OnBuyFail {'gold':'FAILURE'}");
        assertEquals(activity.getString(R.string.transaction_cannot_be_completed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        String net = drain();
        // Two extra arguments reach the store as a JSON object with keys t and c. With a null
        // second argument the store gets null, and a single argument is passed as is.
        assertEquals(List.of(net + " buy gold null", net + " buy gems p",
                net + " buy gold {\"t\":\"t\",\"c\":\"c\"}", net + " buy gold null"), store.calls);
    }

    @Test
    public void verificationRevenueAndMisc() throws Exception {
        assertFalse(wrapper.isPaidUser());
        assertTrue(wrapper.isStoreAvailable());
        List<String> unsubscribed = new CopyOnWriteArrayList<>();
        // Records each -206 event together with whether it was delivered on the main thread.
        EventBus.getInstance().addListener(-206, (id, data) ->
                unsubscribed.add(data + " " + Looper.getMainLooper().isCurrentThread()));
        // The call is made on the IO executor, yet the -206 SUCCESS event arrives on the main
        // thread.
        O7Executors.singleIO().submit(() -> wrapper.cancelSubscriptions(List.of("gems"))).get();
        drain();
        assertEquals(List.of("SUCCESS true"), unsubscribed);

        // The two VerificationData values appear under pI as mSIRA and mSIAAs, with the int 10
        // written as 10.0.
        fire(-208, new VerificationData(2.5, 10));
        assertEquals("_OnBuyVerificationReceived {'pI':{'mSIRA':2.5,'mSIAAs':10.0}}", sent());
        // A NaN first value drops the whole object, giving {}.
        fire(-208, new VerificationData(Double.NaN, 10));
        assertEquals("_OnBuyVerificationReceived {}", sent());

        Store store = use();
        List<Map.Entry<String, Map<String, Object>>> events = AppsFlyerLib.getInstance().getTrackedEvents();
        // coins has no price pair, so no purchase event is tracked.
        fire(-204, "coins");
        assertTrue(events.isEmpty());
        // gold tracks af_purchase with its id, its currency and its price as revenue.
        fire(-204, "gold");
        Map.Entry<String, Map<String, Object>> event = events.get(events.size() - 1);
        assertEquals("af_purchase {af_content_id=gold, af_currency=USD, af_revenue=1.5}",
                event.getKey() + " " + new TreeMap<>(event.getValue()));

        wrapper.confirmPurchaseProcessed("k", "gold");
        // A null token is not passed to the store, so only one consume call is logged.
        wrapper.confirmPurchaseProcessed(null, "gold");
        assertEquals(List.of(drain() + " consume k"), store.calls);
    }
}
