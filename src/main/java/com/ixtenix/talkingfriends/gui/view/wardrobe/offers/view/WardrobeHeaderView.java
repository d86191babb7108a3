/*
 * Child views are looked up in onFinishInflate, so the view must be inflated from a layout that
 * contains those ids before any other method runs. init connects the price line click to the given
 * UiStateManager. The remaining methods only change the visibility, clickability or enabled state
 * of the cached children.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.R;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

/**
 * The wardrobe's top bar: a header text and the price line with the gold coin balance. A click on
 * the price line fires ACTION_PRICE_LINE_CLICK.
 */
public class WardrobeHeaderView extends LinearLayout {

    /**
     * Action id 2, while WardrobeOfferItemView uses 1, so the state manager can tell the two
     * clicks apart.
     */
    public static final int ACTION_PRICE_LINE_CLICK = 2;

    private TextView headerText;
    private View currencyLayout;
    private TextView balanceText;

    public WardrobeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerText = findViewById(R.id.wardrobeHeaderText);
        currencyLayout = findViewById(R.id.wardrobeHeaderCurrencyLayout);
        balanceText = findViewById(R.id.wardrobeHeaderBalance);
    }

    public void init(UiStateManager uiStateManager) {
        // The payload is null, so the action id alone identifies the click.
        currencyLayout.setOnClickListener(v -> uiStateManager.fireAction(ACTION_PRICE_LINE_CLICK, null));
    }

    public void showCurrentGoldCoinsBalance(boolean show) {
        // GONE rather than INVISIBLE, so the balance gives up its space when hidden.
        balanceText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCurrentGoldCoinsBalance(int balance) {
        balanceText.setText(String.valueOf(balance));
    }

    public void setPriceLineClickable(boolean clickable) {
        // setOnClickListener also sets clickable to true, so calling init after this makes the
        // line clickable again.
        currencyLayout.setClickable(clickable);
    }

    public void hideCurrencyLayout() {
        currencyLayout.setVisibility(GONE);
    }

    public void showHeaderText() {
        headerText.setVisibility(VISIBLE);
    }

    public void onActivate() {
        // Enabled and clickable are checked separately, and a click fires only when both allow it.
        currencyLayout.setEnabled(true);
    }

    public void onDeactivate() {
        currencyLayout.setEnabled(false);
    }
}
