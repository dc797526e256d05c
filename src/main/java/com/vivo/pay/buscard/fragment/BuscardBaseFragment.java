/*
 * Shared base for the bus-card fragments: it keeps the hosting BaseActivity, owns two lazily
 * created waiting dialogs, registers a subclass-supplied receiver for bus-card result broadcasts,
 * and links a scroll view to the host's title bar. Each show call dismisses a visible dialog,
 * reuses or creates the instance, and shows it; the dismiss calls act only on a dialog that is
 * showing. A subclass must assign broadcastReceiver before calling registerBuscardReceiver and
 * pair that call with unregisterBuscardReceiver. getNestedScrollViewMinHeight and
 * initNestedScrollView both go through getScrollTarget, which yields a title only when the host is
 * a BaseBlurActivity.
 */
package com.vivo.pay.buscard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.BaseFragment;
import com.vivo.pay.base.common.dialog.CommonWaitingDialog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.dialog.PayWaitingDialog;

public abstract class BuscardBaseFragment extends BaseFragment {

    /**
     * Created on the first show and reused after that; onDestroy drops it, so a later show builds
     * a new one from the current activity.
     */
    CommonWaitingDialog commonWaitingDialog;
    /**
     * Supplied by subclasses; while it is null, both register and unregister return without doing
     * anything.
     */
    protected BroadcastReceiver broadcastReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts on the floating-title base (the local card manager) are no BaseActivity.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public CommonWaitingDialog showCommonWaitingDialog() {
        return showCommonWaitingDialog(null);
    }

    /**
     * Returns null when no dialog exists yet and the fragment is detached, because creating one
     * needs the activity; callers must allow for that.
     */
    public CommonWaitingDialog showCommonWaitingDialog(String message) {
        if (commonWaitingDialog != null && commonWaitingDialog.isShowing()) {
            commonWaitingDialog.dismiss();
        }
        if (commonWaitingDialog == null) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                commonWaitingDialog = CommonWaitingDialog.create(activity);
        }
        // A null or empty message leaves the title text untouched, so a reused dialog keeps
        // whatever title it had last.
        if (commonWaitingDialog != null && !TextUtils.isEmpty(message)) {
            commonWaitingDialog.getWaitingTitleView().setText(message);
        }
        if (commonWaitingDialog != null) {
            commonWaitingDialog.show();
        }
        return commonWaitingDialog;
    }

    public void dismissCommonWaitingDialog() {
        if (commonWaitingDialog != null && commonWaitingDialog.isShowing()) {
            commonWaitingDialog.dismiss();
        }
    }

    /**
     * Follows the same create-once, reuse pattern as commonWaitingDialog, but onDestroy does not
     * clear this reference.
     */
    private PayWaitingDialog payWaitingDialog;

    public PayWaitingDialog showPayWaitingDialog() {
        return showPayWaitingDialog(null);
    }

    public PayWaitingDialog showPayWaitingDialog(String message) {
        if (payWaitingDialog != null && payWaitingDialog.isShowing()) {
            payWaitingDialog.dismiss();
        }
        if (payWaitingDialog == null) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                payWaitingDialog = PayWaitingDialog.create(activity);
        }
        if (payWaitingDialog != null && !TextUtils.isEmpty(message)) {
            payWaitingDialog.getWaitingTitle().setText(message);
        }
        if (payWaitingDialog != null) {
            payWaitingDialog.show();
        }
        return payWaitingDialog;
    }

    public void dismissPayWaitingDialog() {
        if (payWaitingDialog != null && payWaitingDialog.isShowing()) {
            payWaitingDialog.dismiss();
        }
    }

    public void registerBuscardReceiver() {
        if (broadcastReceiver == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // Listens for four actions: a general success/error pair and a Shanghai success/error
        // pair. They are registered on the process-local LocalBroadcastManager, so only broadcasts
        // sent through that manager in this process arrive.
        intentFilter.addAction("buscard.event.success.action");
        intentFilter.addAction("buscard.event.error.action");
        intentFilter.addAction("action.shanghai.buscard.event.success");
        intentFilter.addAction("action.shanghai.buscard.event.error");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    public void unregisterBuscardReceiver() {
        if (broadcastReceiver == null) {
            return;
        }
        // Any exception is logged rather than thrown, so teardown code that calls this carries on.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.e("BuscardBaseFragment", "Exception:" + e.getMessage());
        }
    }

    protected BaseActivity baseActivity;

    @Override
    public void onDestroy() {
        super.onDestroy();
        commonWaitingDialog = null;
    }

    /**
     * The title bar of the host page, which scrolling content is tied to; null when the host has
     * none.
     */
    public View getScrollTarget() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseBlurActivity) {
            return ((BaseBlurActivity) activity).getHealthTitle();
        }
        return null;
    }

    /**
     * Shows the divider of the target title while the scroll view is scrolled away from its top,
     * and always when showDivider is set.
     */
    public void setupScrollView(View scrollView, View target, final boolean showDivider) {
        if (scrollView == null || !(target instanceof HealthBaseTitle)) {
            return;
        }
        final HealthBaseTitle title = (HealthBaseTitle) target;
        // Sets the starting alpha before any scroll happens: 1 when showDivider is set, otherwise
        // 0 while the view is at its top.
        title.setTitleDividerAlpha(showDivider ? 1f : 0f);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: with showDivider false, scrollY 0 gives alpha 0; scrolling to scrollY
                // 12 gives 1; returning to 0 hides the divider again.
                title.setTitleDividerAlpha(showDivider || scrollY > 0 ? 1f : 0f);
            }
        });
    }

    /**
     * The height the scroll content needs to fill the page below the title: the screen height less
     * the title's height.
     */
    public int getNestedScrollViewMinHeight() {
        int height = getResources().getDisplayMetrics().heightPixels;
        View title = getScrollTarget();
        if (title != null) {
            // Example: heightPixels 2400 and a title 180 px high give 2220. A title that has not
            // been laid out yet reports height 0, so the full screen height is returned.
            height -= title.getHeight();
        }
        // Clamped so that a title taller than the reported screen can never yield a negative
        // height.
        return Math.max(height, 0);
    }

    /**
     * Gives the scroll view's content at least minHeight and ties the scroll view to the title.
     */
    public void initNestedScrollView(ViewGroup scrollView, int minHeight, boolean showDivider) {
        if (scrollView == null) {
            return;
        }
        // Only the first child gets the minimum height. An empty scroll view skips this step but
        // is still tied to the title.
        if (scrollView.getChildCount() > 0) {
            scrollView.getChildAt(0).setMinimumHeight(minHeight);
        }
        setupScrollView(scrollView, getScrollTarget(), showDivider);
    }
}
