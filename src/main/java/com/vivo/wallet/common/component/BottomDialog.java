/*
 * A CommonDialog in the common bottom style, anchored to the bottom of the window with content
 * width. Its vertical offset is the common_dimen_dp_58 dimension minus the navigation bar height.
 * For example, a 174-pixel margin and a 126-pixel bar lift it 48 pixels, and a bar taller than the
 * margin gives a negative offset.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.NavigationUtils;

public class BottomDialog extends CommonDialog {

    private static final String TAG = "BottomDialog";

    /**
     * Standard Constructor
     */
    public BottomDialog(Context context) {
        super(context, R.style.common_bottom_dialog);
        Window window = getWindow();
        // With no window or no attributes, the constructor returns early and no offset is applied.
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
        wlp.y = bottomMargin - navigationBarHeight;
        window.setAttributes(wlp);
        VLog.d(TAG, "bottomMargin =" + bottomMargin);
        VLog.d(TAG, "NavigationBar Height =" + navigationBarHeight);
        VLog.d(TAG, "wlp.y=" + wlp.y);
    }
}
