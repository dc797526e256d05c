package com.vivo.health.devices.watch.gps;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;

/**
 * State of a sport the phone runs for the watch (phone to watch): idle, running or paused, kept
 * across restarts of the process. A state older than MAX_AGE_MS is taken as a sport that ended
 * while the process was gone.
 */
public class P2WSportStateManager {

    private static final String TAG = "P2WSportStateManager";
    static final String KEY_STATE = "p2w_sport_state";
    static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;

    private static final P2WSportStateManager INSTANCE = new P2WSportStateManager();

    private volatile int state = STATE_IDLE;
    private volatile long stateTime;

    public static P2WSportStateManager instance() {
        return INSTANCE;
    }

    /**
     * Restores the stored state ("state:millis").
     */
    public void init() {
        String stored = SPUtil.get(KEY_STATE, "");
        int split = stored.indexOf(':');
        if (split > 0) {
            try {
                int storedState = Integer.parseInt(stored.substring(0, split));
                long storedTime = Long.parseLong(stored.substring(split + 1));
                if (System.currentTimeMillis() - storedTime < MAX_AGE_MS) {
                    state = storedState;
                    stateTime = storedTime;
                }
            } catch (NumberFormatException e) {
                LogUtils.w(TAG, "bad stored state:" + stored);
            }
        }
        if (state == STATE_IDLE) {
            SPUtil.put(KEY_STATE, "");
        }
        LogUtils.d(TAG, "init state:" + state);
    }

    public void setState(int newState) {
        state = newState;
        stateTime = System.currentTimeMillis();
        SPUtil.put(KEY_STATE, newState == STATE_IDLE ? "" : newState + ":" + stateTime);
    }

    public int getState() {
        return state;
    }

    public boolean isSportActive() {
        return state != STATE_IDLE;
    }
}
