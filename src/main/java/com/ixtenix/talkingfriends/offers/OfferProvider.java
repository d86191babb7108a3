/*
 * Holds the Offer type, an immutable value with a name, description, gold coin reward, icon URL
 * and click URL.
 */
package com.ixtenix.talkingfriends.offers;

public class OfferProvider {

    public static class Offer {

        private final String name;
        private final String description;
        /**
         * Whole gold coins, shown in the row's earn text.
         */
        private final int rewardGoldCoins;
        /**
         * WardrobeOfferItemView fills only the name, description and reward; the icon and click
         * URLs are not used there.
         */
        private final String iconUrl;
        private final String clickUrl;

        public Offer(String name, String description, int rewardGoldCoins, String iconUrl, String clickUrl) {
            this.name = name;
            this.description = description;
            this.rewardGoldCoins = rewardGoldCoins;
            this.iconUrl = iconUrl;
            this.clickUrl = clickUrl;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getRewardGoldCoins() {
            return rewardGoldCoins;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }
}
