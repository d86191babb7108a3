/*
 * A wall item of type MINI_GAME with two flags, event game and active, both false until a setter
 * changes them.
 */
package com.ixtenix.gamewall.data;

public class GWMiniGame extends GWBaseData {

    private boolean eventGame;
    /**
     * Set from outside, or computed by the GWRewardData subclass from the last reward time.
     */
    private boolean active;

    public GWMiniGame() {
        setType(ItemType.MINI_GAME);
    }

    public boolean isEventGame() {
        return eventGame;
    }

    public void setEventGame(boolean eventGame) {
        this.eventGame = eventGame;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
