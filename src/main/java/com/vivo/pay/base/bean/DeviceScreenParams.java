/*
 * Process-wide holder for the default display's pixel size and density, with dp versions derived
 * from them.
 */
package com.vivo.pay.base.bean;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.pay.base.common.util.Logger;

public class DeviceScreenParams {
    private static DeviceScreenParams ourInstance;

    /**
     * Returns null until init has been called; each later init call replaces the instance.
     */
    public static DeviceScreenParams getInstance() {
        return ourInstance;
    }

    public static void init(Context context) {
        ourInstance = new DeviceScreenParams(context);
    }
    
    public final int width;
    
    public final int height;

    public final float density;

    public final int densityDpi;

    public final int screenWidth;
    public final int screenHeight;

    /**
     * Static and mutable, unlike the other fields; nothing in this class writes it.
     */
    public static int mFragmentHeight;

    private DeviceScreenParams(Context context) {
        final String TAG = "DeviceScreenParams";
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        // Pixels divided by density, then truncated; for example, 1080 px at density 3.0 gives 360
        // dp.
        screenWidth = (int) (width / density);
        screenHeight = (int) (height / density);

        Logger.d(TAG, "屏幕宽度（像素）：" + width);
        Logger.d(TAG, "屏幕高度（像素）：" + height);
        Logger.d(TAG, "屏幕密度 ：" + density);
        Logger.d(TAG, "屏幕密度dpi ：" + densityDpi);
        Logger.d(TAG, "屏幕宽度（dp）：" + screenWidth);
        Logger.d(TAG, "屏幕高度（dp）：" + screenHeight);

    }

    /**
     *    根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int convertDpToPixel(int dp, Context context){
        // Reads density from the given context at each call instead of using the stored field; the
        // result is truncated, so 10 dp at density 2.75 gives 27 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     *   根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int convertPixelToDp(int px, Context context){
        float scale = context.getResources().getDisplayMetrics().density;
        // Also truncates: 100 px at density 3.0 gives 33 dp.
        return  (int) (px / scale);
    }
}
