/*
 * Receives callbacks from the WeChat Open SDK when the app is reopened from WeChat. It turns a
 * share response's error code into a cancel, success or failure Result, tags that Result with a
 * platform type and dispatches it to the share module. onCreate builds the API object and passes
 * the launching intent to handleIntent, which calls back into onResp. Login responses
 * (SendAuth.Resp) are only logged, and the activity finishes after any response.
 */
package com.vivo.health.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.share.IModuleShare;
import com.vivo.health.lib.router.share.Result;
import com.vivo.health.share.ShareManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The false third argument turns off the SDK's signature check; api must be assigned
        // before handleIntent runs.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp instanceof SendAuth.Resp) {
                    LogUtils.d(TAG, "");
                } else {
                    Result cancel = Result.CANCEL;
                    // Cancel and failure read the platform type from the IModuleShare service,
                    // while success reads it from ShareManager.
                    cancel.setPlatformType(BusinessManager.getService(IModuleShare.class).getCurrentClickPlatformType());
                    BusinessManager.getService(IModuleShare.class).dispatchResult(cancel, null);
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendAuth.Resp) {
                    LogUtils.d(TAG, "");
                } else {
                    Result succeed = Result.SUCCEED;
                    succeed.setPlatformType(ShareManager.getInstance().getPlatformType());
                    ShareManager.getInstance().dispatchResult(succeed, null);
                }
                break;
            default:
                // every other error code is reported as a failure
                if (baseResp instanceof SendAuth.Resp) {
                    LogUtils.d(TAG, "");
                } else {
                    Result failed = Result.FAILED;
                    failed.setPlatformType(BusinessManager.getService(IModuleShare.class).getCurrentClickPlatformType());
                    // Only a failure passes the SDK's error string; cancel and success pass null.
                    BusinessManager.getService(IModuleShare.class).dispatchResult(failed, baseResp.errStr);
                }
                break;
        }
        // Every branch reaches finish, so the activity closes after a single response.
        finish();
    }
}
