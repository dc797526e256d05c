/*
 * Skin assistant home page. It shows the latest report from SkinDataController, redrawn on each
 * onResume and on each report change, or a detection guide when no scored report exists. Each
 * redraw sets lastReportId, which the handlers opening the report, plan and original photo share.
 * The original photo opens at once when stored locally; otherwise ImageSaverUtil downloads it with
 * a progress ring, and onOriginPhotoLoaded handles the result. Every click handler ignores taps
 * within 800 ms of the last one.
 */
package com.vivo.skin.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.utils.DoubleClickAvoidUtil;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.health.widget.HealthLineView;
import com.vivo.skin.R;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.controller.callback.ISkinDataChangeListener;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.model.report.item.SkinScoreBean;
import com.vivo.skin.ui.search.GlobalSearchActivity;
import com.vivo.skin.utils.CalendarUtil;
import com.vivo.skin.utils.ImageSaverUtil;
import com.vivo.skin.utils.SkinDataTransferUtil;
import com.vivo.skin.utils.SkinToastUtils;
import com.vivo.skin.view.CircleProgressBar;
import com.vivo.skin.view.ExpandableTextView;
import com.vivo.skin.view.ScoreRingView;
import com.vivo.skin.view.portrait.PortraitView;
import com.vivo.skin.view.search.SearchView;

/**
 * 肌肤助手主页：最近一次检测报告卡片、Jovi 建议卡片与各功能入口
 */
@Route(path = "/skin/main")
public class SkinAssistantActivity extends BaseActivity {
    private static final String TAG = "SkinAssistantActivity";

    public ScoreRingView mScoreRingView;
    public TextView mTvReportTime;
    public TextView mTvSkinColor;
    public TextView mTvSkinTexture;
    public TextView mTvSkinAge;
    public PortraitView mPortraitView;
    public TextView mTvSkinReportTips;
    public View mLayoutDetectReport;
    public View mLayoutDetectGuide;
    public TextView mTvOriginImage;
    public CircleProgressBar mCircleProgressBar;
    public View mLayoutJoviAdvice;
    public TextView mTvLocation;
    public LinearLayout mLlUv;
    public TextView mTvUvValue;
    public TextView mTvUvLevel;
    public LinearLayout mLlHumdity;
    public TextView mTvHumidityValue;
    public TextView mTvHumidityLevel;
    public LinearLayout mLlBodyTemp;
    public TextView mTvBodyTempValue;
    public TextView mTvBodyTempLevel;
    public LinearLayout mLlPm25;
    public TextView mTvPm25Value;
    public TextView mTvPm25Level;
    public ExpandableTextView mTvJoviContent;
    public View mLayoutJoviAdviceEmpty;
    public LinearLayout mLlReportCard;
    public SearchView mSearchView;
    public HealthLineView topLine;
    public LinearLayout mLlGoodsManager;

    /**
     * -1 表示没有报告
     */
    public int lastReportId = -1;
    /**
     * True while a download started by onOriginPhotoClick is running, so a second download is not
     * started until onOriginPhotoLoaded clears it.
     */
    private boolean originImageLoading;

