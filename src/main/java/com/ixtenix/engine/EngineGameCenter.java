/*
 * Abstract base for the game-center part; its constructor takes the activity but stores nothing.
 */
package com.ixtenix.engine;

public abstract class EngineGameCenter {

    public EngineGameCenter(EngineHelper activity) {
    }
}
