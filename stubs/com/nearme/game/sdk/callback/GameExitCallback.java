package com.nearme.game.sdk.callback;

/**
 * Stand-in for the nearme (OPPO) game SDK's exit callback,
 * which is not rebuilt: called when the player confirms leaving the game.
 */
public interface GameExitCallback {
    void exitGame();
}
