/*
 * Drives EngineAdManager from a fully set-up game activity and checks the _OnAd messages it sends
 * to the engine through UnityPlayer. Each test calls loadAd or showAd with an adapter name, an ad
 * type and JSON params. sent() then runs the main looper, keeps only the ad messages and clears
 * the log, so each assertion sees just the newest batch. Expected strings come from msg, so the
 * key order adapter, type, then extras is part of what is checked. The InMobi test depends on
 * process-wide IBA state, so its steps must run in the order written.
 */
package com.ixtenix.engine.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.inventory.adapters.InmobiManager;
import com.ixtenix.inventory.adapters.SmaatoNonRewardedAdapter;
import com.ixtenix.inventory.adapters.SmaatoRewardedAdapter;
import com.ixtenix.talkingtomskyrun.TalkingTomFlightNativeActivity;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.rewarded.RewardedError;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EngineAdManagerTest {

    /**
     * Left without its closing brace so a test can close it directly or append an iba field before
     * closing.
     */
    private static final String INMOBI = "{\"placement\": 1234, \"key\": \"abc\"";
    private static final String SMAATO = "{\"placement\": 42, \"publisherId\": 7}";
    private EngineAdManager ads;

    @Before
    public void setUp() {
        // Takes the manager from a fully set-up activity, then clears the messages sent during
        // start-up so the first sent() sees only the test's own calls.
        ads = Robolectric.buildActivity(TalkingTomFlightNativeActivity.class).setup().get().getEngineAdManager();
        UnityPlayer.getSentMessages().clear();
    }

    @After
    public void tearDown() {
        // DEBUG is static, so leaving it on after failureMappings would turn later tests' failing
        // Smaato loads into successes.
        AppConfig.DEBUG = false;
    }

    /** The ad messages the engine got since the last call, after the main looper ran. */
    private static List<String> sent() {
        // Runs queued main-looper tasks first, so messages posted by ad callbacks are already in
        // the log when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ad = UnityPlayer.getSentMessages().stream()
                .filter(m -> m.contains("._OnAd")).collect(Collectors.toList());
        // Clearing here makes each call return only what arrived since the previous one.
        UnityPlayer.getSentMessages().clear();
        return ad;
    }

    private static String msg(String method, String adapter, String type, String extra) {
        // For example, method Loaded, adapter Smaato, type REWARDED and an empty extra give
        // NativeInterface._OnAdLoaded {"adapter":"Smaato","type":"REWARDED"}. A non-empty extra
        // must start with a comma.
        return "NativeInterface._OnAd" + method + " {\"adapter\":\"" + adapter + "\",\"type\":\"" + type + "\"" + extra + "}";
    }

    /**
     * Asserts the whole success path: one Loaded after loading, then Shown followed by Closed
     * carrying the given rewarded flag after showing.
     */
    private void loadAndShow(String adapter, String type, String params, boolean rewarded) {
        ads.loadAd(adapter, type, params);
        assertEquals(Arrays.asList(msg("Loaded", adapter, type, "")), sent());
        ads.showAd(adapter, type);
        assertEquals(Arrays.asList(msg("Shown", adapter, type, ""),
                msg("Closed", adapter, type, ",\"rewarded\":" + rewarded)), sent());
    }

    // InMobi's IBA flag stays set for the process, so its success path runs before the IBA part.
    @Test
    public void inMobiRewardedThenIbaSkip() {
        loadAndShow("InMobi", "REWARDED", INMOBI + "}", true);
        // Showing again after the ad closed gives ShowFailed rather than a second Shown.
        ads.showAd("InMobi", "REWARDED");
        assertEquals(Arrays.asList(msg("ShowFailed", "InMobi", "REWARDED", "")), sent());
        // Placement 0 makes the InMobi load fail with status OTHER.
        ads.loadAd("InMobi", "REWARDED", "{\"placement\": 0, \"key\": \"abc\"}");
        assertEquals(Arrays.asList(msg("LoadFailed", "InMobi", "REWARDED", ",\"status\":\"OTHER\"")), sent());

        // With iba true the load succeeds and sets the process-wide InMobi IBA flag.
        ads.loadAd("InMobi", "REWARDED", INMOBI + ", \"iba\": true}");
        assertEquals(Arrays.asList(msg("Loaded", "InMobi", "REWARDED", "")), sent());
        assertTrue(InmobiManager.isInMobiSetToIBA());
        // Once IBA is set, a load with iba false fails with status OTHER.
        ads.loadAd("InMobi", "REWARDED", INMOBI + ", \"iba\": false}");
        assertEquals(Arrays.asList(msg("LoadFailed", "InMobi", "REWARDED", ",\"status\":\"OTHER\"")), sent());
    }

    @Test
    public void smaatoInterstitial() {
        loadAndShow("Smaato", "INTERSTITIAL", SMAATO, false);
    }

    @Test
    public void smaatoRewarded() {
        loadAndShow("Smaato", "REWARDED", SMAATO, true);
    }

    @Test
    public void failureMappings() {
        // Placement 0 makes both Smaato adapters fail to load, but only outside debug builds, as
        // the DEBUG part below shows.
        String bad = "{\"placement\": 0, \"publisherId\": 7}";
        ads.loadAd("Smaato", "INTERSTITIAL", bad);
        ads.loadAd("Smaato", "REWARDED", bad);
        ads.loadAd("Nobody", "REWARDED", SMAATO);
        // The unknown adapter's failure is expected first although it was requested last, so it
        // reaches the engine before both Smaato failures. Smaato reports ERROR, while an unknown
        // adapter reports OTHER.
        assertEquals(Arrays.asList(msg("LoadFailed", "Nobody", "REWARDED", ",\"status\":\"OTHER\""),
                msg("LoadFailed", "Smaato", "INTERSTITIAL", ",\"status\":\"ERROR\""),
                msg("LoadFailed", "Smaato", "REWARDED", ",\"status\":\"ERROR\"")), sent());
        ads.showAd("Nobody", "REWARDED");
        assertEquals(Arrays.asList(msg("ShowFailed", "Nobody", "REWARDED", "")), sent());

        // Debug builds load Smaato's test ad spaces, whatever the placement.
        AppConfig.DEBUG = true;
        ads.loadAd("Smaato", "INTERSTITIAL", bad);
        ads.loadAd("Smaato", "REWARDED", bad);
        assertEquals(Arrays.asList(msg("Loaded", "Smaato", "INTERSTITIAL", ""),
                msg("Loaded", "Smaato", "REWARDED", "")), sent());

        // The SDKs' own show errors (the stand-ins never give one) reach the engine.
        ads.loadAd("InMobi", "REWARDED", INMOBI + "}");
        // Drops the InMobi Loaded message so the next assertion sees only the show failures.
        sent();
        // The adapters map is keyed by adapter name and ad type joined by one space.
        Map<String, Object> adapters = ReflectionHelpers.getField(ads, "adapters");
        ((SmaatoNonRewardedAdapter) adapters.get("Smaato INTERSTITIAL")).onAdError(null, InterstitialError.INTERNAL_ERROR);
        ((SmaatoRewardedAdapter) adapters.get("Smaato REWARDED")).onAdError(null, RewardedError.INTERNAL_ERROR);
        // InMobi's show failure arrives through the interstitial listener stored on its adapter,
        // not through a method of the adapter itself.
        ReflectionHelpers.<InterstitialAdEventListener>getField(adapters.get("InMobi REWARDED"), "listener").onAdDisplayFailed(null);
        assertEquals(Arrays.asList(msg("ShowFailed", "Smaato", "INTERSTITIAL", ""),
                msg("ShowFailed", "Smaato", "REWARDED", ""), msg("ShowFailed", "InMobi", "REWARDED", "")), sent());
    }
}
