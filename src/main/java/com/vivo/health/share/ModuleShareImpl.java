/*
 * Exposes the share feature to other modules through the IModuleShare router interface, registered
 * with ARouter under /moduleShare/main. Share, platform query, result dispatch and release calls
 * are all forwarded to the ShareManager singleton, so every caller works on one shared share
 * state. init does nothing, so no setup call is needed before share.
 */
package com.vivo.health.share;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.share.IModuleShare;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.Result;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;

/**
 * 组件服务功能实现，复写了IModuleShare的方法。
 */
@Route(path = "/moduleShare/main")
public class ModuleShareImpl implements IModuleShare {

    public ModuleShareImpl() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void share(Activity activity, ShareInfo shareInfo, ShareCallback shareCallback) {
        ShareManager.getInstance().share(activity, shareInfo, shareCallback);
    }

    @Override
    public PlatformType getCurrentClickPlatformType() {
        return ShareManager.getInstance().getPlatformType();
    }

    @Override
    public void dispatchResult(Result result, String errorStr) {
        ShareManager.getInstance().dispatchResult(result, errorStr);
    }

    @Override
    public void release() {
        // This clears the dialog and activity held by ShareManager but keeps the callback
        // reference and the last clicked platform.
        ShareManager.getInstance().release();
    }
}
