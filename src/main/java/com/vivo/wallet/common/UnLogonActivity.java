/*
 * Routed activity that receives a wallet logon error code and message and passes them to
 * walletLogonStatusError. It finishes when a WalletLogonEvent arrives or when logon is
 * interrupted. When paused with a logon verify dialog or the multi-device dialog still up, it
 * posts WalletLogonErrorEvent.
 */
package com.vivo.wallet.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.wallet.common.event.WalletLogonErrorEvent;
import com.vivo.wallet.common.event.WalletLogonEvent;
import com.vivo.wallet.common.utils.WLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/login/unlogon_activity")
public class UnLogonActivity extends BaseActivity{
    private static final String TAG = "UnLogonActivity";
    /**
     * WalletLogoTransferActivity uses these two keys to pass the failing code and message.
     */
    public static final String ERROR_CODE_KEY = "errorcode";
    public static final String ERROR_MSG_KEY = "errorMsg";
    private String mErrorCode;
    private String mErrorMsg;

    @Override
    protected String getRequestTag() {
        return TAG;
    }

    @Override
    protected boolean isNeedFinishByLogonError() {
        return false;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        WLog.d(TAG,"wallet unlogon onCreate");
        initLogonError();
    }

    private void initLogonError() {
        mErrorCode = getIntent().getStringExtra(ERROR_CODE_KEY);
        mErrorMsg = getIntent().getStringExtra(ERROR_MSG_KEY);
        // Both values are required; if either is missing or empty, the activity closes without
        // showing anything.
        if (TextUtils.isEmpty(mErrorCode) || TextUtils.isEmpty(mErrorMsg)) {
            finish();
            return;
        }
        walletLogonStatusError(mErrorCode, mErrorMsg);
    }

    /**
     * 登录成功（后续主要处理，业务各自接受）
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logonSuccess( WalletLogonEvent event) {
        finish();
    }

    @Override
    protected void logonTnterrupt() {
        super.logonTnterrupt();
        finish();
    }

    @Override
    public void onPause() {
        // Because && binds tighter than ||, this reads as: (verify dialog present with a dialog
        // and not flagged dismissed) or (multi-device dialog showing).
        if (getLogonVerifyDialog() != null && getLogonVerifyDialog().getDialog() != null && !isSmsCodeDialogDismissFlag() || getMultiDevicesDialog() != null && getMultiDevicesDialog().isShowing()){
            EventBus.getDefault().post(new WalletLogonErrorEvent());
        }
        super.onPause();
    }
}
