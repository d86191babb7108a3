/*
 * Builds the app's parts in onCreate, shows a loading screen and forwards permission and game-wall
 * callbacks to the engine as string messages through UnityPlayer. Subclasses supply the store
 * settings, the game-center part and the ad manager through three abstract methods. onCreate calls
 * these once, after the service locator, remote config manager and tracker exist. One tracker
 * instance is handed to the purchase, game-wall and permission parts. The getters return the
 * fields set in onCreate and give null before it runs.
 */
package com.ixtenix.engine;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.JsonObject;
import com.ixtenix.engine.ads.EngineAdManager;
import com.ixtenix.engine.loading_screen.DefaultLoadingScreen;
import com.ixtenix.engine.loading_screen.LoadingScreen;
import com.ixtenix.engine.purchases.PurchaseManagerWrapper;
import com.ixtenix.engine.store.settings.BaseStoreSettings;
import com.ixtenix.funnetworks.analytics.bigquery.BigQueryTracker;
import com.ixtenix.funnetworks.permission.Permission;
import com.ixtenix.funnetworks.permission.PermissionController;
import com.ixtenix.funnetworks.permission.PermissionsResultCallback;
import com.ixtenix.funnetworks.remoteconfig.domain.RemoteConfigManager;
import com.ixtenix.funnetworks.servicelocator.ServiceLocator;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.funnetworks.ui.obstructions.DisplaySafeArea;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gamewall.GameWallInterface;
import com.ixtenix.gamewall.GameWallManager;
import com.ixtenix.talkingfriends.billing.impl.PurchaseManagerImpl;
import com.ixtenix.talkingfriends.event.EventBus;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

/**
 * The start of the app: onCreate creates and joins every part once, and the engine reaches them
 * through the getters.
 */
public abstract class EngineHelper extends Activity implements GameWallInterface, PermissionsResultCallback {

    private static final String TAG = EngineHelper.class.getSimpleName();
    /**
     * Name of the engine object that receives every message this class sends.
     */
    private static final String NATIVE_INTERFACE = "NativeInterface";

    public static String APP_NAME_COMPACT;
    public static String DEV_EMAIL;

    /**
     * This is read only at the end of onCreate. A subclass must set it false before then, for
     * example in its constructor, to leave the volume keys on their default stream.
     */
    protected boolean wantAudioManager = true;
    protected BaseStoreSettings settings;

    private BigQueryTracker bigQueryTracker;
    private EngineGameCenter engineGameCenter;
    private EngineAdManager engineAdManager;
    private PurchaseManagerWrapper purchaseManagerWrapper;
    private GameWallManager gameWallManager;
    private PermissionController permissionController;
    private RemoteConfigManager remoteConfigManager;
    private LoadingScreen loadingScreen;

    public abstract BaseStoreSettings getSettings();

    public abstract EngineGameCenter getEngineGameCenterImpl();

    public abstract EngineAdManager getEngineAdManagerImpl();

    /**
     * Static so that classes without a reference to the activity, such as the ad manager, can
     * send; target is the engine object, and method is the method called on it with message.
     */
    public static void sendMessage(String target, String method, String message) {
        UnityPlayer.UnitySendMessage(target, method, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service locator is set up first because the next line reads the remote config
        // manager from it.
        ServiceLocator.onApplicationCreate(this);
        remoteConfigManager = ServiceLocator.getRemoteConfigManager();
        // Created before the three parts that take it as an argument, so none of them is built
        // with a null tracker.
        bigQueryTracker = new BigQueryTracker(this);
        settings = getSettings();
        // The subclass factories run here, so while they run the purchase, game-wall and
        // permission fields are still null.
        engineGameCenter = getEngineGameCenterImpl();
        engineAdManager = getEngineAdManagerImpl();
        // PurchaseManagerImpl is passed as a lambda, so it is not constructed here; it is built
        // only when the wrapper calls that lambda.
        purchaseManagerWrapper = new PurchaseManagerWrapper(this,
                () -> new PurchaseManagerImpl(this, EventBus.getInstance(), bigQueryTracker));
        // This activity implements GameWallInterface, and the game-wall callbacks below forward
        // each event to the engine.
        gameWallManager = new GameWallManager(this, this, bigQueryTracker);
        permissionController = new PermissionController(this, bigQueryTracker, this);

        // A new FrameLayout holding only the loading screen's view becomes the content view; the
        // field keeps the screen for later tip, progress and hide calls.
        FrameLayout content = new FrameLayout(this);
        loadingScreen = new DefaultLoadingScreen();
        content.addView(loadingScreen.createView(getLayoutInflater(), content));
        setContentView(content);

        // On each inset dispatch the safe area becomes the per-side maximum of the system-bar and
        // cutout insets in pixels: a 24 px status bar and an 80 px top cutout give top 80.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
            Insets area = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            DisplayObstructionsHelper.setSafeArea(new DisplaySafeArea(area.left, area.top, area.right, area.bottom));
            // Passing the insets on keeps the decor view's default inset handling instead of
            // consuming them here.
            return ViewCompat.onApplyWindowInsets(v, insets);
        });

