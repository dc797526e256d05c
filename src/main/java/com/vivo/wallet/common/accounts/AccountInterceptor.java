/*
 * Guards ARouter activity navigation behind the account login state. Activity routes for a user
 * who is not logged in are stopped and sent to AccountTransferActivity instead. The original path,
 * URI, extras and animations are copied into the intent so the route can be replayed after login.
 * Other route types, and any route for a logged-in user, continue unchanged. init must supply the
 * context before process runs.
 */
package com.vivo.wallet.common.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.vivo.wallet.common.AccountTransferActivity;
import com.vivo.wallet.common.utils.WLog;

public class AccountInterceptor implements IInterceptor {
    private static final String TAG = "AccountInterceptor";

    /**
     * Supplied by init; used for the login check and, by default, to start the transfer activity.
     */
    private Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getType() == RouteType.ACTIVITY) {
            if (!VivoAccountUtils.isLogin(mContext)) {
                WLog.d(TAG, "AccountInterceptor:" + postcard.toString());
                Intent intent = new Intent(mContext, AccountTransferActivity.class);
                intent.putExtra("com.vivo.health.ikey.arouter_path", postcard.getPath());
                intent.putExtra("com.vivo.health.ikey.arouter_uri", postcard.getUri());
                intent.putExtra("com.vivo.health.ikey.arouter_bundle", postcard.getExtras());
                intent.putExtra("com.vivo.health.ikey.arouter_enter_anim", postcard.getEnterAnim());
                intent.putExtra("com.vivo.health.ikey.arouter_exit_anim", postcard.getExitAnim());
                // SDK-originated routes, flagged in their extras, are launched from the stored SDK
                // activity when one is set; all others use mContext.
                if (null != SdkContextHelper.SDKPREACTIVITY_CONTEXT && null != postcard.getExtras()
                        && postcard.getExtras().getBoolean("com.vivo.health.ikey.key_from_sdk_flag", false)) {
                    SdkContextHelper.SDKPREACTIVITY_CONTEXT.startActivity(intent);
                } else {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                    if (!(mContext instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
                // Interrupting cancels the original navigation after the redirect has been
                // started.
                callback.onInterrupt(new Exception(TAG));
                return;
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
