/*
 * Registers a browser service under an ARouter path. init keeps the given context, and openUrl
 * navigates to the "/browser/browser" route with the url as its "url" string extra, which
 * WebAgentActivity is registered to receive.
 */
package com.vivo.framework.browser;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.browser.IBrowserService;

@Route(path = "/browser/browser_service")
public class BrowserServiceImpl implements IBrowserService {
    //和IBrowserService实现下面的方法，下面的方法可以通过上面契约的方式中调用
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void openUrl(Context context, String url) {
        ARouter.getInstance().build("/browser/browser").withString("url", url).navigation();
    }

}
