/*
 * Shows a long toast on the application context, placed by screen height, and only while the app
 * is in the foreground.
 */
package com.vivo.skin.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.utils.ToastUtil;

/**
 * 自定义Toast工具类
 */
public class SkinToastUtils extends ToastUtil {

    public static void show(String content) {
        BaseApplication app = BaseApplication.getInstance();
        // Shows nothing when there is no application instance or when the app is not in the foreground.
        if (app == null || !app.isEnterForeground()) {
            return;
        }
        WindowManager wdm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wdm.getDefaultDisplay().getMetrics(dm);
        Toast toast = Toast.makeText(app.getApplicationContext(), content, Toast.LENGTH_LONG);
        // TOP gravity with a y offset of three quarters of the display height puts the toast in
        // the lower quarter of the screen; on a display 2400 pixels high the offset is 1800.
        toast.setGravity(Gravity.TOP, 0, dm.heightPixels * 3 / 4);
        toast.show();
    }

}
