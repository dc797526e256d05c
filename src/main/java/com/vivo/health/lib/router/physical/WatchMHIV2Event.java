package com.vivo.health.lib.router.physical;

import java.util.ArrayList;

/**
 * High-intensity exercise intervals (MHI) synced from the watch.
 */
public class WatchMHIV2Event {

    public final ArrayList<MHIV2EventBean> mhiv2EventBeans;

    public WatchMHIV2Event(ArrayList<MHIV2EventBean> mhiv2EventBeans) {
        this.mhiv2EventBeans = mhiv2EventBeans == null ? new ArrayList<>() : mhiv2EventBeans;
    }

    @Override
    public String toString() {
        return "WatchMHIV2Event{" + mhiv2EventBeans + '}';
    }

    /** One interval: start and end in milliseconds, the kind of exercise and why it was recorded. */
    public static class MHIV2EventBean {
        public long start;
        public long end;
        public int type;
        public int reason;

        public MHIV2EventBean(long start, long end, int type, int reason) {
            this.start = start;
            this.end = end;
            this.type = type;
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "MHIV2EventBean{" + "start=" + start + ", end=" + end + ", type=" + type + ", reason=" + reason + '}';
        }
    }
}
