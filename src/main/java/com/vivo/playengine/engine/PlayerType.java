package com.vivo.playengine.engine;

/**
 * The engine a player wrapper runs on.
 */
public enum PlayerType {
    UNITED_PLAYER
}
