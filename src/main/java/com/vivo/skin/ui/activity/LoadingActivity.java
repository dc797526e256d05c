/*
 * Waits while a detection report is being made. init registers with SkinDataController and runs
 * checkNetwork. With a connection it shows the ring animation and the rotating analysis tags;
 * without one it shows the error layout with retry and network-settings buttons. When the
 * controller reports added data, the latest report opens and this page finishes. onDestroy
 * unregisters and stops both animations.
 */
package com.vivo.skin.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.utils.NetUtils;
import com.vivo.skin.R;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.controller.callback.ISkinDataChangeListener;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.view.LoadingRingView;
import com.vivo.skin.view.LoadingTagView;

/**
 * 报告生成中：转圈与分析项轮播；新报告保存后打开报告页。没有网络时显示错误页，可重试或去设置网络。
 */
public class LoadingActivity extends BaseActivity {
    public LoadingRingView mLoadingRingView;
    public LoadingTagView loadingTagView;
    public View mTvTipGenerating;
    public View tvNetworkBad;
    public ConstraintLayout clErrorLayout;
    public ImageView ivErrorImg;
    public TextView tvErrorDesc;
    public TextView tvRetry;
    public TextView tvSetNetwork;

    /**
     * Returns tag 3 and acts only in onDataUpdated; onDataChanged does nothing.
     */
    private final ISkinDataChangeListener dataChangeListener = new ISkinDataChangeListener() {
        @Override
        public void onDataChanged(int type) {
        }

        @Override
        public int getTag() {
            return 3;
        }

        @Override
        public void onDataUpdated(boolean isAdd, int latitude, int longitude, int sourceType) {
            if (isAdd) {
                // runOnUiThread keeps the navigation and finish on the main thread, whichever
                // thread calls back.
                runOnUiThread(() -> openReport(SkinDataController.getInstance().getLastReport()));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_loading;
    }

    @Override
    public void init() {
        super.init();
        loadingTagView.setTags(getResources().getStringArray(R.array.skin_loading_tags));
        // Retry only checks the connection again and redraws.
        tvRetry.setOnClickListener(v -> checkNetwork());
        // Opens the system wireless settings; the connection is checked again only when retry is
        // tapped.
        tvSetNetwork.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
        SkinDataController.getInstance().registerDataChangeListener(dataChangeListener);
        checkNetwork();
    }

    private void checkNetwork() {
        boolean connected = NetUtils.isNetConnected();
        // Exactly one of the two states is visible at a time: the error views or the loading
        // views.
        clErrorLayout.setVisibility(connected ? View.GONE : View.VISIBLE);
        tvNetworkBad.setVisibility(connected ? View.GONE : View.VISIBLE);
        mTvTipGenerating.setVisibility(connected ? View.VISIBLE : View.GONE);
        mLoadingRingView.setVisibility(connected ? View.VISIBLE : View.GONE);
        loadingTagView.setVisibility(connected ? View.VISIBLE : View.GONE);
        if (connected) {
            mLoadingRingView.startAnim();
            loadingTagView.start();
        } else {
            mLoadingRingView.stopAnim();
            loadingTagView.stop();
            // The data listener stays registered while offline, so a report that arrives later
            // still opens.
            tvErrorDesc.setText(R.string.network_not_well);
        }
    }

    private void openReport(SkinReportAnalyseBean report) {
        // Skips a missing report, and any further callback once finish has been called.
        if (report == null || isFinishing()) {
            return;
        }
        // Passes the report id as reportId; the page then finishes, so back does not return to it.
        ARouter.getInstance().build("/skin/detect/report").withInt("reportId", report.getId()).navigation();
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregisters so the controller no longer calls this page.
        SkinDataController.getInstance().unregisterDataChangeListener(dataChangeListener);
        mLoadingRingView.stopAnim();
        loadingTagView.stop();
        super.onDestroy();
    }
}
