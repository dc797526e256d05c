/*
 * Finds an application Context for static helpers that are not given one, trying three sources in
 * turn and returning the first non-null result, or null when all of them fail. Callers such as
 * NavigationUtils.dodgeStatusBar and setIndicatorHeight check for null and abort.
 */
package com.vivo.util;

import android.app.Application;
import android.content.Context;

import com.vivo.framework.CommonInit;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.Logger;

import utils.ApplicationHelper;

/**
 * Context工具类，用在没有上下文，但是又需要context的场景,如一些工具类无法传context参数,
 * 就可以通过此方法获取Context,但是需注意内存泄漏。
 */
public class NfcCommContextUtils {
    /**
     * 获取app Context，依次尝试BaseLib、CommonInit、ApplicationHelper
     *
     * @return app Context,失败时返回null
     */
    public static Context getAppContext() {
        // This first lookup sits outside any try block, so an exception here reaches the caller
        // instead of falling through to the next source.
        Context context = BaseLib.getContext();
        if (context != null) {
            return context;
        }

        // A failure in each fallback is logged, and the next source is tried.
        try {
            CommonInit commonInit = CommonInit.INSTANCE;
            if (commonInit != null) {
                Application application = commonInit.getApplication();
                if (application != null) {
                    return application;
                }
            }
        } catch (Exception e) {
            Logger.e("ContextUtils", "Failed to get Context from CommonInit " + e);
        }

        try {
            ApplicationHelper instance = ApplicationHelper.getInstance();
            if (instance != null) {
                Application application = instance.getApplication();
                if (application != null) {
                    return application;
                }
            }
        } catch (Exception e) {
            Logger.e("ContextUtils", "Failed to get Context from ApplicationHelper " + e);
        }

        return null;
    }
}
