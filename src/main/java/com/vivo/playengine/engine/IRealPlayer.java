package com.vivo.playengine.engine;

/**
 * A player wrapper as its manager sees it: its engine, its state and the page events it follows.
 */
public interface IRealPlayer {

    PlayerType getPlayType();

    /** True once the wrapper has let go of its player. */
    boolean isRelease();

    /** Another wrapper takes this wrapper's player. */
    void onPlayerBusy();

    void onActivityPause();

    void onActivityResume();

    void onActivityDestory();

    /** The content id of the pending asynchronous prepare, "" when there is none. */
    String getPrepareAsyncContentId();
}
