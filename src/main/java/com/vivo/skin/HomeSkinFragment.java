/*
 * Drives the home skin screen. It picks a skin report (the host activity's reportId extra,
 * otherwise the latest one), shows its scores, portrait and date tips, and switches between a
 * detection guide card and a report card. Advice text comes from the bound JoviAdviceService
 * through a binder callback. That callback posts it as message 10002 to a handler on a private
 * HandlerThread, which stores it in joviContent and renders it with the weather values on the UI
 * thread. The original photo is taken from the local cache or downloaded through ImageSaverUtil.
 * Views are bound in onCreateView before initComponents runs, the service is bound in onResume and
 * unbound in onPause, and the handler thread is quit in onDestroyView.
 */
package com.vivo.skin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.utils.DoubleClickAvoidUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.skin.base.BaseHandler;
import com.vivo.skin.controller.JoviSuggestController;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.controller.callback.ISkinDataChangeListener;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.model.report.item.SkinScoreBean;
import com.vivo.skin.services.JoviAdviceService;
import com.vivo.skin.ui.search.GlobalSearchActivity;
import com.vivo.skin.ui.search.interpolator.CubicInterpolator;
import com.vivo.skin.utils.CalendarUtil;
import com.vivo.skin.utils.ImageSaverUtil;
import com.vivo.skin.utils.LevelString;
import com.vivo.skin.utils.RoundCorner;
import com.vivo.skin.utils.SkinDataTransferUtil;
import com.vivo.skin.utils.SkinToastUtils;
import com.vivo.skin.utils.Weather;
import com.vivo.skin.view.CircleProgressBar;
import com.vivo.skin.view.ExpandableTextView;
import com.vivo.skin.view.ScoreRingView;
import com.vivo.skin.view.portrait.PortraitView;

/**
 * 首页--查看肌肤界面
 */

@Route(path = "/skin/home")
public class HomeSkinFragment extends BaseFragment {
    public static final String TAG = "HomeSkinFragment";

    /**
     * These views are filled by ButterKnife.bind in onCreateView and released through unbinder in
     * onDestroyView, so they only hold views between those two calls.
     */
    @BindView(R2.id.tvSkinColor) TextView mTvSkinColor;//肤色
    @BindView(R2.id.tvSkinAge) TextView mTvSkinAge;//肌龄
    @BindView(R2.id.tvSkinTexture) TextView mTvSkinTexture;//肤质
    @BindView(R2.id.photoCircleProgress) CircleProgressBar mCircleProgressBar;//加载原图进度
    @BindView(R2.id.tvOriginImage) TextView mTvOriginImage;//查看原图
    @BindView(R2.id.mainScoreRingView) ScoreRingView mScoreRingView;//主界面肌肤评分圆环
    @BindView(R2.id.mainScoreReportTime) TextView mTvReportTime;//主界面肌肤检测报告时间显示
    @BindView(R2.id.portraitView) PortraitView mPortraitView;
    @BindView(R2.id.tvSearch) TextView mTvSearch;

    @BindView(R2.id.layout_jovi_advice) View mLayoutJoviAdvice;//Jovi建议卡片
    @BindView(R2.id.layout_jovi_advice_empty) View mLayoutJoviAdviceEmpty;//Jovi建议空卡片
    @BindView(R2.id.layout_skin_detect_guide) View mLayoutDetectGuide;//未检测肌肤检测展示卡片
    @BindView(R2.id.layout_skin_detect_report) View mLayoutDetectReport;//检测过肌肤后检测展示卡片
    @BindView(R2.id.tv_location) TextView mTvLocation;//地区
    @BindView(R2.id.tv_jovi_content) ExpandableTextView mTvJoviContent;//Jovi建议

    @BindView(R2.id.tv_skin_report_tips) TextView mTvSkinReportTips;

    @BindView(R2.id.tv_body_temperature_value) TextView mTvBodyTempValue;//体感温度
    @BindView(R2.id.tv_body_temperature_level) TextView mTvBodyTempLevel;//体感温度状态
    @BindView(R2.id.tv_humidity_value) TextView mTvHumidityValue;//湿度
    @BindView(R2.id.tv_humidity_level) TextView mTvHumidityLevel;//湿度状态
    @BindView(R2.id.tv_uv_value) TextView mTvUvValue;//紫外线
    @BindView(R2.id.tv_uv_level) TextView mTvUvLevel;//紫外线强度
    @BindView(R2.id.tv_pm2_5_value) TextView mTvPm25Value;//PM2.5
    @BindView(R2.id.tv_pm2_5_level) TextView mTvPm25Level;//PM2.5污染等级

