package com.vivo.framework.location.timetick;

/**
 * TimeTick calls this from its broadcast receiver for each delivered tick.
 */
public interface ITimeTickListener {
    /**
     * Called on every scheduled time tick.
     */
    void onTimeTick();
}