    private final ISkinDataChangeListener dataChangeListener = new ISkinDataChangeListener() {
        @Override
        public void onDataChanged(int type) {
            // Only report changes trigger a redraw; other types are ignored.
            if (type == SkinDataController.TYPE_REPORT) {
                // Posted to the UI thread because refreshReport changes views.
                runOnUiThread(() -> refreshReport());
            }
        }

        @Override
        public int getTag() {
            return 2;
        }

        @Override
        public void onDataUpdated(boolean isAdd, int latitude, int longitude, int sourceType) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_assistant;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_assistant_title).apply(false);
        SkinDataController.getInstance().registerDataChangeListener(dataChangeListener);
        // The Jovi advice card starts hidden with its empty state shown, and nothing else on this
        // page changes either view.
        mLayoutJoviAdvice.setVisibility(View.GONE);
        mLayoutJoviAdviceEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume, so a report made on another page shows on return.
        refreshReport();
    }

    @Override
    public void onDestroy() {
        SkinDataController.getInstance().unregisterDataChangeListener(dataChangeListener);
        ImageSaverUtil.getInstance().setActivityDestroyed(true);
        super.onDestroy();
    }

    private void refreshReport() {
        SkinReportAnalyseBean report = SkinDataController.getInstance().getLastReport();
        // Set before the score check, so a report that has no score still supplies its id while
        // the guide is shown.
        lastReportId = report == null ? -1 : report.getId();
        if (report == null || report.getSkinScoreBean() == null) {
            mLayoutDetectReport.setVisibility(View.GONE);
            mLayoutDetectGuide.setVisibility(View.VISIBLE);
            return;
        }
        mLayoutDetectReport.setVisibility(View.VISIBLE);
        mLayoutDetectGuide.setVisibility(View.GONE);
        SkinScoreBean score = report.getSkinScoreBean();
        // One medium typeface is created per redraw and shared by the three summary texts.
        Typeface tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        mTvSkinColor.setText(SkinDataTransferUtil.transferSkinColor(score.getSkinColor()));
        mTvSkinColor.setTypeface(tf);
        mTvSkinTexture.setText(SkinDataTransferUtil.transferSkinType(score.getSkinTextureType()));
        mTvSkinTexture.setTypeface(tf);
        mTvSkinAge.setText(getString(R.string.main_score_skin_age_value, score.getSkinAge()));
        mTvSkinAge.setTypeface(tf);
        mTvReportTime.setText(getString(R.string.main_score_title_date,
                CalendarUtil.getReportDateString(score.getRecordTime())));
        // The re-detect tip is hidden when the report is from today or its time is later than now;
        // otherwise it shows text built from the record time.
        if (CalendarUtil.isSameDay(score.getRecordTime()) || score.getRecordTime() > System.currentTimeMillis()) {
            mTvSkinReportTips.setVisibility(View.GONE);
        } else {
            mTvSkinReportTips.setText(CalendarUtil.getNotifyDetectString(score.getRecordTime()));
            mTvSkinReportTips.setVisibility(View.VISIBLE);
        }
        mScoreRingView.setProgress(score.getMainScoreValue());
        mPortraitView.setData(report);
        mPortraitView.setImageResource(score.getGender() == 1 ? R.drawable.ic_portrait_male : R.drawable.ic_portrait_female);
        mPortraitView.showDirectly();
        // The label tells whether a tap will open a local copy or start a download.
        boolean exist = ImageSaverUtil.isReportPortraitExists(lastReportId);
        mTvOriginImage.setText(exist ? R.string.original_photo : R.string.load_original_image);
        // Each redraw hides and resets the download ring.
        mCircleProgressBar.setVisibility(View.GONE);
        mCircleProgressBar.reset();
    }

    public void onOriginPhotoClick(View view) {
        // Ignored for taps within 800 ms and when there is no report (-1).
        if (DoubleClickAvoidUtil.isFastDoubleClick(800) || lastReportId == -1) {
            return;
        }
        if (ImageSaverUtil.isReportPortraitExists(lastReportId)) {
            ARouter.getInstance().build("/skin/photo/origin").withInt("reportId", lastReportId).navigation();
            return;
        }
        // A download already running is not started again.
        if (originImageLoading) {
            return;
        }
        originImageLoading = true;
        mTvOriginImage.setText(R.string.loading_original_image);
        mCircleProgressBar.setVisibility(View.VISIBLE);
        ImageSaverUtil saver = ImageSaverUtil.getInstance();
        // Set back to false because onDestroy sets it true on the same shared instance.
        saver.setActivityDestroyed(false);
        // Progress is posted to the ring view, so it is applied on the main thread.
        saver.setOnProgressListener(progress -> mCircleProgressBar.post(() -> mCircleProgressBar.setProgress(progress, "")));
        // The result code is handled on the UI thread by onOriginPhotoLoaded.
        saver.setOnSaveCompleteListener(code -> runOnUiThread(() -> onOriginPhotoLoaded(code)));
        saver.loadReportImage(lastReportId);
    }

    private void onOriginPhotoLoaded(int code) {
        // The flag and ring are reset before the finishing check, so the state is cleared even
        // while the page is closing.
        originImageLoading = false;
        mCircleProgressBar.setVisibility(View.GONE);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // On success the label switches to the local-photo text and the photo opens for the
        // current lastReportId.
        if (code == ImageSaverUtil.GET_IMAGE_SUCCESS) {
            mTvOriginImage.setText(R.string.original_photo);
            ARouter.getInstance().build("/skin/photo/origin").withInt("reportId", lastReportId).navigation();
            return;
        }
        mTvOriginImage.setText(R.string.load_original_image);
        // Only GET_IMAGE_FAIL and GET_IMAGE_FAILED_SERVER show a toast; any other code just
        // restores the label.
        if (code == ImageSaverUtil.GET_IMAGE_FAIL) {
            SkinToastUtils.show(getString(R.string.image_load_error));
        } else if (code == ImageSaverUtil.GET_IMAGE_FAILED_SERVER) {
            SkinToastUtils.show(getString(R.string.network_failed_and_retry));
        }
    }

    public void onSearchClick(View view) {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }
        startActivity(new Intent(this, GlobalSearchActivity.class));
    }

    public void onGoodsManagerClick(View view) {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }
        ARouter.getInstance().build("/skin/goods/manager").navigation();
    }

    public void onDetectRecordClick(View view) {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }
        ARouter.getInstance().build("/skin/detect/record").navigation();
    }

    public void onSkinPlanClick(View view) {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }
        // lastReportId is passed even when it is -1, whereas the report and photo entries return
        // early in that case.
        ARouter.getInstance().build("/skin/plan").withInt("reportId", lastReportId).navigation();
    }

    public void onDetectClick(View view) {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }
        // An empty user id counts as logged out: a toast is shown and the camera does not open.
        if (TextUtils.isEmpty(UserDataController.getInstance().getUserId())) {
            LogUtils.d(TAG, "onDetectClick not login");
            showToast(getString(R.string.skin_login_required));
            return;
        }
        ARouter.getInstance().build("/skin/camera").navigation();
    }

    public void onMainScoreLayoutClick(View view) {
        // The report page opens only when a report exists.
        if (DoubleClickAvoidUtil.isFastDoubleClick(800) || lastReportId == -1) {
            return;
        }
        ARouter.getInstance().build("/skin/detect/report").withInt("reportId", lastReportId).navigation();
    }
}
