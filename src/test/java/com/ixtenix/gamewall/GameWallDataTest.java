/*
 * Checks that GameWallManager builds game wall data from grid and mini game JSON, stores it, and
 * reports to the engine with _OnGameWallAvailable and _OnGameWallRewardActive messages. grid wraps
 * a configuration under pc.gWC and items under gWD. Private manager fields are read by reflection
 * to compare the parsed data. start builds a fresh activity on every call, so repeated calls show
 * how a new manager restores the stored grid. sent collects each method's values in order over the
 * whole test.
 */
package com.ixtenix.gamewall;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.data.GWBaseData;
import com.ixtenix.gamewall.data.GWData;
import com.ixtenix.gamewall.utils.CommonUtils;
import com.ixtenix.talkingtomskyrun.TalkingTomFlightNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameWallDataTest {

    /**
     * These are configuration fields that add a reward tile after the other items.
     */
    private static final String REWARD = "\"rE\":true,\"rI\":3600";
    private static final String ONE_APP = "\"a\":[{\"id\":\"a0\",\"aI\":\"p.a0\"}]";
    /**
     * Gives two apps, a0 and a1, plus one offer, o0.
     */
    private static final String APPS_OFFER = ONE_APP.replace("}]", "},{\"id\":\"a1\",\"aI\":\"p.a1\"}]")
            + ",\"o\":[{\"id\":\"o0\",\"aI\":\"p.o0\"}]";

    @Before
    public void setUp() {
        UnityPlayer.getSentMessages().clear();
    }

    private static TalkingTomFlightNativeActivity launch() {
        return Robolectric.buildActivity(TalkingTomFlightNativeActivity.class).setup().get();
    }

    private static GameWallManager start() {
        return launch().getGameWallManager();
    }

    private static JSONObject grid(String config, String items) throws Exception {
        // For example, grid("", ONE_APP) gives
        // {"pc":{"gWC":{}},"gWD":{"a":[{"id":"a0","aI":"p.a0"}]}}.
        return new JSONObject("{\"pc\":{\"gWC\":{" + config + "}},\"gWD\":{" + items + "}}");
    }

    /** The values the engine got for one NativeInterface method, in order. */
    private static List<String> sent(String method) {
        List<String> values = new ArrayList<>();
        for (String line : UnityPlayer.getSentMessages()) {
            if (line.startsWith("NativeInterface." + method + " ")) {
                // Keeps the text after the first space, which is the message's argument.
                values.add(line.substring(line.indexOf(' ') + 1));
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(GameWallManager manager, String name) throws Exception {
        Field f = GameWallManager.class.getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong T fails only where the caller uses the value.
        return (T) f.get(manager);
    }

    /** Ids of the apps, offers and mini games, in that order. */
    private static List<String> ids(GWData data) {
        List<String> ids = new ArrayList<>();
        for (List<? extends GWBaseData> items : asList(data.getGwAppDataList(), data.getGwOfferDataList(),
                data.getGwMiniGamesList())) {
            for (GWBaseData item : items) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    @Test
    public void gridWithOneAppShowsOneRowPerUnit() throws Exception {
        TalkingTomFlightNativeActivity activity = launch();
        GameWallManager manager = activity.getGameWallManager();
        String icons = "{\"t\":\"ICONS\",\"i\":[{\"id\":\"a0\"}]}";
        // Two ICONS units refer to the same app, and availability goes from false to true.
        manager.updateGrid(grid("\"l\":[" + icons + "," + icons + "]", ONE_APP));
        assertEquals(asList("false", "true"), sent("_OnGameWallAvailable"));

        manager.showInDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerview_main);
        assertTrue(dialog.isShowing());
        // The adapter has one row per unit, and both rows are laid out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        manager.hide();
    }

    @Test
    public void gridGivesAvailabilityAlsoAfterRestart() throws Exception {
        GameWallManager manager = start();
        manager.updateGrid(grid("", APPS_OFFER));
        GWData data = field(manager, "gwData");
        // A null grid leaves the existing data object untouched.
        manager.updateGrid(null);
        assertSame(data, field(manager, "gwData"));
        assertEquals(asList("a0", "a1", "o0"), ids(data));
        // A new activity's manager restores the same ids from what the first one stored.
        assertEquals(ids(data), ids(field(start(), "gwData")));

        start().updateGrid(new JSONObject("{}"));
        start();
        // Overwrites the stored grid preference with text that is not valid JSON.
        CommonUtils.setStringPreference(RuntimeEnvironment.getApplication(), "grid", "{\"pc\":");
        start();
        // Restarts stay available while the grid is stored. After the empty grid {} is applied,
        // later restarts report false, including the one with the unparseable stored grid.
        assertEquals(asList("false", "true", "true", "true", "true", "false", "false", "false"),
                sent("_OnGameWallAvailable"));
    }

    @Test
    public void miniGamesKeepGridAndOneRewardTile() throws Exception {
        GameWallManager manager = start();
        manager.updateGrid(grid(REWARD, APPS_OFFER));
        // Applying the same grid twice still yields a single reward tile, placed last.
        manager.updateGrid(grid(REWARD, APPS_OFFER));
        assertEquals(asList("a0", "a1", "o0", "reward"), ids(field(manager, "gwData")));

        // m1 is marked as an event game, and m2, with its a field set to true, becomes the active
        // mini game.
        manager.updateMinigames("[{\"id\":\"m1\",\"aI\":\"mini_game_1\",\"eG\":true},{\"id\":\"m2\",\"a\":true}]");
        GWData data = field(manager, "gwData");
        // Broken mini game JSON leaves the data object as it was.
        manager.updateMinigames("[{");
        assertSame(data, field(manager, "gwData"));
        // Mini games come after apps and offers but before the reward tile.
        assertEquals(asList("a0", "a1", "o0", "m1", "m2", "reward"), ids(data));
        assertTrue(data.getGwMiniGamesList().get(0).isEventGame());
        assertEquals("m2", ((GWConfiguration) field(manager, "gwConfiguration")).getActiveMiniGame().getId());
        assertEquals(asList("true"), sent("_OnGameWallRewardActive"));
        assertEquals(asList("false", "true", "true", "true", "true"), sent("_OnGameWallAvailable"));
    }

    @Test
    public void videoUnitWithNativeAdAsksForOne() throws Exception {
        GameWallManager manager = start();
        manager.updateGrid(grid("\"l\":[{\"t\":\"VIDEO\",\"sP\":[\"CP\"]}]", ONE_APP));
        assertTrue(ShadowLog.getLogsForTag("EngineHelper").isEmpty());
        // Only a VIDEO unit whose sP list includes NATIVE_AD asks for a native ad. With no native
        // ad network configured, the request is logged under EngineHelper.
        manager.updateGrid(grid("\"l\":[{\"t\":\"VIDEO\",\"sP\":[\"CP\",\"NATIVE_AD\"]}]", ONE_APP));
        assertEquals("startLoadingNativeAd: no native ad network", ShadowLog.getLogsForTag("EngineHelper").get(0).msg);

        // The loaded flag sets the data's native ad id to the given id, and clearing the flag
        // resets it to null.
        manager.setNativeAdLoaded(true, "v1");
        assertEquals("v1", ((GWData) field(manager, "gwData")).getNativeAdId());
        manager.setNativeAdLoaded(false, "v1");
        assertNull(((GWData) field(manager, "gwData")).getNativeAdId());
    }
}
