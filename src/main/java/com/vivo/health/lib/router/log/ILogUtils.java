package com.vivo.health.lib.router.log;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's log as a service ("/common/log"), for modules that do not depend on the framework.
 */
public interface ILogUtils extends IProvider {

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);
}