        if (wantAudioManager) {
            // The hardware volume keys then change the music stream while this activity is in
            // front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback calls super first, then fires its own negative event id with no
        // payload on the shared EventBus.
        EventBus.getInstance().fireEvent(-1, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().fireEvent(-2, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().fireEvent(-7, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().fireEvent(-6, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform result goes unchanged to the permission controller built in onCreate.
        permissionController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsResult(Permission permission, boolean granted) {
        // The engine gets JSON such as {"permission":"Camera","granted":true}, which uses the
        // engine-side name from Permission rather than the Android permission string.
        JsonObject result = new JsonObject();
        result.addProperty("permission", permission.getEnginePermission());
        result.addProperty("granted", granted);
        sendMessage(NATIVE_INTERFACE, "_OnPermissionResult", result.toString());
    }

    @Override
    public void onGameWallAvailable(boolean available) {
        // Booleans are sent as the strings "true" or "false".
        sendMessage(NATIVE_INTERFACE, "_OnGameWallAvailable", String.valueOf(available));
    }

    @Override
    public void onRewardActive(boolean active) {
        sendMessage(NATIVE_INTERFACE, "_OnGameWallRewardActive", String.valueOf(active));
    }

    @Override
    public void onMiniGameClick(String id) {
        sendMessage(NATIVE_INTERFACE, "_OnGameWallMiniGameClick", id);
    }

    @Override
    public void onGameWallWillClose() {
        // Close events carry no data, so the message is an empty string.
        sendMessage(NATIVE_INTERFACE, "_OnGameWallWillClose", "");
    }

    @Override
    public void onGameWallClose() {
        sendMessage(NATIVE_INTERFACE, "_OnGameWallClose", "");
    }

    // This game has no native or banner ad network: these calls are only logged.
    @Override
    public void startLoadingNativeAd() {
        Logger.debug(TAG, "startLoadingNativeAd: no native ad network");
    }

    @Override
    public void closeNativeAd() {
        Logger.debug(TAG, "closeNativeAd: no native ad network");
    }

    @Override
    public void showGameWallAdBanner(ViewGroup container) {
        Logger.debug(TAG, "showGameWallAdBanner: no banner ad network");
    }

    @Override
    public void hideGameWallAdBanner() {
        Logger.debug(TAG, "hideGameWallAdBanner: no banner ad network");
    }

    @Override
    public void showNativeAd(Map<String, View> adViews, Map<String, Object> params) {
        Logger.debug(TAG, "showNativeAd: no native ad network");
    }

    public PurchaseManagerWrapper getPurchaseManagerWrapper() {
        return purchaseManagerWrapper;
    }

    public GameWallManager getGameWallManager() {
        return gameWallManager;
    }

    public PermissionController getPermissionController() {
        return permissionController;
    }

    public EngineAdManager getEngineAdManager() {
        return engineAdManager;
    }

    public EngineGameCenter getEngineGameCenter() {
        return engineGameCenter;
    }

    public BigQueryTracker getBigQueryTracker() {
        return bigQueryTracker;
    }

    public LoadingScreen getLoadingScreen() {
        return loadingScreen;
    }

    public RemoteConfigManager getRemoteConfigManager() {
        return remoteConfigManager;
    }
}
