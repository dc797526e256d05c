package com.vivo.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vivo.framework.CommonInit;
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.framework.common.CommonSharePreference;

/**
 * Started when the privacy policy is opened from a consent screen: if the user withdraws consent
 * on the policy page (which sends {@link #ACTION_CANCEL_PRIVACY}), the stored consent is removed.
 * It listens once.
 */
public class CancelPrivacyHelper {
    private static final String TAG = "CancelPrivacyHelper";
    public static final String ACTION_CANCEL_PRIVACY = "com.vivo.health.action.CANCEL_PRIVACY";

    private static BroadcastReceiver sRegisteredReceiver;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "privacy consent withdrawn");
            CommonSharePreference.getInstance().setPrivacyAgreement(false);
            CommonMultiProcessKeyValueUtil.putBoolean(CommonMultiProcessKeyValueUtil.KEY_PRIVACY_AGREE, false);
            CommonMultiProcessKeyValueUtil.putBoolean(CommonMultiProcessKeyValueUtil.KEY_NET_AGREE, false);
            CommonMultiProcessKeyValueUtil.putBoolean(PrivacyUtils.KEY_PRIVACY_32000_AGREE, false);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };

    public void start() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(CommonInit.application);
        if (sRegisteredReceiver != null) {
            manager.unregisterReceiver(sRegisteredReceiver);
        }
        sRegisteredReceiver = receiver;
        manager.registerReceiver(receiver, new IntentFilter(ACTION_CANCEL_PRIVACY));
    }

    /** Same as {@link #start()}, for the policy link of a consent dialog. */
    public void onPrivacyPolicyClick() {
        start();
    }
}
