/*
 * A callback pair telling a listener when it is activated and when it is deactivated.
 */
package com.ixtenix.funnetworks.ui.event;

public interface ActivateListener {

    void onActivate();

    void onDeactivate();
}
