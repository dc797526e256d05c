package com.norsabex.flightsdk.business.utils;

import android.content.Context;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.hiboard.JumpUtils;
import com.norsabex.flightsdk.common.LogTool;

import java.util.List;

/**
 * Clicks on the flight widget: the card opens the flight detail, the board button the boarding
 * pass, the seat button check-in, each through the card's jump link of that key.
 */
public class NorsabexWidgetClickUtil {
    private static final String TAG = "NorsabexWidgetClickUtil";
    private static final String KEY_DETAIL = "activityDetail";
    private static final String KEY_BOARDING_PASS = "boardingPass";
    private static final String KEY_CHECK_IN = "chedkIn";

    public static void clickRemoteViewCard(Context context, List<JumpBean> jumpBeans) {
        open(context, jumpBeans, KEY_DETAIL);
    }

    public static void clickRemoteViewBoard(Context context, List<JumpBean> jumpBeans) {
        open(context, jumpBeans, KEY_BOARDING_PASS);
    }

    public static void clickRemoteViewSeat(Context context, List<JumpBean> jumpBeans) {
        open(context, jumpBeans, KEY_CHECK_IN);
    }

    private static void open(Context context, List<JumpBean> jumpBeans, String key) {
        String link = AssistantCardUtils.getJumpLink(jumpBeans, key);
        LogTool.d(TAG, "open " + key + " found:" + (link != null));
        JumpUtils.jumpDeeplink4Norsabex(link, context);
    }
}
