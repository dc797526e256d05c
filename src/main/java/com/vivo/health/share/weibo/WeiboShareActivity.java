/*
 * launch() puts the ShareInfo in the intent and adds FLAG_ACTIVITY_NEW_TASK when the caller is not
 * an Activity. onCreate gives WeiboRegisterSDK this activity as its context, so the client is
 * started for a result. onActivityResult reports that result to the share callback, and onDestroy
 * clears the SDK's credentials.
 */
package com.vivo.health.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.share.ShareManager;

/**
 * Hosts one Weibo share: it hands the share to the Weibo client in onCreate and finishes with the
 * client's answer, so each share needs a fresh launch.
 */
public class WeiboShareActivity extends Activity {
    private static final String TAG = WeiboShareActivity.class.getSimpleName();
    private static final String KEY_SHARE_INFO = "key_weibo_share_info";

    public static void launch(Context context, ShareInfo info) {
        Intent intent = new Intent();
        intent.setClass(context, WeiboShareActivity.class);
        intent.putExtra(KEY_SHARE_INFO, info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private WeiboRegisterSDK registerSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The share was handed over before a re-creation; its answer comes in onActivityResult.
            return;
        }
        ShareInfo<Integer> shareInfo = (ShareInfo<Integer>) getIntent().getSerializableExtra(KEY_SHARE_INFO);
        registerSdk = new WeiboRegisterSDK(this).register();
        // startShare reports its own failures to the share callback, so a false result only needs
        // the activity closed.
        if (!registerSdk.startShare(shareInfo)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != WeiboRegisterSDK.REQUEST_CODE_SHARE) {
            return;
        }
        ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
        LogUtils.d(TAG, "onActivityResult " + resultCode);
        if (callback != null) {
            // Only RESULT_OK counts as success; any other code, RESULT_CANCELED among them, is
            // reported as a cancel. Without a callback the result is only logged.
            if (resultCode == RESULT_OK) {
                callback.onSucceed(PlatformType.WEIBO);
            } else {
                callback.onCancel(PlatformType.WEIBO);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // registerSdk stays null after a re-creation from saved state, because onCreate returns
        // before building it.
        if (registerSdk != null) {
            registerSdk.release();
        }
    }
}
