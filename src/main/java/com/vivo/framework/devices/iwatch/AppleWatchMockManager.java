/*
 * Holds one process-wide on/off flag, true by default, read through isEnabled.
 */
package com.vivo.framework.devices.iwatch;

public class AppleWatchMockManager {

    public boolean enabled = true;

    public static class Holder {
        /**
         * Created when Holder is first used.
         */
        public static AppleWatchMockManager instance = new AppleWatchMockManager();

        //设计为全局单例
        public static AppleWatchMockManager getInstance() {
            return instance;
        }
    }

    public static AppleWatchMockManager getInstance() {
        return AppleWatchMockManager.Holder.getInstance();
    }

    public AppleWatchMockManager() {

    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
