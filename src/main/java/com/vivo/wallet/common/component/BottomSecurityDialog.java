/*
 * A plain Dialog, not a CommonDialog, that uses the common bottom style and the same placement:
 * bottom gravity, content width, and a y offset of the common_dimen_dp_58 dimension minus the
 * navigation bar height.
 */
package com.vivo.wallet.common.component;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.NavigationUtils;

/**
 * 底部弹窗
 */
public class BottomSecurityDialog extends Dialog {

    private static final String TAG = "BottomSecurityDialog";

    /**
     * @param context A Application Context
     */
    public BottomSecurityDialog(@NonNull Context context) {
        super(context, R.style.common_bottom_dialog);
        Window window = getWindow();
        // Returns early without setting gravity or the offset when no window is available; missing
        // attributes stop it after gravity is set.
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        if (null == wlp) {
            return;
        }
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        int navigationBarHeight = NavigationUtils.getNavigationBarHeight(context);
        int bottomMargin = context.getResources().getDimensionPixelSize
                (R.dimen.common_dimen_dp_58);
        // With bottom gravity, y is measured up from the bottom edge; for example, a 174-pixel
        // margin and a 126-pixel bar give 48, and a bar taller than the margin gives a negative
        // value.
        wlp.y = bottomMargin - navigationBarHeight;
        window.setAttributes(wlp);
        VLog.d(TAG, "bottomMargin =" + bottomMargin);
        VLog.d(TAG, "NavigationBar Height =" + navigationBarHeight);
        VLog.d(TAG, "wlp.y=" + wlp.y);
    }
}
