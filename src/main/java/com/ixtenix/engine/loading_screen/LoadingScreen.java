/*
 * Contract for the startup loading screen: createView builds its view for the given parent, then
 * the tip, progress value and progress text can be updated until hide.
 */
package com.ixtenix.engine.loading_screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LoadingScreen {

    View createView(LayoutInflater layoutInflater, ViewGroup parent);

    void setTip(String tip, Integer fontColor, Integer outlineColor);

    void setProgressValue(float progressValue);

    void setProgressText(String progressTxt, Integer textColor, Integer outlineColor);

    void hide();
}
