/*
 * Router-registered service that sends a URL to the /browser/browser route through the ARouter
 * singleton. Both launch methods ignore their Context argument, and init only stores the context
 * in a field.
 */
package com.vivo.framework.browser;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.browser.IBrowserServiceNewTask;

/** Opens pages in the web screen (/browser/browser): the new-task web screen is not built (README). */
@Route(path = "/browser/new_task_browser_service")
public class BrowserServiceNewTaskImpl implements IBrowserServiceNewTask {

    /**
     * Set only by init; neither launch method reads it.
     */
    public Context context;

    @Override
    public void launchBrowser(Context context, String url, boolean isNoTitle) {
        LogUtils.d("WebAgentActivity", "launchBrowser" + isNoTitle);
        // The title flag travels as a boolean extra next to the url, so the target screen receives
        // both.
        ARouter.getInstance().build("/browser/browser").withString("url", url).withBoolean("isNoTitle", isNoTitle).navigation();
    }

    @Override
    public void launchBrowser(Context context, String url) {
        LogUtils.d("BrowserServiceImpl", "launchBrowser: url = " + url);
        // This overload sets no isNoTitle extra, so the target falls back to its own default for a
        // missing extra.
        ARouter.getInstance().build("/browser/browser").withString("url", url).navigation();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