    //JOVI服务连接
    public ServiceConnection joviServiceConnection = new ServiceConnection() {
        // Wraps the raw binder with the Stub.asInterface proxy and registers an advice listener.
        // The listener runs on a binder thread, so it only packs the text into a message and never
        // touches views itself.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                JoviAdvice jService = JoviAdvice.Stub.asInterface(service);
                jService.registerAdviceListener(new JoviAdviceListener.Stub() {
                    @Override
                    public void onAdviceChanged(String str) throws RemoteException {
                        // The handler acts only on what == 10002. A null advice string is passed
                        // through as obj and later clears joviContent.
                        Message message = new Message();
                        // 刷新Jovi建议
                        message.what = 10002;
                        message.obj = str;
                        handler.sendMessage(message);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Created in initComponents on the homeSkin thread's looper, so its messages are handled off
     * the UI thread.
     */
    public HomeSkinHandler handler;
    public HandlerThread handlerThread;
    /**
     * Set once the entry animation has run, so later refreshes in the same fragment instance draw
     * the ring and portrait without animating.
     */
    public boolean scoreAnimPlayed = false;
    /**
     * Latest advice text, written on the handler thread and read by showJoviAdviceCard on the UI
     * thread. When it is null the card shows its empty state.
     */
    public String joviContent;
    /**
     * Stops a second original-photo download from starting while one is running. It is cleared on
     * completion and whenever the report card is redrawn.
     */
    public boolean originImageLoading = false;
    public SkinDataController skinDataController;
    /**
     * Score data of the report last passed to showSkinReportCard. updateDetectView reads it to
     * draw the score ring.
     */
    public SkinScoreBean skinScoreBean;
    public Weather weather;
    /**
     * Id of the report on screen, or -1 when there is none. A value of -1 selects the guide card
     * and makes the score-layout click do nothing.
     */
    public int lastReportId;
    public ISkinDataChangeListener dataChangeListener;
    public JoviSuggestController joviSuggestController;
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_skin;
    }

    @Override
    public void initData() {
    }

    /**
     * The thread is started before the handler is built so that getLooper returns a running
     * looper. The controllers are shared singletons, and the data listener is registered each time
     * this runs, which is once per onCreateView.
     */
    public final void initComponents(View view) {
        handlerThread = new HandlerThread("homeSkin");
        handlerThread.start();
        handler = new HomeSkinHandler(this, handlerThread.getLooper());

        joviSuggestController = JoviSuggestController.getInstance();
        skinDataController = SkinDataController.getInstance();

        weather = new Weather();

        registerSkinDataListener();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. Because unbindService runs in
     * onPause, every resume binds again, and each new connection registers a fresh advice
     * listener.
     */
    public final void bindJoviAdviceService() {
        Intent intent = new Intent(mBaseActivity, JoviAdviceService.class);
        mBaseActivity.bindService(intent, joviServiceConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Views must be bound before initComponents, because the listener registered there can call
     * refreshSkinDetectView, which writes to bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this,root);
        initComponents(root);
        return root;
    }

    /**
     * quitSafely lets messages that are already due finish and then stops the looper. The views
     * are unbound afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handlerThread.quitSafely();
        unbinder.unbind();
    }

    /**
     * Each click handler drops a tap that DoubleClickAvoidUtil reports as a fast repeat within 800
     * ms, so one gesture cannot open the same screen twice.
     */
    @OnClick(R2.id.iv_detect)
    public void onDetectClick() {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }

        startSkinDetect();
    }

    @OnClick(R2.id.layout_photo_album)
    public void onDetectRecordClick() {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }

        ARouter.getInstance().build("/skin/detect/record").navigation();
    }

    @OnClick(R2.id.layout_mall)
    public void onGoodsManagerClick() {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }

        ARouter.getInstance().build("/skin/goods/manager").navigation();
    }

    /**
     * Pairs the search box with the shared name shareTransition_view so it carries over into the
     * search screen. The 200 ms fade with its cubic curve is set as both the exit and the re-enter
     * transition, so this window fades out when search opens and fades back in on return.
     */
    @OnClick(R2.id.tvSearch)
    public void onSearchClick() {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }

        Pair pair = new Pair<>(mTvSearch, "shareTransition_view");
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);

