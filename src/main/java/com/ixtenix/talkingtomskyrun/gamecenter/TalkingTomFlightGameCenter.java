/*
 * Builds the game's game center as a plain EngineGameCenter tied to the given engine activity.
 */
package com.ixtenix.talkingtomskyrun.gamecenter;

import com.ixtenix.engine.EngineGameCenter;
import com.ixtenix.engine.EngineHelper;

public class TalkingTomFlightGameCenter extends EngineGameCenter {

    public TalkingTomFlightGameCenter(EngineHelper activity) {
        super(activity);
    }
}
