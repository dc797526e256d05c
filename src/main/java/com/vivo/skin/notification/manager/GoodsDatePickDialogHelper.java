/*
 * Pairs labels from the goods_tips_day string array with day counts in dayOptions by shared index,
 * and passes dialog item clicks, carrying those pairs, to an IGoodsDayPickListener.
 */
package com.vivo.skin.notification.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.vivo.framework.utils.LogUtils;
import com.vivo.skin.R;

import java.util.ArrayList;

public class GoodsDatePickDialogHelper {
    /**
     * An out-of-range index logs and returns null, so callers must check for null; for example,
     * index 2 yields the third label with 30 days.
     */
    public static ClickItem getItem(Context context, int index) {
        String[] gtd = context.getResources().getStringArray(R.array.goods_tips_day);
        if (index >= 0 && index < gtd.length) {
            return new ClickItem(gtd[index], dayOptions[index]);
        } else {
            LogUtils.d("GoodsDatePickDialogHelper", "getItem index outOfSize, size = " + gtd.length + " index = " + index);
            return null;
        }
    }
    /**
     * Indexed in step with goods_tips_day, at positions 0 to 4.
     */
    public static final int[] dayOptions = new int[]{7, 15, 30, 60, 90};

    public static class ClickItem {
        public String str;
        public int day;
        public ClickItem(String str, int day) {
            this.str = str;
            this.day = day;
        }
    }

    //点击响应
    public interface IGoodsDayPickListener {
        void onDaySelected(int index, String itemStr, int day);
    }

    static class DayItemClickListener implements DialogInterface.OnClickListener {
        public ArrayList items;
        public GoodsDatePickDialogHelper.IGoodsDayPickListener listener;

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            // items must hold a ClickItem at dialog position i, or the cast throws.
            GoodsDatePickDialogHelper.ClickItem clickItem = (GoodsDatePickDialogHelper.ClickItem) this.items.get(i);
            //拿到GoodsDayPickListener，有选择的情况下给出选择的回调
            if (this.listener != null) {
                // With no listener set, the click is ignored.
                this.listener.onDaySelected(i, clickItem.str, clickItem.day);
            }
        }
    }
}
