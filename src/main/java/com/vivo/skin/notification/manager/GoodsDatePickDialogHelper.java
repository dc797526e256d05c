package com.vivo.skin.notification.manager;

import android.content.Context;

import com.vivo.framework.utils.LogUtils;
import com.vivo.skin.R;

public class GoodsDatePickDialogHelper {
    public static ClickItem getItem(Context context, int i) {
        String[] gtd = context.getResources().getStringArray(R.array.goods_tips_day);
        if (i >= 0 && i < gtd.length) {
            // Labels pair with dayOptions by position, e.g. index 2 gives the third label and 30
            // days.
            return new ClickItem(gtd[i], dayOptions[i]);
        } else {
            LogUtils.d("GoodsDatePickDialogHelper", "getItem index outOfSize, size = " + gtd.length + " index = " + i);
            // A negative or too-large index is logged and yields null.
            return null;
        }
    }
    public static final int[] dayOptions = new int[]{7, 15, 30, 60, 90};

    public static class ClickItem {
        public String str;
        public int day;
        public ClickItem(String str, int i) {
            this.str = str;
            this.day = i;
        }
    }

    //点击响应
    public interface IGoodsDayPickListener {
        void onDaySelected(int i, String itemStr, int day);
    }
}
