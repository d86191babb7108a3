/*
 * Sets up the game's launch activity on the engine base class. Before super.onCreate runs,
 * onCreate sets build, vendor and store configuration and turns off the audio manager, so these
 * values are in place during the base class setup. It keeps the screen on, and it requests
 * portrait orientation on every resume. It supplies the engine with lazily created settings and
 * game-specific game center and ad manager instances.
 */
package com.ixtenix.talkingtomskyrun;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixtenix.engine.EngineGameCenter;
import com.ixtenix.engine.EngineHelper;
import com.ixtenix.engine.ads.EngineAdManager;
import com.ixtenix.engine.store.settings.BaseStoreSettings;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.talkingtomskyrun.ads.TalkingTomFlightAdManager;
import com.ixtenix.talkingtomskyrun.gamecenter.TalkingTomFlightGameCenter;
import com.ixtenix.talkingtomskyrun.settings.AppSettings;

public class TalkingTomFlightNativeActivity extends EngineHelper {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.DEBUG = false;
        AppConfig.setO7BuildType("release");
        AppConfig.BUILD_VENDOR = "google";
        AppConfig.STORE_GROUP = "googleplay";
        AppConfig.REMOTE_CONFIG_ID = "";
        APP_NAME_COMPACT = "TalkingTomFlyRun";
        DEV_EMAIL = "support@company.example";

        // Assigned before super.onCreate, like the configuration above, so the base setup sees it.
        wantAudioManager = false;

        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume rather than once, so portrait is requested again after the
        // activity returns to the foreground.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public BaseStoreSettings getSettings() {
        // Created on first request and cached in the inherited field, so later calls return the
        // same instance.
        if (settings == null) {
            settings = new AppSettings();
        }
        return settings;
    }

    @Override
    public EngineGameCenter getEngineGameCenterImpl() {
        // A new instance on each call; nothing here caches it.
        return new TalkingTomFlightGameCenter(this);
    }

    @Override
    public EngineAdManager getEngineAdManagerImpl() {
        return new TalkingTomFlightAdManager(this);
    }
}
