package com.ixtenix.talkingfriends.ui.state;

/**
 * Hands the views' UI actions to the current state's listener.
 */
public class UiStateManager {

    public interface Listener {
        void onAction(int actionId, Object data);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void fireAction(int actionId, Object data) {
        listener.onAction(actionId, data);
    }
}
