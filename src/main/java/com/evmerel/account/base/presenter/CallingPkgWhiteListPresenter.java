/*
 * Checks a calling package name and reports the outcome to a listener; a null or empty name is
 * reported as allowed right away, without any download.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.vivo.utils.VALog;

public class CallingPkgWhiteListPresenter {
    private static final String TAG = "CallingPkgWhiteListPresenter";

    /**
     *
     * @param callingPkgName null或者空时直接返回success
     */
    public static void downloadCallingPkgList(final String callingPkgName, final OnCallingPkgListListener listener) {

        VALog.i(TAG, "-------------downloadCallingPkgList()----------callingPkgName="+callingPkgName);
        // TextUtils.isEmpty treats both null and "" as empty, so either value is passed back
        // unchanged with true.
        if (TextUtils.isEmpty(callingPkgName)) {
            if (listener != null) {
                listener.onCallingPkgResult(callingPkgName, true);
            }
            return;
        }

    }

    public interface OnCallingPkgListListener {
        void onCallingPkgResult(String callingPkgName, boolean isInWhiteList);
    }

}
