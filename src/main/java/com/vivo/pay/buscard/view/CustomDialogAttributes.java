/*
 * Builds a Dialog from a layout resource using the common_bottom_dialog style. It is pinned to the
 * bottom of the window, has no title, and cannot be dismissed by Back or by touching outside.
 */
package com.vivo.pay.buscard.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.pay.base.common.util.NavigationUtils;
import com.vivo.pay.buscard.R;

public class CustomDialogAttributes {
    public static Dialog getCustomDialog(Context context, @LayoutRes int resId) {
        // With no context there is nothing to build on, so null is returned and callers must
        // handle that.
        if(context == null){
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.common_bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(resId);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int navHeight = NavigationUtils.getNavigationBarHeight(context);
        // With BOTTOM gravity, y is the offset up from the bottom edge. The dialog sits
        // common_dimen_dp_58 above it, less the navigation bar height.
        lp.y = context.getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_58) - navHeight;
        dialogWindow.setAttributes(lp);
        return dialog;
    }
}
