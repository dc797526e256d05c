/*
 * Builds a title-less dialog pinned to the bottom of the screen around a given layout and styled
 * with common_bottom_dialog. Neither the back key nor a touch outside can dismiss it, and a null
 * context gives null.
 */
package com.vivo.pay.base.common.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.pay.base.common.util.NavigationUtils;
import com.vivo.wallet.common.R;

/**
 * 自定义 dialog 管理
 */
public class CustomDialogAttributes {
    /**
     * 获取自定义 dialog
     *
     * @param layout 自定义 view 资源
     * @return 获取到的自定义 dialog
     */
    public static Dialog getCustomDialog(Context context,@LayoutRes int layout) {
        if (context == null) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.common_bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        int navigationHeight = NavigationUtils.getNavigationBarHeight(context);
        // With bottom gravity, y lifts the dialog above the bottom edge; for example, a 174 px
        // dimension minus a 126 px navigation bar leaves a 48 px gap.
        layoutParams.y = context.getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_58) - navigationHeight;
        dialogWindow.setAttributes(layoutParams);
        return dialog;
    }

}
