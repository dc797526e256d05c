/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a title, a content line and
 * cancel and confirm buttons. The constructor inflates the layout from getLayoutId and looks up
 * the four views; the setters fill them and return the dialog so calls can be chained before
 * show(). Both buttons dismiss the dialog until a button's setter replaces its listener.
 */
package com.vivo.framework.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.health.framework.R;
import com.vivo.healthview.util.HealthThemeUtils;

public class BottomTipDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    public BottomTipDialog(Context context) {
        super(context, HealthThemeUtils.getVivoOrOtherDialogThemeId());
        setContentView(getLayoutId());
        initViews();
    }

    /**
     * Subclasses may supply another layout, but it must contain the four ids that initViews looks
     * up, or findViewById returns null and the first setText or setOnClickListener call throws.
     * The method runs inside the constructor, before any subclass fields are set.
     */
    protected int getLayoutId() {
        return R.layout.dialog_bottom_tip;
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        cancelView = findViewById(R.id.tv_dialog_cancel);
        confirmView = findViewById(R.id.tv_dialog_confirm);

        // dismissClickListener is a field initializer, so it is already assigned when the
        // constructor body reaches this point.
        cancelView.setOnClickListener(dismissClickListener);
        confirmView.setOnClickListener(dismissClickListener);
        // 允许点击空白处取消弹框
        this.setCanceledOnTouchOutside(true);
        // 设置底部布局
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT width stretches the dialog across the screen; WRAP_CONTENT height keeps it
        // only as tall as its content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public BottomTipDialog setTitleText(int textId) {
        titleView.setText(textId);
        return this;
    }

    public BottomTipDialog setContentText(int textId) {
        contentView.setText(textId);
        return this;
    }

    public BottomTipDialog setCancelButton(int textId, View.OnClickListener listener) {
        cancelView.setText(textId);
        // The given listener replaces the default dismissal, so it must call dismiss() itself if
        // the dialog should close; passing null leaves the button doing nothing.
        cancelView.setOnClickListener(listener);
        return this;
    }

    public BottomTipDialog setConfirmButton(int textId, View.OnClickListener listener) {
        confirmView.setText(textId);
        // As with the cancel button, this listener takes the place of the built-in dismissal.
        confirmView.setOnClickListener(listener);
        return this;
    }

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
