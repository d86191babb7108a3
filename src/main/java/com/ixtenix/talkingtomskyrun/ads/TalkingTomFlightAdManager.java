/*
 * Ad manager bound to the engine activity: construction clears the offline ad background resource,
 * and app id setup does nothing.
 */
package com.ixtenix.talkingtomskyrun.ads;

import com.ixtenix.engine.EngineHelper;
import com.ixtenix.engine.ads.EngineAdManager;
import com.ixtenix.talkingfriends.ad.AdParams;

public class TalkingTomFlightAdManager extends EngineAdManager {

    public TalkingTomFlightAdManager(EngineHelper activity) {
        super(activity);
        AdParams.O7Offline.bgndRes = null;
    }

    @Override
    protected void onAppIdsSetup() {

    }
}
