/*
 * Share module service: shares from an activity, takes results through dispatchResult, exposes the
 * clicked platform and releases resources.
 */
package com.vivo.health.lib.router.share;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IModuleShare extends IProvider {
    void dispatchResult(Result result, String error);
    PlatformType getCurrentClickPlatformType();
    void share(Activity activity, ShareInfo shareInfo, ShareCallback callback);
    void release();
}
