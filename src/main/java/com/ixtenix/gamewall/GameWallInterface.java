package com.ixtenix.gamewall;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * What the game wall tells its host: availability, reward, mini-game clicks, closing, and the
 * native-ad and banner requests.
 */
public interface GameWallInterface {

    void onGameWallAvailable(boolean available);

    void onRewardActive(boolean active);

    void onMiniGameClick(String id);

    void onGameWallWillClose();

    void onGameWallClose();

    void startLoadingNativeAd();

    void closeNativeAd();

    void showGameWallAdBanner(ViewGroup container);

    void hideGameWallAdBanner();

    void showNativeAd(Map<String, View> adViews, Map<String, Object> params);
}
