/*
 * Hosts a QQ or Qzone share: launch puts the ShareInfo into the intent, and onCreate reads it
 * back, builds a QQRegisterSDK on this Activity and starts the share at once. Because this
 * Activity is the IUiListener passed to the SDK, the Tencent result comes back through
 * onActivityResult and is routed to onComplete, onError or onCancel. Each of those reports to the
 * ShareManager callback, choosing QQ when toWhere is 0 and QQ_ZONE otherwise, and then finishes
 * the Activity.
 */
package com.vivo.health.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.share.ShareManager;

public class QQShareActivity extends Activity implements IUiListener {
    private static final String TAG = QQShareActivity.class.getSimpleName();

    /**
     * readShareInfo reads this extra back as Serializable under the same key.
     */
    public static void launch(Context context, ShareInfo info){
        Intent intent = new Intent();
        intent.setClass(context, QQShareActivity.class);
        intent.putExtra("key_qq_share_info", info);
        context.startActivity(intent);
    }

    private QQRegisterSDK registerSdk;

    private ShareInfo shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The info must be read before the share starts, since startShare passes this field to the
        // SDK.
        readShareInfo(getIntent());
        registerSdk = new QQRegisterSDK(this);
        startShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerSdk.release();
    }


    private void readShareInfo(Intent intent){
       shareInfo = (ShareInfo)intent.getSerializableExtra("key_qq_share_info");
    }

    private void startShare(){
        registerSdk.share(shareInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the returned result to the Tencent SDK, which then calls this Activity's
        // IUiListener methods.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }


    @Override
    public void onComplete(Object o) {
        LogUtils.d(TAG, "onComplete");
        ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
        if (callback != null){
            // Any toWhere other than 0 is reported as QQ_ZONE.
            callback.onSucceed((int)shareInfo.toWhere == 0 ? PlatformType.QQ : PlatformType.QQ_ZONE);
        }
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.d(TAG, "onError");
        ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
        if (callback != null){
            // The SDK's error message becomes the failure reason.
            callback.onFailed((int)shareInfo.toWhere == 0 ? PlatformType.QQ : PlatformType.QQ_ZONE, uiError.errorMessage);
        }
        finish();
    }

    @Override
    public void onCancel() {
        LogUtils.d(TAG, "onCancel");
        ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
        if (callback != null){
            callback.onCancel((int)shareInfo.toWhere == 0 ? PlatformType.QQ : PlatformType.QQ_ZONE);
        }
        finish();
    }
}
