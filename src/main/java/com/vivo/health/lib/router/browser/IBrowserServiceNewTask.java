package com.vivo.health.lib.router.browser;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens a web page in the browser screen that runs in its own task.
 */
public interface IBrowserServiceNewTask extends IProvider {

    void launchBrowser(Context context, String url, boolean isNoTitle);

    void launchBrowser(Context context, String url);
}
