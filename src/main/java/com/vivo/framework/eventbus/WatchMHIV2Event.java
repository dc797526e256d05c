/*
 * Wraps a list of beans, each holding start, end, type, reason and a derived cost; both classes
 * implement IParcelData, are marked @Keep and have a no-argument constructor.
 */
package com.vivo.framework.eventbus;

import androidx.annotation.Keep;

import com.vivo.callee.util.IParcelData;

import java.util.ArrayList;

@Keep
public class WatchMHIV2Event implements IParcelData {
    public ArrayList<WatchMHIV2Event.MHIV2EventBean> mhiv2EventBeans;

    public WatchMHIV2Event() {

    }

    public WatchMHIV2Event(ArrayList<WatchMHIV2Event.MHIV2EventBean> mhiv2EventBeans) {
        this.mhiv2EventBeans = mhiv2EventBeans;
    }
    @Keep
    public static class MHIV2EventBean implements IParcelData {
        public long start;
        public long end;
        public int type;
        public long cost;
        public int reason;

        public MHIV2EventBean() {

        }
        /**
         * cost is end minus start, so start 1000 and end 4000 give 3000; the no-argument
         * constructor leaves cost at 0.
         */
        public MHIV2EventBean(long start, long end, int type, int reason) {
            this.start = start;
            this.end = end;
            this.type = type;
            this.cost = end - start;
            this.reason = reason;
        }

    }
}
