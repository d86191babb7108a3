/*
 * Mutable game wall settings, filled by GWConfigurationParser from the grid JSON and read by the
 * adapter and its holders. Only the category position limit has a non-zero default, chosen by
 * orientation at construction. The other flags and numbers default to false or 0, and the layout
 * and the active mini game default to null.
 */
package com.ixtenix.gamewall.configuration;

import com.ixtenix.gamewall.data.GWMiniGame;

public class GWConfiguration {

    private boolean rewardEnabled;
    /**
     * Stored as parsed from rI, or 0 when the key is absent; no unit is applied here.
     */
    private int rewardInterval;
    private boolean showAdBanner;
    private int categoryMaxPositions;
    private boolean showCpIconAdLabel;
    private LayoutConfiguration layoutConfiguration;
    /**
     * GWConfigurationParser does not set this, so it stays null until setActiveMiniGame is called.
     */
    private GWMiniGame activeMiniGame;

    public GWConfiguration(boolean isPortrait) {
        // Portrait allows 4 positions and landscape 3; the parser keeps this value when the JSON
        // has no cMP key.
        categoryMaxPositions = isPortrait ? 4 : 3;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public void setRewardEnabled(boolean rewardEnabled) {
        this.rewardEnabled = rewardEnabled;
    }

    public int getRewardInterval() {
        return rewardInterval;
    }

    public void setRewardInterval(int rewardInterval) {
        this.rewardInterval = rewardInterval;
    }

    public boolean isShowAdBanner() {
        return showAdBanner;
    }

    public void setShowAdBanner(boolean showAdBanner) {
        this.showAdBanner = showAdBanner;
    }

    public int getCategoryMaxPositions() {
        return categoryMaxPositions;
    }

    public void setCategoryMaxPositions(int categoryMaxPositions) {
        this.categoryMaxPositions = categoryMaxPositions;
    }

    public boolean isShowCpIconAdLabel() {
        return showCpIconAdLabel;
    }

    public void setShowCpIconAdLabel(boolean showCpIconAdLabel) {
        this.showCpIconAdLabel = showCpIconAdLabel;
    }

    /** Null until a grid was parsed. */
    public LayoutConfiguration getLayoutConfiguration() {
        return layoutConfiguration;
    }

    public void setLayoutConfiguration(LayoutConfiguration layoutConfiguration) {
        this.layoutConfiguration = layoutConfiguration;
    }

    public GWMiniGame getActiveMiniGame() {
        return activeMiniGame;
    }

    public void setActiveMiniGame(GWMiniGame activeMiniGame) {
        this.activeMiniGame = activeMiniGame;
    }
}