        Intent intent = new Intent(getActivity(), GlobalSearchActivity.class);

        Transition transition = new Fade();
        transition.setDuration(200);
        transition.setInterpolator(new CubicInterpolator(0.2500f, 0.9770f, 0.320f, 0.9780f));
        getActivity().getWindow().setExitTransition(transition);
        getActivity().getWindow().setReenterTransition(transition);

        ContextCompat.startActivity(getActivity(), intent, optionsCompat.toBundle());
    }

    @OnClick(R2.id.iv_skin_plan)
    public void onSkinPlanClick() {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }

        // lastReportId is passed as it stands, which is -1 when no report is shown.
        ARouter.getInstance().build("/skin/plan").withInt("reportId", lastReportId).navigation();
    }

    @OnClick(R2.id.mainScoreLayout)
    public void onMainScoreLayoutClick() {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }

        // -1 means no report is on screen, so there is nothing to open.
        if (lastReportId == -1) {
            return;
        }
        LogUtils.d(TAG, "onMainScoreLayoutClick lastUserId = " + lastReportId);
        ARouter.getInstance().build("/skin/detect/report").withInt("reportId", lastReportId).navigation();
    }

    @OnClick(R2.id.tvOriginImage)
    public void onOriginPhotoClick(View originImageView) {
        if (DoubleClickAvoidUtil.isFastDoubleClick(800)) {
            return;
        }

        // A cached portrait opens the origin-photo screen at once. The reveal centre is the view's
        // centre in window coordinates and the radius is half the shorter side. Example: a 120 x
        // 80 view at (40, 600) gives x = 100, y = 640 and radius = 40.
        if (ImageSaverUtil.isReportPortraitExists(lastReportId)) {
            LogUtils.d(TAG, "onOriginPhotoClick portrait exists");

            int[] location = new int[2];
            originImageView.getLocationInWindow(location);
            android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(mBaseActivity, originImageView, originImageView.getTransitionName());
            int x = location[0] + originImageView.getWidth() / 2;
            int y = location[1] + originImageView.getHeight() / 2;
            int radius = ((originImageView.getWidth() > originImageView.getHeight()) ? originImageView.getHeight() : originImageView.getWidth()) / 2;
            ARouter.getInstance().build("/skin/photo/origin")
                    .withInt("x", x).withInt("y", y).withInt("radius", radius)
                    .withInt("reportId", lastReportId)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withOptionsCompat(options).navigation();
        } else {
            LogUtils.d(TAG, "onOriginPhotoClick no portrait exists");

            // Each of the three connectivity cases (no network, mobile, other) calls
            // loadOriginPhoto, so the download is tried whatever the network state.
            ConnectivityManager connectivityManager = (ConnectivityManager) mBaseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                //目前无网络
                loadOriginPhoto();
            } else {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    //目前正在使用流量网络
                    loadOriginPhoto();
                } else {
                    //使用WiFi下载
                    loadOriginPhoto();
                }
            }
        }
    }

    /**
     * Sets the loading label first, so it shows even when the method returns early. A download
     * needs a last report from the controller. The download itself is keyed by lastReportId.
     */
    public final void loadOriginPhoto() {
        LogUtils.d(TAG, "loadOriginPhoto");

        //如果尚未下载原图资源，则开始下载
        mTvOriginImage.setText(R.string.loading_original_image);
        if (skinDataController.getLastReport() == null) {
            LogUtils.d(TAG, "loadOriginPhoto last report null");

            return;
        }
        LogUtils.d(TAG, "loadOriginPhoto report serial = " + skinDataController.getLastReport().getSerialNumber());
        // While a download is running, a repeat tap only resets the label and keeps the listeners
        // already attached.
        if (originImageLoading) return;
        // Resetting the destroyed flag lets handleImageSaveComplete act on the result of this
        // download.
        ImageSaverUtil.getInstance().setActivityDestroyed(false);
        // The completion callback is routed through dispatchImageSaveComplete, which moves it to
        // the UI thread.
        ImageSaverUtil.getInstance().setOnSaveCompleteListener(code -> dispatchImageSaveComplete(code));
        originImageLoading = true;
        mCircleProgressBar.setVisibility(View.VISIBLE);
        ImageSaverUtil.getInstance().loadReportImage(lastReportId);
        // Each progress value is posted to the progress bar's own queue, so updates reach the view
        // on the UI thread whichever thread reports them.
        ImageSaverUtil.getInstance().setOnProgressListener(progress -> postCircleProgress(progress));
    }

    private void postCircleProgress(int progress) {
        mCircleProgressBar.post(() -> updateCircleProgress(progress));
    }

    private void updateCircleProgress(int progress) {
        mCircleProgressBar.setProgress(progress, "");
    }

    /**
     * Moves the completion result to the UI thread before any view is touched.
     */
    public final void dispatchImageSaveComplete(int code) {
        LogUtils.d(TAG, "onImageSaveComplete code = " + code);
        mBaseActivity.runOnUiThread(() -> {
            handleImageSaveComplete(code);
        });
    }

    /**
     * Clears the loading flag first, so every outcome, including the early returns below, allows a
     * new attempt.
     */
    private void handleImageSaveComplete(int code) {
        originImageLoading = false;
        if (ImageSaverUtil.getInstance().isActivityDestroyed()) {
            LogUtils.d(TAG, "onImageSaveComplete when activity destroy");

            return;
        }
        //下载失败
        if (code == 5) {
            // Code 5 (logged as GET_IMAGE_FAIL) shows a toast and puts the error drawable on the
            // button. The text is emptied so it does not draw over that drawable.
            SkinToastUtils.show(getString(R.string.image_load_error));
            mTvOriginImage.setBackgroundResource(R.drawable.image_load_err);
            mTvOriginImage.setText("");
            if (mCircleProgressBar != null) {
                mCircleProgressBar.setVisibility(View.GONE);
            }
            LogUtils.d(TAG, "onImageSaveComplete GET_IMAGE_FAIL");

            return;
        } else if (code == 6) {
            //下载完成，但View已经回退，清楚进度显示
            mTvOriginImage.setText(R.string.load_original_image);
            // Code 6 (GET_IMAGE_VIEW_EXIT) restores the load label without a toast, because the
            // result is no longer wanted.
            if (mCircleProgressBar != null) {
                mCircleProgressBar.setVisibility(View.GONE);
            }
            LogUtils.d(TAG, "onImageSaveComplete GET_IMAGE_VIEW_EXIT");

            return;
        } else if (code == 7) {
            // Code 7 (GET_IMAGE_FAILED_SERVER) shows a retry toast and restores the load label so
            // the user can tap again.
            SkinToastUtils.show(getString(R.string.network_failed_and_retry));
            mTvOriginImage.setText(R.string.load_original_image);
            if (mCircleProgressBar != null) {
                mCircleProgressBar.setVisibility(View.GONE);
            }
            LogUtils.d(TAG, "onImageSaveComplete GET_IMAGE_FAILED_SERVER");

            return;
        } else {
            //下载成功
            if (ImageSaverUtil.isReportPortraitExists(lastReportId)) {
                // Any other code counts as success, but the cached portrait is checked again
                // before leaving. If it is missing, the button goes back to its load label. The
                // centre and radius are worked out as in onOriginPhotoClick.
                int[] location = new int[2];
                mTvOriginImage.getLocationInWindow(location);
                android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), mTvOriginImage, mTvOriginImage.getTransitionName());
                int x = location[0] + mTvOriginImage.getWidth() / 2;
                int y = location[1] + mTvOriginImage.getHeight() / 2;
                int radius = ((mTvOriginImage.getWidth() > mTvOriginImage.getHeight()) ? mTvOriginImage.getHeight() : mTvOriginImage.getWidth()) / 2;
                // The destroyed flag is checked again just before navigating, so a screen torn
                // down during the download does not start the origin-photo activity.
                if (ImageSaverUtil.getInstance().isActivityDestroyed()) {
                    LogUtils.d(TAG, "onImageSaveComplete when activity destroy");

                    return;
                }
                ARouter.getInstance().build("/skin/photo/origin")
                        .withInt("x", x).withInt("y", y).withInt("radius", radius)
                        .withInt("reportId", lastReportId)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withOptionsCompat(options).navigation();
            } else {
                LogUtils.d(TAG, "onImageSaveComplete no portrait exist");

                mTvOriginImage.setText(R.string.load_original_image);
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshing on every resume lets a report made on another screen appear when the user
        // returns. Binding here keeps advice updates coming only while the fragment is resumed.
        super.onResume();

        bindJoviAdviceService();
        refreshSkinDetectView();
    }

    /**
     * A reportId extra on the host activity's intent takes priority over the latest report. With
     * no extra, or no matching report, lastReportId becomes -1. lastReportId is set before the UI
     * post so that updateDetectView sees the value matching reportBean. The post lets callers on
     * any thread end with the views updated on the UI thread.
     */
    public final void refreshSkinDetectView() {
        LogUtils.d(TAG, "refreshSkinDetectView");
        SkinReportAnalyseBean report = null;
        Intent intent = getActivity().getIntent();
        int reportId = intent.getIntExtra("reportId", -1);
        LogUtils.d(TAG, "refreshSkinDetectView reportId = " + reportId);
        if (reportId != -1) {
            report = skinDataController.getReportById(reportId);
        } else {
            report = skinDataController.getLastReport();
        }
        // A final copy is needed so the lambda below can capture the chosen report.
        final SkinReportAnalyseBean reportBean = report;
        lastReportId = report == null ? -1 : report.getId();
        LogUtils.d(TAG, "refreshSkinDetectView mLastUserID = " + lastReportId);
        mBaseActivity.runOnUiThread(() -> {
            updateDetectView(reportBean);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mBaseActivity.unbindService(joviServiceConnection);
    }

    /**
     * Only change type 1 triggers a refresh. getTag returns 0, and onDataUpdated ignores its
     * arguments.
     */
    public final void registerSkinDataListener() {
        dataChangeListener = new ISkinDataChangeListener() {
            @Override
            public void onDataChanged(int type) {
                if (type == 1) {
                    LogUtils.e(TAG, "data change listen and refresh view");
                    refreshSkinDetectView();
                }
            }

            @Override
            public int getTag() {
                return 0;
            }

            @Override
            public void onDataUpdated(boolean isAdd, int latitude, int longitude, int sourceType) {
            }
        };
        skinDataController.registerDataChangeListener(dataChangeListener);
    }

    /**
     * The animated entry runs only when three things hold: the host was not started for a result,
     * its intent carries src equal to mp, and the animation has not yet played in this fragment.
     * Every other pass draws the ring and portrait in their final state. Example: the first resume
     * with src=mp animates, and the next resume sets the ring directly.
     */
    private void updateDetectView(SkinReportAnalyseBean report) {
        if (lastReportId == -1) {
            mLayoutDetectReport.setVisibility(View.GONE);
            mLayoutDetectGuide.setVisibility(View.VISIBLE);
        } else {
            mLayoutDetectReport.setVisibility(View.VISIBLE);
            mLayoutDetectGuide.setVisibility(View.GONE);
            showSkinReportCard(report);
        }
        Intent intent = mBaseActivity.getIntent();
        if (intent != null)
        LogUtils.d(TAG, "has intent with extra src = " + intent.getStringExtra("src"));
        if (mBaseActivity.getCallingActivity() == null
                && intent != null && intent.getStringExtra("src") != null
                && intent.getStringExtra("src").equals("mp")
                && !scoreAnimPlayed) {
            LogUtils.e("HomeSkinFragment", "anim");
            if (skinScoreBean != null) mScoreRingView.startProgressAnim(skinScoreBean.getMainScoreValue());
            if (mPortraitView != null) mPortraitView.startAnim();
            scoreAnimPlayed = true;
        } else {
            if (skinScoreBean != null) mScoreRingView.setProgress(skinScoreBean.getMainScoreValue());
            if (mPortraitView != null) mPortraitView.showDirectly();
        }
    }

    /**
     * A null report leaves the card as it was. Otherwise the card takes colour, texture type, age
     * and date from the report's score bean, all drawn in a medium sans-serif face.
     */
    public final void showSkinReportCard(SkinReportAnalyseBean report) {
        LogUtils.d(TAG, "showSkinReportCard report = " + report);
        if (report == null) return;
        skinScoreBean = report.getSkinScoreBean();
        Typeface tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        mTvSkinColor.setText(SkinDataTransferUtil.transferSkinColor(skinScoreBean.getSkinColor()));
        mTvSkinColor.setTypeface(tf);
        mTvSkinTexture.setText(SkinDataTransferUtil.transferSkinType(skinScoreBean.getSkinTextureType()));
        mTvSkinTexture.setTypeface(tf);
        mTvSkinAge.setText(getString(R.string.main_score_skin_age_value, skinScoreBean.getSkinAge()));
        mTvSkinAge.setTypeface(tf);
        long recordTime = skinScoreBean.getRecordTime();
        String dateStr = CalendarUtil.getReportDateString(recordTime);
        mTvReportTime.setText(getString(R.string.main_score_title_date, dateStr));

        mTvSkinReportTips.setBackgroundColor(Color.parseColor("#EDFCFE"));

        long timeNow = System.currentTimeMillis();
        // The reminder tip is hidden for a report recorded today or carrying a future time.
        // Otherwise CalendarUtil builds the reminder text from the record time.
        if (CalendarUtil.isSameDay(recordTime) || recordTime > timeNow) {
            mTvSkinReportTips.setVisibility(View.GONE);
        } else {
            mTvSkinReportTips.setText(CalendarUtil.getNotifyDetectString(recordTime));
            mTvSkinReportTips.setVisibility(View.VISIBLE);
        }

        // Portrait data is set only while the view has none. The drawable still follows the gender
        // of each report shown: 1 selects the male image, any other value the female one.
        if (!mPortraitView.hasData()) {
            mPortraitView.setData(report);
        }
        mPortraitView.setImageResource(skinScoreBean.getGender() == 1 ? R.drawable.ic_portrait_male : R.drawable.ic_portrait_female);
        // Returns the original-photo button to idle: the label reflects whether the portrait is
        // cached, the progress bar is hidden and reset, and the loading flag is cleared.
        ImageSaverUtil.getInstance().setActivityDestroyed(false);
        boolean exist = ImageSaverUtil.isReportPortraitExists(lastReportId);
        LogUtils.d(TAG, "showSkinReportCard photo exit = " + exist);
        mTvOriginImage.setText(exist ? R.string.original_photo : R.string.load_original_image);
        mCircleProgressBar.setVisibility(View.GONE);
        mCircleProgressBar.reset();
        originImageLoading = false;
    }

    /**
     * @param emptyDataReceived    true表示Jovi建议卡片显示空，   false表示卡片显示正常数据
     * @Description Jovi建议界面配置
     */
    public final void showEmptyJoviCard(boolean emptyDataReceived) {
        // The location and content views are hidden together with the card, so no old text shows
        // next to the empty card.
        LogUtils.d(TAG, "showEmptyJoviCard isEmpty = " + emptyDataReceived);
        if (emptyDataReceived) { //如果数据为空
            mLayoutJoviAdvice.setVisibility(View.GONE);
            mTvLocation.setVisibility(View.GONE);
            mTvJoviContent.setVisibility(View.GONE);
            mLayoutJoviAdviceEmpty.setVisibility(View.VISIBLE);
        } else {//如果数据不为空
            mLayoutJoviAdvice.setVisibility(View.VISIBLE);
            mTvLocation.setVisibility(View.VISIBLE);
            mTvJoviContent.setVisibility(View.VISIBLE);
            mLayoutJoviAdviceEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the homeSkin thread. It returns when the fragment is gone or detached, so no UI work
     * is posted for a screen that has left. Messages other than 10002 are ignored.
     */
    public class HomeSkinHandler extends BaseHandler<HomeSkinFragment> {
        public HomeSkinHandler(HomeSkinFragment instance, Looper looper) {
            super(instance, looper);
        }

        @Override
        public void handleTargetMessage(final HomeSkinFragment instance, Message msg) {
            if (instance == null || instance.getActivity() == null) return;
            // 刷新Jovi建议
            if (msg.what == 10002) {
                if (msg.obj != null) {
                    joviContent = msg.obj.toString();
                } else {
                    joviContent = null;
                }
                mBaseActivity.runOnUiThread(() -> showJoviAdviceCard());
            }
        }
    }

    //显示Jovi建议卡片数据
    public final void showJoviAdviceCard() {
        // Shows the filled card first and then fills it. An empty location or a null joviContent
        // switches to the empty card at the end, after all weather values have been written.
        LogUtils.d(TAG, "showJoviAdviceCard");
        boolean isEmpty = false;
        showEmptyJoviCard(false);

        if (weather == null) {
            LogUtils.e(TAG, "showJoviAdviceCard mWeather is null");
            return;
        }

        // 设置城市
        if (TextUtils.isEmpty(weather.getLocation())) {
            isEmpty = true;
        } else {
            mTvLocation.setText(weather.getLocation());
        }

        // 设置紫外线情况
        mTvUvValue.setText(TextUtils.isEmpty(weather.getUvValue()) ? "--" : weather.getUvValue());
        // A level of -1 shows the none label with style 0. Levels above 4 are clamped in the
        // Weather object itself, and the style index is level / 2 in integer division: level 6
        // becomes 4 with style 2, and level 3 gives style 1.
        if (weather.getUvLevel() != -1) {
            // 紫外线等级最高为4
            if (weather.getUvLevel() > 4) {
                weather.setUvLevel(4);
            }
            mTvUvLevel.setText(LevelString.getStrengthByLevel(weather.getUvLevel()));
            RoundCorner.shapeSolid(mTvUvLevel, 1, weather.getUvLevel() / 2);
        } else {
            mTvUvLevel.setText(R.string.none);
            RoundCorner.shapeSolid(mTvUvLevel, 1, 0);
        }

        // 设置湿度
        mTvHumidityValue.setText(TextUtils.isEmpty(weather.getHumidityValue()) ? "--" : weather.getHumidityValue());
        if (weather.getHumidityLevel() != -1) {
            mTvHumidityLevel.setText(LevelString.getJoviGradeByLevel(weather.getHumidityLevel()));
            // Unlike UV, the humidity level is passed to shapeSolid as it is, with no clamp and no
            // halving. Body temperature below follows the same rule.
            RoundCorner.shapeSolid(mTvHumidityLevel, 1, weather.getHumidityLevel());
        } else {
            mTvHumidityLevel.setText(R.string.none);
            RoundCorner.shapeSolid(mTvHumidityLevel, 1, 0);
        }

        // 设置体感温度
        mTvBodyTempValue.setText(TextUtils.isEmpty(weather.getBodyTempValue()) ? "--" : getString(R.string.jovi_apparent_value, weather.getBodyTempValue()));
        if (weather.getBodyTempLevel() != -1) {
            mTvBodyTempLevel.setText(LevelString.getJoviGradeByLevel(weather.getBodyTempLevel()));
            RoundCorner.shapeSolid(mTvBodyTempLevel, 1, weather.getBodyTempLevel());
        } else {
            mTvBodyTempLevel.setText(R.string.none);
            RoundCorner.shapeSolid(mTvBodyTempLevel, 1, 0);
        }

        // 设置PM2.5
        if (TextUtils.isEmpty(weather.getPm25Value())) {
            mTvPm25Value.setText("--");
            // With no PM2.5 value the style is parseInt("1") / 2, which is 0.
            RoundCorner.shapeSolid(mTvPm25Level, 1, Integer.parseInt("1") / 2);
        } else {
            mTvPm25Value.setText(weather.getPm25Value());
            // Here the PM2.5 value itself, halved, picks the style, so it must be an integer
            // string. For example, "75" gives style 37.
            RoundCorner.shapeSolid(mTvPm25Level, 1, Integer.parseInt(weather.getPm25Value()) / 2);
        }
        mTvPm25Level.setText(TextUtils.isEmpty(weather.getPm25Level()) ? getResources().getString(R.string.none) : weather.getPm25Level());

        // 设置Jovi建议语
        if (isEmpty || joviContent == null) {
            LogUtils.e(TAG, "showJoviAdviceCard isEmpty");
            showEmptyJoviCard(true);
        } else {
            mTvJoviContent.setExpandState(-1);
            mTvJoviContent.setText(joviContent);
        }
    }

    /**
     * Without a network a toast is shown, but the method goes on. Login means a non-empty user id
     * from UserDataController, and only a logged-in user reaches the camera route. Otherwise a
     * toast explains why detection cannot start.
     */
    public final void startSkinDetect() {
        if (!NetUtils.isNetConnected()) {
            SkinToastUtils.show(getString(R.string.network_not_well));
        }

        boolean isLogin = !TextUtils.isEmpty(UserDataController.getInstance().getUserId());
        if (isLogin)
            ARouter.getInstance().build("/skin/camera").navigation();
        else
            showToast("You cannot use the detection function without logging in");
    }
}
