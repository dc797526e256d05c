/*
 * Drives the watch firmware update screen. onCreate resolves the connected device from
 * OnlineDeviceManager and, if it has no image URL, fills one from the intent extra or the local
 * device table. It then binds the views, shows any cached version from OTAHelper, and asks
 * OTALogic to load the battery and check for an update. OTALogic is built in prepareLogic around
 * the base handler and reports its progress as numeric state codes, which handleMessage maps to
 * view visibility and text. A second handler, messageHandler, posts click or disconnect actions
 * back into OTALogic. onCreate dereferences otaLogic, so prepareLogic must have run by then.
 */
package com.vivo.health.devices.watch.ota;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.dao.DeviceInfoBeanDao;
import com.vivo.framework.eventbus.OTAEvent;
import com.vivo.framework.imageloader.DisplayImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.NotificationUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.home.DialMainActivity;
import com.vivo.health.devices.watch.ota.service.OTAHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other modules open the screen by path. A
 * notification or caller can pass the boolean extra "click" to trigger the button action on
 * arrival.
 */
@Route(path = "/device/ota/OTAActivity")
public class OTAActivity extends BaseActivity {
    android.widget.ScrollView scrollView;

    /**
     * Holds the progress bar, tvStatus and tvProgress. It is GONE in every state without an active
     * or pending transfer, and VISIBLE in the preparing, progress and paused states.
     */
    @BindView(R2.id.rl_progress)
    RelativeLayout rlProgress;

