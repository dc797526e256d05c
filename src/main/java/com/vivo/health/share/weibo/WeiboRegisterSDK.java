package com.vivo.health.share.weibo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.share.RegisterShareSDK;
import com.vivo.health.share.ShareManager;
import com.vivo.health.share.config.IShareConfig;

import java.io.File;

/**
 * Shares to Weibo by handing the share to the Weibo client (package com.sina.weibo) with a send
 * intent. register() reads the Weibo app credentials from the share config; share() needs an
 * Activity context, which gets the client's answer in onActivityResult (see WeiboShareActivity).
 */
public class WeiboRegisterSDK extends RegisterShareSDK<ShareInfo<Integer>> {
    private static final String TAG = "WeiboRegisterSDK";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_CODE_SHARE = 0x7e1b;

    private String appKey;
    private String redirectUrl;
    private String scope;

    public WeiboRegisterSDK(Context context) {
        super(context);
    }

    /**
     * Takes the app key, redirect url and scope from the share config; without a config the
     * credentials stay empty and are left out of the share.
     */
    public WeiboRegisterSDK register() {
        IShareConfig config = ShareManager.getInstance().getShareConfig();
        if (config != null) {
            appKey = config.getWeiboAppKey();
            redirectUrl = config.getWeiboRedirectUrl();
            scope = config.getWeiboScope();
        }
        LogUtils.d(TAG, "register, appKey set: " + !TextUtils.isEmpty(appKey));
        return this;
    }

    public boolean isRegistered() {
        return !TextUtils.isEmpty(appKey);
    }

    /**
     * The text Weibo gets: title, description and url, each on its own line, empty parts left out.
     */
    static String buildText(ShareInfo<?> info) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{info.title, info.describe, info.url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }

    /**
     * Builds the send intent for the Weibo client: the text, and the image when imgUrl names a
     * local file.
     */
    Intent buildIntent(ShareInfo<?> info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, buildText(info));
        if (!TextUtils.isEmpty(info.title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, info.title);
        }
        if (!TextUtils.isEmpty(info.imgUrl) && !info.imgUrl.startsWith("http") && new File(info.imgUrl).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.imgUrl)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(appKey)) {
            intent.putExtra("appKey", appKey);
        }
        if (!TextUtils.isEmpty(redirectUrl)) {
            intent.putExtra("redirectUrl", redirectUrl);
        }
        if (!TextUtils.isEmpty(scope)) {
            intent.putExtra("scope", scope);
        }
        return intent;
    }

    public void share(ShareInfo<Integer> info) {
        startShare(info);
    }

    /**
     * @return true when the Weibo client was started; every failure is reported to the share
     * callback.
     */
    public boolean startShare(ShareInfo<Integer> info) {
        if (info == null) {
            notifyFailed("share info is empty");
            return false;
        }
        if (TextUtils.isEmpty(info.url) && TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.describe)) {
            notifyFailed("share content is empty");
            return false;
        }
        Intent intent = buildIntent(info);
        try {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_SHARE);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "weibo client not available");
            notifyFailed("weibo client not available");
            return false;
        } catch (FileUriExposedException e) {
            LogUtils.w(TAG, "local image can not be shared: " + e.getMessage());
            notifyFailed("local image can not be shared");
            return false;
        }
    }

    private void notifyFailed(String error) {
        ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
        if (callback != null) {
            callback.onFailed(PlatformType.WEIBO, error);
        }
    }

    public void release() {
        appKey = null;
        redirectUrl = null;
        scope = null;
    }
}
