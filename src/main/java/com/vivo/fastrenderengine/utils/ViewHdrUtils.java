package com.vivo.fastrenderengine.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * HDR drawing: whether the display can show HDR, and handing the HDR brightness ratio to a paint
 * or shader through the maker's setHdrInfo method, where the platform has one.
 */
public final class ViewHdrUtils {

    public static volatile boolean supportHdr;

    private ViewHdrUtils() {
    }

    /** Checks the default display's HDR capability once per call and remembers the result. */
    public static boolean checkIsSupportHDR(Context context) {
        boolean support = false;
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Display.HdrCapabilities caps = display == null ? null : display.getHdrCapabilities();
            support = caps != null && caps.getSupportedHdrTypes() != null && caps.getSupportedHdrTypes().length > 0;
        }
        supportHdr = support;
        return support;
    }

    public static boolean isSupportHdr() {
        return supportHdr;
    }

    /**
     * Passes whether HDR is on and its brightness ratio to the target. Returns whether the target
     * took it; with HDR off or unsupported, the ratio is 1.
     */
    public static boolean setHdrInfo(Object target, boolean enable, float ratio) {
        if (target == null) {
            return false;
        }
        boolean on = enable && supportHdr;
        Object result = ReflectUtils.invokeMethod(target, "setHdrInfo",
                new Class<?>[]{boolean.class, float.class}, new Object[]{on, on ? ratio : 1f});
        return result != null || ReflectUtils.getDeclaredMethod(target, "setHdrInfo", new Class<?>[]{boolean.class, float.class}) != null;
    }
}
