/*
 * Runs a full-screen game wall: it keeps grid data and configuration parsed from JSON, shows them
 * in a RecyclerView inside an immersive dialog, and reports availability, reward state, native ad
 * loading and closing to a host GameWallInterface. The constructor restores the last grid JSON
 * cached under the "grid" preference, registers for EventBus codes -1, -7, -2 and -6, and then
 * calls start(). showInDialog builds a fresh layout and shows it, and hide() tears it down and
 * asks for a new native ad. updateGrid, updateMinigames and setNativeAdLoaded change the shared
 * gwData and gwConfiguration and re-report availability. The static dialog, gameWallInterface and
 * manager fields let the static openMiniGame reach the most recently constructed instance, so a
 * manager must exist before it is called.
 */
package com.ixtenix.gamewall;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.ui.dialog.ImmersiveDialog;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamewall.adapter.GridRecyclerViewAdapter;
import com.ixtenix.gamewall.adapter.ImpressionTracker;
import com.ixtenix.gamewall.adapter.SnapHelperOneByOne;
import com.ixtenix.gamewall.configuration.GWConfiguration;
import com.ixtenix.gamewall.configuration.GWConfigurationParser;
import com.ixtenix.gamewall.configuration.UnitConfiguration;
import com.ixtenix.gamewall.configuration.VideoConfiguration;
import com.ixtenix.gamewall.data.GWBaseData;
import com.ixtenix.gamewall.data.GWData;
import com.ixtenix.gamewall.data.GWDataParser;
import com.ixtenix.gamewall.data.GWRewardData;
import com.ixtenix.gamewall.ui.dialogs.GWDialogSpinner;
import com.ixtenix.gamewall.utils.CommonUtils;
import com.ixtenix.gamewall.utils.EventHelper;
import com.ixtenix.gamewall.utils.SoundPoolManager;
import com.ixtenix.gamewall.utils.TopDecorator;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameWallManager implements EventListener {

    private static final String TAG = GameWallManager.class.getSimpleName();

    /**
     * The dialog currently on screen, or null when none. It is set in showInDialog and cleared in
     * hide(), and it is static so openMiniGame can check it.
     */
    private static Dialog dialog;
    private Activity activity;
    /**
     * Static and overwritten by each constructor, so every instance and openMiniGame report to the
     * latest host.
     */
    private static GameWallInterface gameWallInterface;
    private GWDataParser gwDataParser;
    private GWConfigurationParser gwConfigurationParser;
    private GWConfiguration gwConfiguration;
    private GWData gwData;
    private ConstraintLayout constraintLayout;
    private RecyclerView recyclerView;
    private ConstraintLayout headerView;
    private GridRecyclerViewAdapter gridRecyclerViewAdapter;
    private GWDialogSpinner dialogSpinner;

    private AppCompatImageView closeButton;
    private AppCompatImageView scrollLeft;
    private AppCompatImageView scrollRight;
    private FrameLayout notchPlaceholder;
    private ImageView headerShadow;
    private ConstraintLayout headerContent;
    private FrameLayout bannerContainer;
    private ImageView notchFill;
    private TextView headerTitle;

    private boolean isPortrait;
    private boolean gwAvailable;

    /**
     * Last constructed instance. openMiniGame dereferences it without a null check.
     */
    public static GameWallManager manager;

    /**
     * True between openMiniGame and the next showInDialog, so that reopening after a mini game
     * keeps the saved list scroll offset.
     */
    private static boolean miniGameOpening = false;


    /**
     * The order matters. gameWallInterface is assigned before checkGridSharedPref because
     * generateRewardData calls onRewardActive on it. The parsers, the default configuration and
     * the default data must also exist first, since the cached parse reads and replaces them.
     */
    public GameWallManager(Activity activity, final GameWallInterface gameWallInterface, BigQueryTracker bigQueryTracker) {
        this.activity = activity;
        GameWallManager.gameWallInterface = gameWallInterface;
        GameWallManager.manager = this;
        isPortrait = CommonUtils.isPortrait(activity);
        gwDataParser = new GWDataParser();
        gwConfigurationParser = new GWConfigurationParser();
        gwAvailable = false;
        gwConfiguration = new GWConfiguration(isPortrait);
        gwData = new GWData();
        checkGridSharedPref();
        EventHelper.init(bigQueryTracker, activity);
        SoundPoolManager.initialize(activity);
        // Registration is skipped entirely when no EventBus instance exists, so onEvent is then
        // never called.
        if (EventBus.getInstance() != null) {
            EventBus.getInstance().addListener(-1, this);
            EventBus.getInstance().addListener(-7, this);
            EventBus.getInstance().addListener(-2, this);
            EventBus.getInstance().addListener(-6, this);
        }
        start();
    }

    /**
     * The flag is set before anything else so that the next showInDialog skips the scroll reset.
     * The spinner is only requested when no dialog is up. The close event is logged with reason
     * "minigame" before hide() runs.
     */
    public static void openMiniGame(String miniGameId) {
        miniGameOpening = true;
        if (dialog == null) {
            manager.showDialogSpinner();
        }
        gameWallInterface.onMiniGameClick(miniGameId);
        EventHelper.onClose("minigame");
        manager.hide();
    }

    /**
     * Reports current availability first, then requests a native ad if the layout plans one.
     */
    public void start() {
        checkState();
        startLoadingAd();
    }

    /**
     * Availability comes solely from gwData.isDataAvailable(). The host is notified on every call,
     * even when the value has not changed.
     */
    private void checkState() {
        gwAvailable = gwData.isDataAvailable();
        if (gameWallInterface != null) {
            gameWallInterface.onGameWallAvailable(gwAvailable);
        }
    }

    /**
     * Parses data and configuration with saveSharedPref true, appends a reward tile only when
     * rewards are enabled and none is present, then re-evaluates native ad loading under the new
     * configuration. This keeps repeated updates from adding duplicate reward tiles.
     */
    private void initialize(JSONObject jsonObject) {
        gwData = parseGWData(jsonObject);
        gwConfiguration = parseGWConfiguration(jsonObject, true);
        if (gwConfiguration.isRewardEnabled() && !checkIfRewardExist()) {
            gwData.getGwMiniGamesList().add(generateRewardData());
        }
        startLoadingAd();
    }


    /**
     * Scans the mini games list for any GWRewardData instance. It returns false when gwData or its
     * list is null.
     */
    private boolean checkIfRewardExist() {
        if (gwData != null && gwData.getGwMiniGamesList() != null) {
            for (int i = 0; i < gwData.getGwMiniGamesList().size(); i++) {
                if (gwData.getGwMiniGamesList().get(i) instanceof GWRewardData) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds a synthetic entry whose id, app id and name are all "reward". Its countdown starts
     * from the configured reward interval, and its active state is computed against the activity
     * and immediately pushed to the host.
     */
    private GWRewardData generateRewardData() {
        GWRewardData rewardData = new GWRewardData();
        rewardData.setId("reward");
        rewardData.setAppId("reward");
        rewardData.setName("reward");
        rewardData.setReward(true);
        rewardData.setRemainingTime(gwConfiguration.getRewardInterval());
        rewardData.checkAndSetActive(activity);
        gameWallInterface.onRewardActive(rewardData.isActive());
        return rewardData;
    }

    /**
     * checkScrollRestore must run before miniGameOpening is cleared, otherwise the saved offset
     * would always be reset. The activity field is replaced, so later preference and resource
     * calls use this activity.
     */
    public void showInDialog(final Activity activity) {
        Logger.debug(TAG, "Show in dialog called");
        checkScrollRestore();
        miniGameOpening = false;
        this.activity = activity;
        dialog = new ImmersiveDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                GameWallManager.this.onBackPressed();
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
                // Copies the owner activity's system UI flags onto the dialog window each time it
                // regains focus, so the dialog matches the activity's immersive state.
                if (hasFocus && getOwnerActivity() != null) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            getOwnerActivity().getWindow().getDecorView().getSystemUiVisibility());
                }
            }
        };

        // The session counter grows only on a fresh load. The close button and back press set that
        // flag, so reopening after a mini game does not count as a new session.
        if (CommonUtils.isFreshLoad(activity)) {
            CommonUtils.setGameWallSessionCounter(activity, CommonUtils.getGameWallSessionCounter(activity) + 1);
        }
        constraintLayout = prepareNewLayout();
        // The observer is registered after prepareNewLayout because handleDisplayObstruction
        // touches the header views it creates. hide() unregisters it.
        DisplayObstructionsHelper.registerSafeAreaObserver(safeAreaObserver);
        dialog.setContentView(constraintLayout);
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        dialog.show();
        EventHelper.onOpen();
    }

    /**
     * Handles both a dialog and a bare layout. Only when something was actually shown does it
     * close the native ad, destroy the adapter and request a new ad. The spinner is dismissed, the
     * observer is unregistered and onGameWallClose fires on every call, even when nothing was
     * visible.
     */
    public void hide() {
        hideDialogSpinner();
        boolean visible = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            constraintLayout = null;
            visible = true;
        } else if (constraintLayout != null) {
            constraintLayout.removeAllViews();
            constraintLayout.setVisibility(View.GONE);
            constraintLayout = null;
            visible = true;
        }
        if (visible) {
            gameWallInterface.closeNativeAd();
            if (gridRecyclerViewAdapter != null) {
                gridRecyclerViewAdapter.onDestroy();
            }
            startLoadingAd();
        }
        DisplayObstructionsHelper.unregisterSafeAreaObserver(safeAreaObserver);
        gameWallInterface.onGameWallClose();
    }

    /**
     * Held in a field so that the same instance is passed to both register and unregister.
     */
    private DisplayObstructionsHelper.Observer safeAreaObserver = area -> handleDisplayObstruction(area);

    /**
     * At most one spinner exists, and repeat calls do nothing until hideDialogSpinner clears it.
     */
    public void showDialogSpinner() {
        if (dialogSpinner == null) {
            dialogSpinner = new GWDialogSpinner(activity);
            dialogSpinner.show();
        }
    }

    public void hideDialogSpinner() {
        if (dialogSpinner != null) {
            dialogSpinner.dismiss();
            dialogSpinner = null;
        }
    }

    /**
     * Each call inflates a new view tree and rebinds every view field, adapter and listener to it.
     * Only the latest layout's views are referenced afterwards.
     */
    private ConstraintLayout prepareNewLayout() {
        ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.gw_main_view, null, false);
        constraintLayout.setId(R.id.constraint_gamewall_main);

        recyclerView = constraintLayout.findViewById(R.id.recyclerview_main);
        headerView = constraintLayout.findViewById(R.id.headerview_main);
        closeButton = headerView.findViewById(R.id.imageview_header_close);
        notchPlaceholder = headerView.findViewById(R.id.linearlayout_notch_holder);
        notchFill = headerView.findViewById(R.id.imageview_header_notch);
        bannerContainer = headerView.findViewById(R.id.main_banner_view);
        headerContent = headerView.findViewById(R.id.header_content_main);
        headerTitle = headerView.findViewById(R.id.textview_header_title);
        headerShadow = headerView.findViewById(R.id.imageview_header_shadow);
        recyclerView.setHasFixedSize(true);
        closeButton.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.gw_btn_close));
        headerContent.setBackground(AppCompatResources.getDrawable(activity, R.drawable.gw_header_bg));
        // The cast holds because buildGWListBaseData creates an ArrayList.
        gridRecyclerViewAdapter = new GridRecyclerViewAdapter(activity, gwConfiguration, gwData, gameWallInterface, (ArrayList<GWBaseData>) buildGWListBaseData());
        recyclerView.setAdapter(gridRecyclerViewAdapter);
        // The banner is hidden first and then shown into this layout's container, so a banner
        // still attached elsewhere is released before being placed here.
        if (gwConfiguration.isShowAdBanner()) {
            gameWallInterface.hideGameWallAdBanner();
            notchPlaceholder.setVisibility(View.VISIBLE);
            gameWallInterface.showGameWallAdBanner(bannerContainer);
        }
        setHeaderParams();

        // Portrait uses a vertical list. Landscape uses a horizontal list with arrow buttons and
        // one-by-one snapping.
        LinearLayoutManager layoutManager;
        if (CommonUtils.isPortrait(activity)) {
            layoutManager = new LinearLayoutManager(activity.getApplicationContext());
        } else {
            layoutManager = new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            initializeLandscapeControls(constraintLayout);
        }
        recyclerView.setLayoutManager(layoutManager);

        // Passes the shadow drawable's minimum height to TopDecorator. The decoration is skipped
        // when the shadow view has no drawable.
        if (activity.getResources().getBoolean(R.bool.rounded_header)) {
            if (headerShadow.getDrawable() != null) {
                int shadowHeight = headerShadow.getDrawable().getMinimumHeight();
                recyclerView.addItemDecoration(new TopDecorator(shadowHeight));
            }
        }

        ImpressionTracker impressionTracker = new ImpressionTracker(layoutManager, gwConfiguration);
        recyclerView.addOnScrollListener(impressionTracker);


        closeButton.setOnClickListener(v -> {
            // The button is disabled at once so that repeated taps cannot trigger a second close
            // while this one runs. It stays disabled because the next show inflates a new button.
            closeButton.setEnabled(false);
            GameWallManager.gameWallInterface.onGameWallWillClose();
            CommonUtils.setFreshLoad(activity, true);
            EventHelper.onClose("close");
            if (activity.getResources().getBoolean(R.bool.enable_sound_effects)) {
                SoundPoolManager.getInstance().playClickSound();
            }
            hide();
        });

        return constraintLayout;
    }

    /**
     * A horizontal bias of 0.5 centres the title between its left and right constraints. Font
     * padding follows the shared button setting.
     */
    private void setHeaderParams() {
        if (activity.getResources().getBoolean(R.bool.rounded_header)) {
            headerShadow.setVisibility(View.VISIBLE);
        }
        if (activity.getResources().getBoolean(R.bool.header_text_center)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerTitle.getLayoutParams();
            params.horizontalBias = 0.5f;
            headerTitle.setLayoutParams(params);
        }
        headerTitle.setTypeface(CommonUtils.getFont(activity, true));
        headerTitle.setIncludeFontPadding(activity.getResources().getBoolean(R.bool.button_font_padding));
    }

    /**
     * The left arrow starts dimmed and disabled because the list opens at position 0. The right
     * arrow is only re-evaluated on the first scroll.
     */
    private void initializeLandscapeControls(ConstraintLayout layout) {
        scrollLeft = layout.findViewById(R.id.imageview_scroll_left);
        scrollRight = layout.findViewById(R.id.imageview_scroll_right);
        SnapHelperOneByOne snapHelper = new SnapHelperOneByOne();
        snapHelper.attachToRecyclerView(recyclerView);
        scrollLeft.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.gw_scroll_left));
        scrollRight.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.gw_scroll_right));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with 5 items: first visible 0 dims the left arrow, and first
                // visible 4 (count minus 1) dims the right arrow. Any position in between enables
                // both arrows.
                int visibleItem = getCurrentVisibleItem();
                if (visibleItem == 0) {
                    scrollLeft.setAlpha(0.5f);
                    scrollLeft.setEnabled(false);
                } else {
                    scrollLeft.setAlpha(1f);
                    scrollLeft.setEnabled(true);
                }
                if (visibleItem == recyclerView.getAdapter().getItemCount() - 1) {
                    scrollRight.setAlpha(0.5f);
                    scrollRight.setEnabled(false);
                } else {
                    scrollRight.setAlpha(1f);
                    scrollRight.setEnabled(true);
                }
            }
        });
        scrollLeft.setAlpha(0.5f);
        scrollLeft.setEnabled(false);
        // Each tap moves one item from the first visible position, matching the one-by-one snap.
        scrollRight.setOnClickListener(v -> recyclerView.smoothScrollToPosition(getCurrentVisibleItem() + 1));
        scrollLeft.setOnClickListener(v -> recyclerView.smoothScrollToPosition(getCurrentVisibleItem() - 1));
    }

    /**
     * The cast is valid because prepareNewLayout always installs a LinearLayoutManager.
     */
    private int getCurrentVisibleItem() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return linearLayoutManager.findFirstVisibleItemPosition();
    }


    /**
     * Called from the constructor path, initialize and hide(). Nothing is requested unless the
     * layout plans a native ad.
     */
    private void startLoadingAd() {
        if (isNativeAdInPlan()) {
            gameWallInterface.startLoadingNativeAd();
        }
    }

    /**
     * Invalid JSON leaves gwData untouched, but availability is still re-reported. After a
     * successful parse, the configuration's active mini game is synced from the data.
     */
    public void updateMinigames(String jsonArray) {
        Logger.debug(TAG, "Updating minigames data");
        JSONArray updateArray = getMiniGamesFromJson(jsonArray);
        if (updateArray != null) {
            gwData = new GWDataParser().parseMiniGame(gwData, updateArray, activity);
            gwConfiguration.setActiveMiniGame(gwData.getActiveMiniGame());
        }
        checkState();
    }

    /**
     * Returns null on a parse failure, and the caller treats that as "no update".
     */
    private JSONArray getMiniGamesFromJson(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            Logger.debug(TAG, "Failed to parse", e);
        }
        return null;
    }

    /**
     * A null JSON skips parsing and only re-reports availability.
     */
    public void updateGrid(JSONObject json) {
        Logger.debug(TAG, "Updating grid data");
        if (json != null) {
            initialize(json);
            gwData = parseGWData(json);
        }
        checkState();
    }

    /**
     * Writes the raw JSON to the "grid" preference before parsing, which is what
     * checkGridSharedPref restores on the next construction. The current gwData is handed to the
     * parser, and null input yields null.
     */
    private GWData parseGWData(JSONObject jsonObject) {
        Logger.debug(TAG, "Parsing GWData");
        if (jsonObject != null) {
            CommonUtils.setStringPreference(activity, "grid", jsonObject.toString());
            return gwDataParser.parseData(gwData, jsonObject, activity);
        } else {
            Logger.debug(TAG, "Input parameter at parseGWData is null");
        }
        return null;
    }

    /**
     * The saveSharedPref flag is forwarded. It is false when restoring from the cache and true for
     * live updates.
     */
    private GWConfiguration parseGWConfiguration(JSONObject jsonObject, boolean saveSharedPref) {
        Logger.debug(TAG, "Parsing GWConfiguration");
        if (jsonObject != null) {
            return gwConfigurationParser.parseData(jsonObject, saveSharedPref, isPortrait);
        } else {
            Logger.debug(TAG, "Input parameter at parseGWConfiguration is null");
        }
        return null;
    }

    /**
     * Runs in the constructor. If the cached string is not valid JSON, the default data and
     * configuration created there stay in place. parseGWData also writes the same string back to
     * the preference.
     */
    private void checkGridSharedPref() {
        String gridShared = CommonUtils.getStringPreference(activity, "grid");
        if (gridShared != null) {
            JSONObject gridJson;
            try {
                gridJson = new JSONObject(gridShared);
                gwData = parseGWData(gridJson);
                gwConfiguration = parseGWConfiguration(gridJson, false);
                if (gwConfiguration != null && gwConfiguration.isRewardEnabled() && !checkIfRewardExist()) {
                    gwData.getGwMiniGamesList().add(generateRewardData());
                }
            } catch (JSONException e) {
                Logger.debug(TAG, "Failed to parse configuration", e);
            }
        }
    }

    /**
     * Reads the whole R.raw.layout resource into a buffer sized by available() and decodes it as
     * UTF-8. It returns null on an IOException.
     */
    private String loadDummyLayoutFromAsset() {
        String json = "";
        try {
            InputStream inputStream = activity.getResources().openRawResource(R.raw.layout);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Logger.debug(TAG, "Dummy failed", ex);
            return null;
        }
        return json;
    }


    /**
     * Replaces pc.gWC.l in the given grid JSON with the array from the raw layout resource. It
     * returns the parsed object unchanged when pc is absent, and returns null when the input
     * itself does not parse.
     */
    private JSONObject addDummyLayoutToGrid(String initial) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try {
            jsonObject = new JSONObject(initial);
            jsonArray = new JSONArray(loadDummyLayoutFromAsset());
        } catch (JSONException e) {
            Logger.debug(TAG, "", e);
        }
        if (jsonObject != null && jsonArray != null) {
            JSONObject pc = jsonObject.optJSONObject("pc");
            if (pc != null) {
                JSONObject grid = pc.optJSONObject("gWC");
                try {
                    grid.put("l", jsonArray);
                    pc.put("gWC", grid);
                    jsonObject.put("pc", pc);
                } catch (JSONException e) {
                    Logger.debug(TAG, "", e);
                }
            }
        }
        return jsonObject;
    }

    /**
     * Returns true at the first VIDEO unit whose slot plan includes NATIVE_AD, and false when
     * there is no layout configuration. The cast relies on VIDEO units being VideoConfiguration.
     */
    boolean isNativeAdInPlan() {
        if (gwConfiguration.getLayoutConfiguration() != null) {
            for (int i = 0; i < gwConfiguration.getLayoutConfiguration().getUnitConfigurationsList().size(); i++) {
                if (gwConfiguration.getLayoutConfiguration().getUnitConfigurationsList().get(i).getUnitType() == UnitConfiguration.UnitType.VIDEO) {
                    VideoConfiguration videoUnit = (VideoConfiguration) gwConfiguration.getLayoutConfiguration().getUnitConfigurationsList().get(i);
                    if (videoUnit.getSlotPlanList().contains(UnitConfiguration.SlotPlan.NATIVE_AD)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setNativeAdClose() {
    }

    /**
     * A prepared ad stores its video id and a failed one clears it. Availability is then
     * re-reported through checkState.
     */
    public void setNativeAdLoaded(boolean isPrepared, String videoId) {
        if (isPrepared) {
            gwData.setNativeAdId(videoId);
        } else {
            gwData.setNativeAdId(null);
        }

        checkState();
    }

    public void setNativeAdAllowed(boolean isAllowed) {
        CommonUtils.setNativeAdAllowed(activity, isAllowed);
    }

    /**
     * Visibility is tied to constraintLayout, which showInDialog sets and hide() clears.
     */
    public boolean isGwVisible() {
        return constraintLayout != null;
    }

    /**
     * Always returns true, so the back press counts as handled even when the wall is not showing.
     */
    public boolean onBackPressed() {
        if (isGwVisible()) {
            gameWallInterface.onGameWallWillClose();
            CommonUtils.setFreshLoad(activity, true);
            hide();
        }
        return true;
    }

    public void toggleGameSoundSetting(boolean enabled) {
        CommonUtils.setBooleanPreference(activity, "soundEnabled", enabled);
    }

    /**
     * The offset is reset unless the wall is reopening after openMiniGame.
     */
    private void checkScrollRestore() {
        if (!miniGameOpening) {
            CommonUtils.resetListScrollOffset(activity);
        }
    }

    /**
     * The banner container's top margin and the notch fill's height both take the top inset. In
     * landscape the side insets are added to the arrows and the close button. For example, with
     * left 0, right 100 and a default margin of 16, the left arrow gets margins of 16 and 100 and
     * the right arrow gets 0 and 116. The close button's top margin is its fixed dimension, not
     * the inset.
     */
    private void handleDisplayObstruction(DisplaySafeArea area) {
        notchPlaceholder.setVisibility(View.VISIBLE);
        notchFill.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
        lParams.setMargins(0, area.getTop(), 0, 0);
        bannerContainer.setLayoutParams(lParams);
        notchFill.setImageDrawable(null);
        notchFill.getLayoutParams().height = area.getTop();
        notchFill.setBackgroundColor(activity.getResources().getColor(R.color.gw_header_notch_color));
        if (!CommonUtils.isPortrait(activity)) {
            ConstraintLayout.LayoutParams pLeft = (ConstraintLayout.LayoutParams) scrollLeft.getLayoutParams();
            pLeft.setMargins(area.getLeft() + activity.getResources().getDimensionPixelSize(R.dimen.gw_view_default_margin), 0, area.getRight(), 0);
            scrollLeft.setLayoutParams(pLeft);
            ConstraintLayout.LayoutParams pRight = (ConstraintLayout.LayoutParams) scrollRight.getLayoutParams();
            pRight.setMargins(area.getLeft(), 0, area.getRight() + activity.getResources().getDimensionPixelSize(R.dimen.gw_view_default_margin), 0);
            scrollRight.setLayoutParams(pRight);
            ConstraintLayout.LayoutParams pClose = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
            pClose.setMargins(area.getLeft(), activity.getResources().getDimensionPixelSize(R.dimen.gw_header_icon_close_margin_end), area.getRight() + activity.getResources().getDimensionPixelSize(R.dimen.gw_header_icon_close_margin_end), 0);
            closeButton.setLayoutParams(pClose);
        }
    }

    /**
     * The order sets the grid order: apps first, then mini games, then offers.
     */
    private List<GWBaseData> buildGWListBaseData() {
        List<GWBaseData> list = new ArrayList<>();
        list.addAll(gwData.getGwAppDataList());
        list.addAll(gwData.getGwMiniGamesList());
        list.addAll(gwData.getGwOfferDataList());
        return list;
    }

    @Override
    public void onEvent(int eventType, Object params) {
        switch (eventType) {
            case -1:
                if (gwData != null) {
                    gwData.checkItemsState(activity);
                    gwData.syncOffersAndApps();
                }
                if (isGwVisible()) {
                    EventHelper.onOpen();
                    if (bannerContainer != null) {
                        if (gwConfiguration.isShowAdBanner()) {
                            gameWallInterface.showGameWallAdBanner(bannerContainer);
                        }
                    }
                }
                break;
            case -7:
            case -2:
                if (isGwVisible()) {
                    if (gridRecyclerViewAdapter != null) {
                        gridRecyclerViewAdapter.onPause();
                    }
                    EventHelper.onClose("pause");
                }
                break;
            case -6:
                if (gridRecyclerViewAdapter != null) {
                    gridRecyclerViewAdapter.onDestroy();
                }
                break;
        }
    }
}
