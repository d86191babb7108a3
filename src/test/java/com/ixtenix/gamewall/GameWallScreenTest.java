/*
 * Robolectric tests that drive the game wall dialog of GameWallManager on a real
 * TalkingTomFlightNativeActivity. Each test loads a layout with grid(), shows the dialog with
 * open(), then taps views and checks the layout, the messages in `sent`, the started intents and
 * the tracked events. open() clears `sent` after showing, so only messages caused by later actions
 * are compared. click() waits on the network executor and then idles the main looper, so any link
 * is opened before the started intent is read.
 */
package com.ixtenix.gamewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryEvent;
import com.ixtenix.funnetworks.concurrency.O7Executors;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.gamewall.adapter.viewmodel.ExternalVideoViewHolder;
import com.ixtenix.gamewall.utils.CommonUtils;
import com.ixtenix.gamewall.utils.SoundPoolManager;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingtomskyrun.TalkingTomFlightNativeActivity;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameWallScreenTest {

    /**
     * Prefix of every expected message name.
     */
    private static final String NI = "NativeInterface._OnGameWall";
    /**
     * Expected messages, in order, when the wall is closed by the header button or by back. The
     * trailing space stands before an empty argument, as in "MiniGameClick mini_game_1".
     */
    private static final List<String> CLOSE = Arrays.asList(NI + "WillClose ", NI + "Close ");
    /**
     * Held by reference, so it sees messages added after this field is set; open() and the tests
     * clear it between checks.
     */
    private final List<String> sent = UnityPlayer.getSentMessages();
    private TalkingTomFlightNativeActivity activity;
    private GameWallManager gw;
    /**
     * Set by each open() to the latest dialog, so it always refers to the dialog last shown.
     */
    private Dialog d;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TalkingTomFlightNativeActivity.class).setup().get();
        gw = activity.getGameWallManager();
        // Two minigames that share the same aI. Only ev has eG:true, which is why portraitRows
        // expects the event image on ev's icon and not on a1's.
        gw.updateMinigames("[{id:mini_game_1,aI:mini_game_1,n:Mini},{id:ev,aI:mini_game_1,n:Ev,eG:true}]");
    }

    @After
    public void tearDown() {
        gw.hide();
    }

    /** Gives the wall layout units l, an app a1 and offers o. */
    private void grid(String l, String o) throws Exception {
        // l and o are pasted in as raw JSON text and rely on the lenient parsing of org.json,
        // which accepts unquoted keys and values. For example, grid("[]", "[]") parses
        // {pc:{gWC:{l:[]}},gWD:{a:[...],o:[]}}.
        gw.updateGrid(new JSONObject("{pc:{gWC:{l:" + l + "}},gWD:{a:[{id:a1,aI:com.a,n:App,b:NOTIFICATION}],o:" + o + "}}"));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper now, so posted layout and callbacks finish
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView open() {
        gw.showInDialog(activity);
        // Idles before clearing `sent`, so messages posted while showing are dropped and not left
        // to reach a later assertion.
        idle();
        sent.clear();
        d = ShadowDialog.getLatestDialog();
        return d.findViewById(R.id.recyclerview_main);
    }

    /** Taps v, lets the network work finish and returns the link opened, if any. */
    private String click(View v) throws Exception {
        // A down then an up at the view's origin, so the tap goes through the touch dispatch path
        // instead of performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // An empty task submitted behind the tap's network work. The get() fails with a
        // TimeoutException after 10 seconds. Returning from it shows that the earlier work ran,
        // but only if the executor runs tasks one at a time in order.
        O7Executors.singleNetwork().submit(() -> { }).get(10, TimeUnit.SECONDS);
        idle();
        // getNextStartedActivity removes the intent it returns, so each click reports only the
        // activity it started, and a later call yields null when nothing new started.
        Intent i = shadowOf(activity.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getDataString();
    }

    private String lastEvent() {
        List<BigQueryEvent> events = activity.getBigQueryTracker().getEvents();
        // Throws if no event was tracked. The result reads, for example, "5 gamewall open null"
        // for count, group, event id and p1.
        BigQueryEvent e = events.get(events.size() - 1);
        return events.size() + " " + e.getGroupId() + " " + e.getEventId() + " " + e.getP1();
    }

    private static View icon(RecyclerView rv, int row, int i) {
        // row is an adapter position and i a child index in that row. The holder is null for a row
        // that is not laid out, which throws here.
        return ((ViewGroup) rv.findViewHolderForAdapterPosition(row).itemView).getChildAt(i);
    }

    private static int first(RecyclerView rv) {
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void portraitRows() throws Exception {
        // The wall shows only two rows: the video unit has no row until setNativeAdLoaded below,
        // after which it sits at adapter position 2.
        grid("[{t:BANNER,i:[{id:mini_game_1}]},{t:ICONS,i:[{id:a1},{id:o1},{id:ev}]},{t:VIDEO,sP:[NATIVE_AD]}]", "[{id:o1}]");
        RecyclerView rv = open();
        assertEquals(2, rv.getChildCount());
        ViewGroup row = (ViewGroup) rv.getChildAt(1);
        assertEquals(3, row.getChildCount());
        View app = row.getChildAt(0), ev = row.getChildAt(2);
        assertEquals("App Ev", ((TextView) app.findViewById(R.id.textview_icon_title)).getText() + " "
                + ((TextView) ev.findViewById(R.id.textview_icon_title)).getText());
        // The slot for offer o1, which has only an id, keeps its place but is invisible, so ev
        // stays at index 2.
        assertEquals(View.INVISIBLE, row.getChildAt(1).getVisibility());
        // a1 is defined with b:NOTIFICATION, which shows the left badge.
        assertEquals(View.VISIBLE, app.findViewById(R.id.imageview_icon_badge_left).getVisibility());
        assertEquals(View.INVISIBLE, app.findViewById(R.id.imageview_icon_event).getVisibility());
        assertEquals(View.VISIBLE, ev.findViewById(R.id.imageview_icon_event).getVisibility());

        // Setting the safe area while the dialog is showing moves its header: a top inset of 50
        // gives a top margin of 50 and a notch of height 50.
        DisplayObstructionsHelper.setSafeArea(new DisplaySafeArea(0, 50, 0, 0));
        assertEquals(50, ((ViewGroup.MarginLayoutParams) d.findViewById(R.id.main_banner_view).getLayoutParams()).topMargin);
        assertEquals(50, d.findViewById(R.id.imageview_header_notch).getLayoutParams().height);

        // The wall is hidden and reopened so the new native ad state is reflected in a rebuilt
        // list that now has the video row.
        gw.hide();
        gw.setNativeAdLoaded(true, "v1");
        rv = open();
        rv.scrollToPosition(2);
        // Idle so the row scrolled to is bound before its holder is read.
        idle();
        ExternalVideoViewHolder video = (ExternalVideoViewHolder) rv.findViewHolderForAdapterPosition(2);
        assertTrue(video.getAdViews().containsKey("NativeAdsMediaView"));
        assertTrue(ShadowLog.getLogsForTag("EngineHelper").stream().anyMatch(l -> l.msg.startsWith("showNativeAd")));
    }

    @Test
    public void soundAndNativeAdSettings() throws Exception {
        grid("[{t:ICONS,i:[{id:mini_game_1}]},{t:VIDEO,sP:[NATIVE_AD]}]", "[]");
        gw.setNativeAdLoaded(true, "v1");
        // The ad is loaded but not allowed, so the video row stays out and only the icons row is
        // counted.
        gw.setNativeAdAllowed(false);
        gw.toggleGameSoundSetting(false);
        assertEquals(1, open().getAdapter().getItemCount());
        // Reads the private soundPool field of the SoundPoolManager singleton through reflection,
        // so a rename of that field breaks this test.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(SoundPoolManager.getInstance(), "soundPool"));
        // Clears sounds played earlier, so the check below sees only the close tap.
        sounds.clearPlayed();
        d.findViewById(R.id.imageview_header_close).performClick();
        assertFalse(sounds.wasResourcePlayed(R.raw.click));

        // Sound is turned back on, so the same close tap must now play R.raw.click.
        gw.toggleGameSoundSetting(true);
        open();
        d.findViewById(R.id.imageview_header_close).performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.click));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLinesAndArrows() throws Exception {
        // Five icons with mP:3 are split in landscape into a line of 3 and a line of 2.
        grid("[{t:ICONS,mP:3,i:[{id:mini_game_1},{id:ev},{id:a1},{id:o1},{id:mini_game_1}]}]", "[{id:o1,n:O}]");
        View row = open().getChildAt(0);
        assertEquals(3, ((ViewGroup) row.findViewById(R.id.itemLayout1)).getChildCount());
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.itemLayout2)).getChildCount());
        View left = d.findViewById(R.id.imageview_scroll_left);
        // At the start of the list the left arrow is dimmed to half opacity and disabled.
        assertEquals(0.5f, left.getAlpha(), 0f);
        assertFalse(left.isEnabled());
    }

    @Test
    public void miniGameClickHidesAndKeepsScrollOnlyThen() throws Exception {
        // Twelve one-icon rows make the list long enough to scroll 700 pixels.
        grid("[" + String.join(",", Collections.nCopies(12, "{t:ICONS,i:[{id:mini_game_1}]}")) + "]", "[]");
        RecyclerView rv = open();
        rv.scrollBy(0, 700);
        int pos = first(rv);
        assertTrue(pos > 0);
        click(icon(rv, pos, 0));
        // A minigame tap sends its click message and Close, without the WillClose message that is
        // in CLOSE, and it hides the dialog.
        assertEquals(Arrays.asList(NI + "MiniGameClick mini_game_1", NI + "Close "), sent);
        assertFalse(d.isShowing());
        rv = open();
        // Reopening after a minigame tap keeps the scroll position. After the header close below,
        // the list starts again at position 0.
        assertEquals(pos, first(rv));
        d.findViewById(R.id.imageview_header_close).performClick();
        assertEquals(0, first(open()));
    }

    @Test
    public void offerClickOpensResolvedOrActionUrl() throws Exception {
        // Thread-safe because the server handler adds to it on the server's threads while the test
        // thread reads it.
        List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // the click URL redirects relatively, then on to the store link
            boolean click = x.getRequestURI().getPath().equals("/c");
            if (click) {
                queries.add(x.getRequestURI().getQuery());
            }
            // A request to /c is recorded and redirected relatively to /m. Any other path is
            // redirected to the store link, so a click needs two hops.
            x.getResponseHeaders().add("Location", click ? "/m" : "market://details?id=x");
            // A length of -1 sends the 302 status with no body.
            x.sendResponseHeaders(302, -1);
            x.close();
        });
        server.start();
        try {
            // The value opens with a single quote so the URL can hold ':' and '/' inside the
            // unquoted JSON. The quote is closed by "1'" or "2'".
            String url = "'http://127.0.0.1:" + server.getAddress().getPort() + "/c?o=";
            // The second row holds ev, o2 and o1 at indexes 0, 1 and 2. Only o2 also has aU.
            grid("[{t:ICONS,i:[{id:ev}]},{t:ICONS,i:[{id:ev},{id:o2},{id:o1}]}]",
                    "[{id:o1,aI:com.o,n:O,cU:" + url + "1'},{id:o2,aI:com.o,n:O,aU:'http://a/b',cU:" + url + "2'}]");
            RecyclerView rv = open();
            // o1 has only cU, so the link opened is the end of the redirect chain.
            assertEquals("market://details?id=x", click(icon(rv, 1, 2)));
            // o2 opens its aU directly, yet its cU is still requested, as the second query shows.
            assertEquals("http://a/b", click(icon(rv, 1, 1)));
            assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
            // Each recorded query adds lx and ly: the tap at row 1, index 2 gives lx=1&ly=2, and
            // the tap at row 1, index 1 gives lx=1&ly=1.
            assertEquals(Arrays.asList("o=1&lx=1&ly=2", "o=2&lx=1&ly=1"), queries);

            // With the network disconnected, the tap opens nothing, shows the no-internet alert
            // and sends no request, so the query count stays 2.
            shadowOf(activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo())
                    .setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            assertNull(click(icon(rv, 1, 2)));
            assertEquals(activity.getString(R.string.no_internet_connection),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals(2, queries.size());
        } finally {
            // Stops the server even when an assertion fails, so its port is released.
            server.stop(0);
        }
    }

    @Test
    public void closeBackAndLifecycle() throws Exception {
        grid("[{t:ICONS,i:[{id:mini_game_1}]}]", "[]");
        open();
        // The baseline is read after the first open, so only the changes between later opens are
        // checked.
        int sessions = CommonUtils.getGameWallSessionCounter(activity);
        d.findViewById(R.id.imageview_header_close).performClick();
        assertEquals(CLOSE, sent);
        assertFalse(d.isShowing());
        RecyclerView rv = open();
        assertEquals(sessions + 1, CommonUtils.getGameWallSessionCounter(activity));
        click(icon(rv, 0, 0));
        open();
        assertEquals(sessions + 1, CommonUtils.getGameWallSessionCounter(activity));
        assertTrue(gw.onBackPressed());
        assertEquals(CLOSE, sent);
        assertFalse(d.isShowing());
        sent.clear();
        // A second back press while the wall is hidden still returns true, but it sends no
        // message.
        assertTrue(gw.onBackPressed());
        assertTrue(sent.isEmpty());

        rv = open();
        // Reopening after a back close adds 1 more, giving the baseline plus 2.
        assertEquals(sessions + 2, CommonUtils.getGameWallSessionCounter(activity));
        int n = activity.getBigQueryTracker().getEvents().size();
        EventBus.getInstance().fireEvent(-1, null);
        // Firing event -1 on the bus records one event, "gamewall open null".
        assertEquals((n + 1) + " gamewall open null", lastEvent());
        rv.smoothScrollBy(0, 500);
        // Firing -2 stops the scroll started just before and records "gamewall close pause".
        // Firing -6 detaches the adapter.
        EventBus.getInstance().fireEvent(-2, null);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, rv.getScrollState());
        assertEquals((n + 2) + " gamewall close pause", lastEvent());
        EventBus.getInstance().fireEvent(-6, null);
        assertNull(rv.getAdapter());
    }
}
