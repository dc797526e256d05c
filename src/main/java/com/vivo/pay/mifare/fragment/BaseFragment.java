/*
 * Base class for this module's fragments. It keeps the host when that is a BaseActivity, owns one
 * reusable waiting dialog that is closed on pause and destroy, and links the host page's title
 * divider to a scroll view.
 */
package com.vivo.pay.mifare.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.mifare.dialog.CommonWaitingDialog;

/**
 * The host is a BaseActivity or a door-card page; for the latter baseActivity stays null.
 */
public abstract class BaseFragment extends com.vivo.pay.base.BaseFragment {

    protected BaseActivity baseActivity;

    /**
     * One dialog shared by show and dismiss; it is created lazily again after dismissWaitingDialog
     * clears it.
     */
    CommonWaitingDialog waitingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    /**
     * A dialog already showing is dismissed and shown again with the new title, and an empty
     * tipContent keeps the previous title. Returns null when no dialog exists and the fragment has
     * no activity to build one from.
     */
    public CommonWaitingDialog showWaitingDialog(String tipContent) {
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        }

        if (waitingDialog == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                waitingDialog = CommonWaitingDialog.create(activity);
            }
        }
        if (waitingDialog != null && !TextUtils.isEmpty(tipContent)) {
            waitingDialog.getTitleView().setText(tipContent);
        }
        if (waitingDialog != null) {
            waitingDialog.show();
        }
        return waitingDialog;
    }

    /**
     * The field is cleared only when the dialog was showing, so a dialog that exists but is hidden
     * stays for reuse.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissWaitingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWaitingDialog();
        // Cleared unconditionally here, because dismissWaitingDialog leaves a hidden dialog in the
        // field.
        waitingDialog = null;
    }

    /**
     * The title bar of the host page, or null when the host has none.
     */
    public HealthBaseTitle getTitleView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseBlurActivity) {
            return ((BaseBlurActivity) activity).getHealthTitle();
        }
        return null;
    }

    /**
     * Shows the title's divider while the scroll view is scrolled away from its top, and always
     * when showDivider is set.
     */
    public void bindScrollView(View scrollView, View titleView, final boolean showDivider) {
        // Without a scroll view or a HealthBaseTitle, nothing is bound and the divider is left as
        // it is.
        if (scrollView == null || !(titleView instanceof HealthBaseTitle)) {
            return;
        }
        final HealthBaseTitle title = (HealthBaseTitle) titleView;
        title.setTitleDividerAlpha(showDivider ? 1f : 0f);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                title.setTitleDividerAlpha(showDivider || scrollY > 0 ? 1f : 0f);
            }
        });
    }
}
