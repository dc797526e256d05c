/*
 * Builds a QQ share request from a ShareInfo and hands it to the Tencent SDK, sending to QQ chat
 * when toWhere is 0 and to Qzone when it is 1. The url, title and describe fields are checked
 * first, and a missing one is reported through the ShareManager callback with the manager's
 * platform type, after which nothing is sent. The Tencent instance is created once in the
 * constructor from the client id in ShareManager's share config. Sending needs the context to be
 * an Activity, and the same context is also passed as the listener that receives the result.
 */
package com.vivo.health.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.share.RegisterShareSDK;
import com.vivo.health.share.ShareManager;

import java.util.ArrayList;

public class QQRegisterSDK extends RegisterShareSDK<ShareInfo<Integer>> {
    /**
     * Created in the constructor and used by both share targets.
     */
    private Tencent tencent;

    public QQRegisterSDK(Context context) {
        super(context);
        // Reads the client id from ShareManager's config, so that config must be set before this
        // SDK is built.
        tencent = Tencent.createInstance(getQQClientId(), getContext().getApplicationContext());
    }

    private String getQQClientId() {
        return ShareManager.getInstance().getShareConfig().getTencentQQClientId();
    }


    @Override
    public void share(ShareInfo<Integer> info) {
        // Each failed check reports only if the callback reference still holds a callback, then
        // returns without sharing.
        if (info == null) {
            ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
            if (callback != null) {
                callback.onFailed(ShareManager.getInstance().getPlatformType(), "share info is empty");
            }
            return;
        }

        if (TextUtils.isEmpty(info.url)) {
            ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
            if (callback != null) {
                callback.onFailed(ShareManager.getInstance().getPlatformType(), "share url is empty");
            }
            return;
        }

        if (TextUtils.isEmpty(info.title)) {
            ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
            if (callback != null) {
                callback.onFailed(ShareManager.getInstance().getPlatformType(), "share title is empty");
            }
            return;
        }

        if (TextUtils.isEmpty(info.describe)) {
            ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
            if (callback != null) {
                callback.onFailed(ShareManager.getInstance().getPlatformType(), "share summary is empty");
            }
            return;
        }

        // A missing image falls back to a fixed default icon URL rather than failing.
        if (TextUtils.isEmpty(info.imgUrl)) {
            info.imgUrl = "http://files.example/share/default_share_icon.png";
        }

        final Bundle bundle = new Bundle();
        // toWhere 0 builds a QQ chat bundle with one image URL string, and toWhere 1 builds a
        // Qzone bundle whose imageUrl is a list; any other value leaves the bundle empty, and the
        // send step below then sends nothing.
        if (info.toWhere == 0) {
            bundle.putInt("req_type", 1);
            bundle.putString("targetUrl", info.url);
            bundle.putString("title", info.title);
            if (!TextUtils.isEmpty(info.imgUrl)) {
                bundle.putString("imageUrl", info.imgUrl);
            }
            bundle.putString("summary", info.describe);
            bundle.putString("appName", getContext().getPackageName());

            // site is the package name joined directly to the client id, with no separator.
            bundle.putString("site", getContext().getPackageName()+getQQClientId());
        } else if (info.toWhere == 1) {
            bundle.putInt("req_type", 1);
            bundle.putString("title", info.title);
            bundle.putString("summary", info.describe);
            bundle.putString("targetUrl", info.url);
            if (TextUtils.isEmpty(info.imgUrl)) {
                ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
                if (callback != null) {
                    callback.onFailed(ShareManager.getInstance().getPlatformType(), "share image is empty");
                    LogUtils.d("QQRegisterSDK", "share: return");
                }
                return;
            }
            // Qzone takes imageUrl as a string list, here holding the single image.
            ArrayList<String> path = new ArrayList<>();
            path.add(info.imgUrl);
            bundle.putStringArrayList("imageUrl", path);
        }

        // Both targets need an Activity context; otherwise the share is only logged and no
        // callback fires.
        if (info.toWhere == 0) {
            if (getContext() instanceof Activity) {
                if (tencent != null) {
                    // The context serves as both the launching Activity and the IUiListener for
                    // the result.
                    tencent.shareToQQ((Activity) getContext(), bundle, (IUiListener) getContext());
                }
            } else {
                LogUtils.d("QQRegisterSDK", "context is not a activity context !");
            }

        } else if (info.toWhere == 1) {
            if (getContext() instanceof Activity) {
                if (tencent != null) {
                    tencent.shareToQzone((Activity) getContext(), bundle, (IUiListener) getContext());
                }
            } else {
                LogUtils.d("QQRegisterSDK", "context is not a activity context !");
            }
        }

    }



    /**
     * Nothing is held that needs freeing here.
     */
    @Override
    public void release() {

    }
}