    @BindView(R2.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Status line inside rlProgress, such as downloading, sending, paused or ready. It is only
     * meaningful while rlProgress is visible.
     */
    @BindView(R2.id.tv_status)
    TextView tvStatus;

    /**
     * Hint under the version details. handleMessage uses it for the keep-connected hint or a retry
     * hint, and hides it in states 13, 15, 16 and 17.
     */
    @BindView(R2.id.tv_warn)
    TextView tvWarn;

    @BindView(R2.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * The single action button. Its label changes per state, but every click goes to
     * otaLogic.onManualButtonClick, so OTALogic must decide what the click means from its own
     * state, not from the label.
     */
    @BindView(R2.id.btn_update_or_install)
    Button btnUpdateOrInstall;

    @BindView(R2.id.tv_progress)
    TextView tvProgress;

    @BindView(R2.id.iv_watch)
    ImageView ivWatch;

    /**
     * Headline for check results and errors (checking, newest, failed, disconnected, waiting for
     * restart). States that show version details clear it to an empty string.
     */
    @BindView(R2.id.tv_new_version_status)
    TextView tvNewVersionStatus;

    /**
     * Filled from deviceInfo in updateDeviceInfo and refreshed from OnlineDeviceManager in state
     * 18.
     */
    @BindView(R2.id.tv_current_version)
    TextView tvCurVersion;

    @BindView(R2.id.tv_update_title)
    TextView tvUpdateTitle;

    // 新版本升级日志内容
    @BindView(R2.id.tv_update_content)
    TextView tvUpdateContent;

    /**
     * Set in prepareLogic and cleared in releaseLogic. onCreate, the button click and
     * messageHandler dereference it directly, so they depend on it still being set.
     */
    private OTALogic otaLogic;

    /**
     * Comes from OnlineDeviceManager in onCreate. The image URL may be patched in place on this
     * object from the intent extra or the database.
     */
    public DeviceInfoBean deviceInfo;

    /**
     * At most one network dialog is kept. Case 3 dismisses the old one before it creates a new
     * one, and onDestroy dismisses and clears it.
     */
    private Dialog simpleDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ota;
    }

    /**
     * Builds the title bar: the left icon closes the screen and the right icon opens the OTA
     * settings screen.
     */
    @Override
    public void init() {
        newTitleBarBuilder()
                .setTitle(R.string.update_watch)
                .setLeftIcon(R.drawable.lib_back)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener(this::onBackClick)
                .setRightClickListener(this::onSettingsClick)
                .setRightImgRes(R.drawable.lib_setting)
                .apply(true);
    }


    private void onBackClick(View view) {
        finish();
    }


    /**
     * Opens OTASettingActivity and sends a tracker report with argument 1 through OTALogic.
     */
    private void onSettingsClick(View view) {
        OTASettingActivity.go(this);
        OTALogic.trackerReport(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the online device is resolved, because it serves only as a fallback source
        // for the watch image URL.
        DeviceInfoBean inputDeviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra(DeviceInfoBean.DEVICE_INFO_KEY);
        deviceInfo = OnlineDeviceManager.getDeviceInfo();
        // With no online device the screen cannot work. If DialMainActivity is not already in the
        // task, a fresh guide task is started with CLEAR_TASK|NEW_TASK. Either way the activity
        // finishes and returns before any views are bound or otaLogic is used.
        if (deviceInfo == null) {
            if (!Utils.isExsitMianActivity(this, DialMainActivity.class)) {
                ARouter.getInstance()
                        .build("/main/guide")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }
            finish();
            return;
        }

        // The image URL fallback order is the online device first, then the intent extra, then the
        // first database row with the current device id. Each source is used only if its URL is
        // non-empty.
        if (TextUtils.isEmpty(deviceInfo.getImageUrl())) {
            if (inputDeviceInfo != null && !TextUtils.isEmpty(inputDeviceInfo.getImageUrl())) {
                deviceInfo.setImageUrl(inputDeviceInfo.getImageUrl());
            } else {
                // Queries the greenDAO table by the online device id. Only the first row is
                // consulted, and an empty or null list leaves the URL empty.
                List<DeviceInfoBean> deviceInfoBeans = CommonInit.INSTANCE.getDaoSession2().getDeviceInfoBeanDao().queryBuilder().where(DeviceInfoBeanDao.Properties.deviceIdProperty.eq(OnlineDeviceManager.getDeviceId())).list();
                if (deviceInfoBeans != null && deviceInfoBeans.size() > 0) {
                    DeviceInfoBean deviceInfoBean = deviceInfoBeans.get(0);
                    if (deviceInfoBean != null && !TextUtils.isEmpty(deviceInfoBean.getImageUrl())) {
                        deviceInfo.setImageUrl(deviceInfoBean.getImageUrl());
                    }
                }
            }
        }
        // Must run before restoreCachedUpdate and updateDeviceInfo, because both write into bound
        // views.
        ButterKnife.bind(this);
        restoreCachedUpdate();
        otaLogic.loadDeviceBattery();
        NotificationUtils.showNotificationsDialog(this);
        updateDeviceInfo();
        // A true result means a click or disconnect action has already been queued on
        // messageHandler, so the normal update check is skipped.
        if(!dispatchIntentExtra(getIntent())){
            otaLogic.checkUpdate();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchIntentExtra(intent);
    }

    /**
     * Returns true and posts what=1 (manual button action) when "click" is true and the watch is
     * connected. It returns true and posts what=2 (notifyDisconnected) whenever the watch is
     * disconnected, regardless of "click". Otherwise it returns false. For example, click=false
     * with the watch connected returns false, so onCreate runs checkUpdate. The actions are posted
     * rather than called directly, so they run after onCreate finishes.
     */
    private boolean dispatchIntentExtra(Intent intent){
        LogUtils.i("OTAModule", "OTAActivity dispatchIntentExtra，tag_click:" + intent.getBooleanExtra("click", false) + ", isConnected:" + OnlineDeviceManager.isConnected());
        if (intent.getBooleanExtra("click", false) && OnlineDeviceManager.isConnected()) {
            messageHandler.sendEmptyMessage(1);
            return true;
        }else {
            if(!OnlineDeviceManager.isConnected()){
                messageHandler.sendEmptyMessage(2);
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the watch picture with a gray rounded shape as the error image, only when a URL
     * exists. It always rewrites the current version text, using an empty version when deviceInfo
     * is null.
     */
    private void updateDeviceInfo() {
        String newVerUrl = deviceInfo == null ? "" : deviceInfo.getImageUrl();
        if (!TextUtils.isEmpty(newVerUrl)) {
            DisplayImageConfig config = new DisplayImageConfig.Builder()
                    .setErrorId(R.drawable.shape_gray_corner).build();
            ImageLoaderManager.getImageLoader().displayImage(this, newVerUrl, ivWatch, config);
        }
        tvCurVersion.setText(ResourcesUtils.getString(R.string.ota_current_version, deviceInfo == null ? "" : deviceInfo.getOSVersion()));
    }

    /**
     * When connected, the button is always enabled. When disconnected, the four listed OTAHelper
     * error codes leave the button's enabled flag as it was, and any other code disables it. For
     * example, disconnected with code 30001 keeps a previously enabled button clickable.
     */
    private void updateButtonState() {
        if (OnlineDeviceManager.isConnected()) {
            btnUpdateOrInstall.setEnabled(true);
        } else {
            if (OTAHelper.getInstance().getStatus().getErrorCode() == 20001
                    || OTAHelper.getInstance().getStatus().getErrorCode() == 20002
                    || OTAHelper.getInstance().getStatus().getErrorCode() == 30002
                    || OTAHelper.getInstance().getStatus().getErrorCode() == 30001) {

            } else {
                btnUpdateOrInstall.setEnabled(false);
            }
        }
    }

    /**
     * 初始提醒
     */
    private void restoreCachedUpdate() {
        // Status codes 0 and 1002 mean there is nothing to restore. For any other code with a
        // cached OTAVersion, the version text is shown and an empty OTAEvent is passed to
        // onReceiveDownloadStatus. This runs the download-status handling once without waiting for
        // a real event.
        if (OTAHelper.getInstance().getStatus().getErrorCode() == 0) {
            return;
        }

        if (OTAHelper.getInstance().getStatus().getErrorCode() == 1002) {
            return;
        }

        // 以缓存为路径，获取下载信息。
        OTAVersion version = OTAHelper.getInstance().getVersion();
        if (version != null) {
            showVersionInfo(version);
            LogUtils.i("OTAModule", "OTAActivity initCache");
            otaLogic.onReceiveDownloadStatus(new OTAEvent());
        }
    }

    @Override
    public void prepareLogic() {
        // Passes this screen and the base handler, so OTALogic can post the state codes that
        // handleMessage consumes.
        otaLogic = new OTALogic(this, mHandler);
    }

    @Override
    public void releaseLogic() {
        // Null-safe, so it is harmless if called more than once. After it runs, otaLogic is null.
        if (otaLogic != null) {
            otaLogic.release();
            otaLogic = null;
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it is not left attached to a
        // destroyed window.
        if (simpleDialog != null) {
            DialogManager.dismissDialog(simpleDialog);
            simpleDialog = null;
        }
        super.onDestroy();
    }

    @OnClick({R2.id.btn_update_or_install})
    public void onViewClicked() {
        // Forwards every button press to OTALogic. The visible label does not select the action.
        otaLogic.onManualButtonClick();
    }

    /**
     * 显示 OTA 升级信息
     *
     * @param version 服务端下发的升级固件信息
     */
    private void showVersionInfo(OTAVersion version) {
        // A null version leaves the title and log views untouched.
        if (version == null) {
            return;
        }
        try {
            // The title is set only when calculaitonSize returns exactly two parts. These are
            // joined as element 1 followed by element 0. A NumberFormatException leaves the
            // previous title in place.
            String[] mResult = Utils.calculaitonSize(version.getOTALen());
            if (mResult != null && mResult.length == 2) {
                tvUpdateTitle.setText(ResourcesUtils.getString(R.string.ota_xxx_version_size, version.getVersionName(), mResult[1] + mResult[0]));
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        // 优先使用渠道下发的升级日志内容
        if (!TextUtils.isEmpty(version.log)) {
            // The log text carries escaped two-character "\n" sequences, and these are turned into
            // real line breaks. When both log and logDef are empty, the previous content is kept.
            tvUpdateContent.setText(version.log.replace("\\n", "\n"));
        } else if (!TextUtils.isEmpty(version.logDef)) {
            tvUpdateContent.setText(version.logDef.replace("\\n", "\n"));
        }
        // Both views are made visible even if the title could not be computed.
        tvUpdateTitle.setVisibility(View.VISIBLE);
        tvUpdateContent.setVisibility(View.VISIBLE);
    }

    /**
     * Ensures the new-version tracker event is sent once per activity instance, with "1" or "2"
     * depending on whether state 1 or state 2 arrives first. Later check results send nothing.
     */
    boolean trackReported = false;

    /**
     * Created on the main thread during construction, so queued actions run on the main looper
     * after the current call returns. Returning false lets no other handling intervene.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what == 1){
                otaLogic.onManualButtonClick();
            } else if (msg.what == 2){
                otaLogic.notifyDisconnected();
            }

            return false;
        }
    });

    /**
     * Maps OTALogic's state codes to the screen. Each case sets visibility and text for the views
     * it touches, and views it does not touch keep their previous state. Cases with a percentage
     * read it from msg.arg1 as 0 to 100. The base handleMessage is always called afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {

        LogUtils.i("OTAModule", "OTAActivity handleMessage " + msg.what);
        switch (msg.what) {
            // Checking for a new version.
            case 0:
                tvNewVersionStatus.setText(getResources().getString(R.string.ota_version_finding_new));
                break;
            // msg.obj must be the new OTAVersion. It is shown, and the first check result is
            // tracked as "new_version"=1.
            case 1:
                showVersionInfo((OTAVersion) msg.obj);
                if (!trackReported) {
                    Map<String, String> trackerMap = new HashMap<String, String>();
                    trackerMap.put("new_version", "1");
                    trackerMap.put("time", String.valueOf(System.currentTimeMillis()));
                    TrackerUtil.onTraceEvent("A89|119|1|7", trackerMap);
                    trackReported = true;
                }
                break;
            // Already up to date. All progress, button and version-detail areas are hidden, and
            // the result is tracked as "new_version"=2 if nothing was tracked yet.
            case 2:
                tvNewVersionStatus.setText(getResources().getString(R.string.ota_version_newest));
                rlProgress.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                tvUpdateTitle.setVisibility(View.GONE);
                tvUpdateContent.setVisibility(View.GONE);
                if (!trackReported) {
                    Map<String, String> trackerMap = new HashMap<String, String>();
                    trackerMap.put("new_version", "2");
                    trackerMap.put("time", String.valueOf(System.currentTimeMillis()));
                    TrackerUtil.onTraceEvent("A89|119|1|7", trackerMap);
                    trackReported = true;
                }
                break;
            case 3:
                // An arg1 of -1 is a failure without a message. Without a network connection it
                // shows the no-network dialog, whose confirm action opens system settings. With a
                // network connection it shows only the failed text. Any other arg1 expects a
                // non-null msg.obj, whose text is shown.
                if (msg.arg1 == -1) {
                    if (!NetUtils.isNetConnected()) {
                        if (simpleDialog != null) {
                            DialogManager.dismissDialog(simpleDialog);
                        }
                        simpleDialog = DialogManager.getSimpleDialog(this,
                                ResourcesUtils.getString(R.string.common_un_net_connect),
                                ResourcesUtils.getString(R.string.common_un_net_connect_warn),
                                ResourcesUtils.getString(R.string.common_cancel),
                                ResourcesUtils.getString(R.string.common_set_net_connect),
                                this::openSystemSettings,
                                null);
                        simpleDialog.show();
                        tvNewVersionStatus.setText(ResourcesUtils.getString(R.string.ota_download_failed_error));
                    } else {
                        tvNewVersionStatus.setText(ResourcesUtils.getString(R.string.ota_download_failed));
                    }
                } else {
                    tvNewVersionStatus.setText(msg.obj.toString());
                }
                rlProgress.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                tvUpdateTitle.setVisibility(View.GONE);
                tvUpdateContent.setVisibility(View.GONE);
                break;
            // Update available, not downloaded. The button offers download and install.
            case 4:
                rlProgress.setVisibility(View.GONE);
                tvNewVersionStatus.setText("");
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_download_and_install));
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                updateButtonState();
                llBottom.setVisibility(View.VISIBLE);
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_keep_connect);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Download in progress, with the arg1 percent on both the text and the bar. On Wi-Fi
            // the stop button is hidden.
            case 5:
                rlProgress.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getResources().getString(R.string.ota_downloading));
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_stop));
                int curPercent = msg.arg1;
                tvProgress.setText(getResources().getString(R.string.unit_percent, curPercent));
                progressBar.setProgress(curPercent);
                llBottom.setVisibility(View.VISIBLE);
                btnUpdateOrInstall.setVisibility(View.VISIBLE);

                updateButtonState();
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_keep_connect);
                tvNewVersionStatus.setText("");
                if (NetUtils.isWifiConnected()) {
                    btnUpdateOrInstall.setVisibility(View.GONE);
                }
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Preparing to download. The status is shown without a percentage, and the bar stays
            // INVISIBLE rather than GONE, so the layout keeps its space.
            case 6:
                rlProgress.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                tvStatus.setText(R.string.ota_ready_for_download);
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_stop));
                llBottom.setVisibility(View.VISIBLE);
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                updateButtonState();
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_keep_connect);
                tvNewVersionStatus.setText("");
                if (NetUtils.isWifiConnected()) {
                    btnUpdateOrInstall.setVisibility(View.GONE);
                }
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Download paused at the arg1 percent. The button offers to continue.
            case 7:
                rlProgress.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getResources().getString(R.string.ota_download_paused));
                tvNewVersionStatus.setText("");
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_down_continue));
                updateButtonState();
                int curPaused = msg.arg1;
                tvProgress.setText(getResources().getString(R.string.unit_percent, curPaused));
                progressBar.setProgress(curPaused);
                llBottom.setVisibility(View.VISIBLE);
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_keep_connect);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Package downloaded. The button offers to send it to the watch and install.
            case 8:
                rlProgress.setVisibility(View.GONE);
                tvNewVersionStatus.setText("");
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_send_and_install));
                updateButtonState();
                llBottom.setVisibility(View.VISIBLE);
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_keep_connect);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Download failed. This is the same layout as state 4, with the retry hint in tvWarn.
            case 9:
                rlProgress.setVisibility(View.GONE);
                tvNewVersionStatus.setText("");
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_download_and_install));
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                updateButtonState();
                llBottom.setVisibility(View.VISIBLE);
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_download_failed_retry);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;

            // Preparing to send to the watch. The button is hidden, so the user cannot act until
            // the state changes.
            case 10:
                tvStatus.setText(R.string.ota_ready_for_send);
                tvStatus.setVisibility(View.VISIBLE);
                tvNewVersionStatus.setText("");
                rlProgress.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_send_and_install));
                updateButtonState();
                llBottom.setVisibility(View.VISIBLE);
                btnUpdateOrInstall.setVisibility(View.GONE);
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_keep_connect);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Sending in progress at the arg1 percent. The button label is set but the button
            // stays hidden.
            case 11:
                tvNewVersionStatus.setText("");
                rlProgress.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_stop));
                btnUpdateOrInstall.setVisibility(View.GONE);
                updateButtonState();
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_keep_connect);

                tvStatus.setText(getResources().getString(R.string.ota_sending));
                int curPercentByte = msg.arg1;
                tvProgress.setText(getResources().getString(R.string.unit_percent, curPercentByte));
                progressBar.setProgress(curPercentByte);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Sending paused at the arg1 percent. The button offers to continue sending.
            case 12:
                llBottom.setVisibility(View.VISIBLE);
                tvNewVersionStatus.setText("");
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                tvWarn.setVisibility(View.VISIBLE);
                rlProgress.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getResources().getString(R.string.ota_send_paused));
                tvWarn.setText(R.string.ota_keep_connect);
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_send_continue));
                updateButtonState();
                int curPercentBytePause = msg.arg1;
                tvProgress.setText(getResources().getString(R.string.unit_percent, curPercentBytePause));
                progressBar.setProgress(curPercentBytePause);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Package on the watch. The button offers to install now, and the warning is hidden.
            case 13:
                rlProgress.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                updateButtonState();
                tvWarn.setText(R.string.ota_keep_connect);
                tvWarn.setVisibility(View.GONE);
                tvNewVersionStatus.setText("");
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_install_now));
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Sending failed. The send button returns, with the send-retry hint.
            case 14:
                tvNewVersionStatus.setText("");
                rlProgress.setVisibility(View.GONE);
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_send_and_install));
                llBottom.setVisibility(View.VISIBLE);
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                updateButtonState();
                tvWarn.setVisibility(View.VISIBLE);
                tvWarn.setText(R.string.ota_send_failed_retry);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                break;
            // Waiting for the watch to install. The button is hidden and labelled complete, ready
            // for state 16.
            case 15:
                tvStatus.setText(R.string.ota_ready_for_install);
                tvStatus.setVisibility(View.VISIBLE);
                tvNewVersionStatus.setText("");
                rlProgress.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                btnUpdateOrInstall.setText(R.string.common_complete);
                btnUpdateOrInstall.setVisibility(View.GONE);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                tvWarn.setVisibility(View.GONE);
                break;
            // Install handed off. The headline shows the device name with the waiting-for-restart
            // text, and the visible button is labelled complete.
            case 16:
                tvNewVersionStatus.setText(ResourcesUtils.getString(R.string.ota_waiting_restart, OnlineDeviceManager.getDeviceName()));
                btnUpdateOrInstall.setText(R.string.common_complete);
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                tvUpdateTitle.setVisibility(View.GONE);
                tvUpdateContent.setVisibility(View.GONE);
                rlProgress.setVisibility(View.GONE);
                tvWarn.setVisibility(View.GONE);
                updateButtonState();
                break;
            // Install failed. The install-now button returns, with the install-retry hint.
            case 17:
                btnUpdateOrInstall.setText(getResources().getString(R.string.ota_install_now));
                btnUpdateOrInstall.setVisibility(View.VISIBLE);
                rlProgress.setVisibility(View.GONE);
                tvWarn.setText(R.string.ota_install_failed_retry);
                tvNewVersionStatus.setText("");
                tvWarn.setVisibility(View.VISIBLE);
                tvUpdateTitle.setVisibility(View.VISIBLE);
                tvUpdateContent.setVisibility(View.VISIBLE);
                updateButtonState();
                break;
            // OTALogic asks the screen to close.
            case 20:
                finish();
                break;
            // Disconnected. The screen is cleared to the disconnect message unless OTAHelper's
            // error code is 30002, in which case the current layout stays unchanged.
            case 21:
                if (OTAHelper.getInstance().getStatus().getErrorCode() == 30002) {

                } else {
                    tvNewVersionStatus.setText(getResources().getString(R.string.ota_watch_disconnect));
                    rlProgress.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    tvUpdateTitle.setVisibility(View.GONE);
                    tvUpdateContent.setVisibility(View.GONE);
                }
                break;
            //更新当前固件信息
            case 18:
                // Reads OnlineDeviceManager again instead of the cached deviceInfo, so a version
                // the watch reports after an install is shown.
                tvCurVersion.setText(ResourcesUtils.getString(R.string.ota_current_version, OnlineDeviceManager.getDeviceInfo() == null ? "" : OnlineDeviceManager.getDeviceInfo().getOSVersion()));
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Confirm action of the no-network dialog. It opens the system Settings screen so the user can
     * turn on a network.
     */
    private void openSystemSettings(View view) {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        startActivity(i);
    }
}
