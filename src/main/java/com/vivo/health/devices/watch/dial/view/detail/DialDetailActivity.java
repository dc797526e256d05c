/*
 * init decodes the dial from its JSON extra and closes the page if there is none. It then fills
 * the texts, loads the icon into the watch preview with Glide and registers with the
 * DialDetailHelper singleton for state changes. Button state comes from two sources:
 * refreshButtons reads whether the online device has the dial installed, and onStatusChanged
 * follows the status codes posted for this dial. Install queues the dial on DialSyncFlowManager.
 * The custom button goes through a DialAppResProcessor, which downloads the edit resources before
 * the edit page can open.
 */
package com.vivo.health.devices.watch.dial.view.detail;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.view.DialTitleBars;
import com.vivo.health.devices.watch.dial.bean.appRes.DialAppResProcessor;
import com.vivo.health.devices.watch.dial.bean.appRes.DialCustomResState;
import com.vivo.health.devices.watch.dial.bean.appRes.DialCustomResUpdateError;
import com.vivo.health.devices.watch.dial.bean.appRes.DialCustomResUpdateListener;
import com.vivo.health.devices.watch.dial.bean.appRes.s4.DialAppResProcessorM4;
import com.vivo.health.devices.watch.dial.business.DialDownloadHelper;
import com.vivo.health.devices.watch.dial.business.WatchDialDataMgr;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType;
import com.vivo.health.devices.watch.dial.generic.utils.DialSpecUtils;
import com.vivo.health.devices.watch.dial.generic.widget.WatchGenericPreview;
import com.vivo.health.devices.watch.dial.synchronize.DialSyncFlowManager;
import com.vivo.health.utils.log.LogUtils;

import java.io.File;

/**
 * Page of one dial ("key_dial_info", as ARouter passes objects): its preview on the watch, name,
 * size and texts, the install/update button with its progress, and the button that opens the
 * dial's own edit page once its resources are on the phone.
 */
@Route(path = "/devices/watch/dial/detail")
public class DialDetailActivity extends BaseActivity implements DialDetailHelper.OnDialStatusListener {

    private static final String TAG = "DialDetailActivity";

    TextProgressBar mBtnProgressBar;
    TextProgressBar mTvCustomDial;
    TextView mTvDialName;
    TextView tvDesc;
    TextView tvUpdate;
    TextView mTvDialSize;
    WatchGenericPreview watchPreview;

    private DialInfo dialInfo;
    private DialAppResProcessor resProcessor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dial_detail;
    }

    @Override
    public void init() {
        String json = getIntent().getStringExtra("key_dial_info");
        // An empty or missing extra gives null and the page closes at once, so the code after this
        // can rely on dialInfo being set.
        dialInfo = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, DialInfo.class);
        if (dialInfo == null) {
            LogUtils.e(TAG, "init: no dial");
            finish();
            return;
        }
        DialTitleBars.setup(this, dialInfo.name);
        mTvDialName.setText(dialInfo.name);
        tvDesc.setText(dialInfo.name);
        tvUpdate.setText(getString(R.string.dial_version_text, dialInfo.version));
        File packageFile = new File(DialDownloadHelper.getDialFilePath(dialInfo));
        // The size is that of the package file on the phone; before a download the text stays
        // empty.
        mTvDialSize.setText(packageFile.isFile() ? Formatter.formatFileSize(this, packageFile.length()) : "");
        watchPreview.setScreen(DialSpecUtils.isGT2Pro() ? DialShapeType.RECT : DialShapeType.CIRCLE, 0.72f);
        // Glide hands the bitmap to the preview when it arrives. When the request is cleared, the
        // preview drops the bitmap, because Glide may reuse a cleared bitmap.
        Glide.with(this).asBitmap().load(dialInfo.iconUrl).into(new CustomTarget<android.graphics.Bitmap>() {
            @Override
            public void onResourceReady(android.graphics.Bitmap resource, Transition<? super android.graphics.Bitmap> transition) {
                watchPreview.setDialBitmap(resource);
            }

            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
                watchPreview.setDialBitmap(null);
            }
        });
        mBtnProgressBar.setOnClickListener(v -> onInstallClick());
        mTvCustomDial.setOnClickListener(v -> onCustomClick());
        // The helper is a singleton and holds this listener until onDestroy unregisters it.
        DialDetailHelper.getInstance().registerStatusListener(this);
        refreshButtons();
    }

    private boolean isInstalled() {
        String deviceId = OnlineDeviceManager.getDeviceId();
        // No online device counts as not installed.
        return deviceId != null && WatchDialDataMgr.getInstance().isDialInstalled(deviceId, dialInfo.dialId);
    }

    private void refreshButtons() {
        boolean installed = isInstalled();
        // An installed dial gets a full, disabled button; otherwise the install button is empty
        // and enabled. The custom button appears only for an installed dial whose supportConfig is
        // set.
        mBtnProgressBar.setProgress(installed ? 100 : 0);
        mBtnProgressBar.setText(getString(installed ? R.string.device_watch_dial_installed : R.string.device_watch_dial_shop_install));
        mBtnProgressBar.setEnabled(!installed);
        mTvCustomDial.setVisibility(installed && dialInfo.supportConfig ? View.VISIBLE : View.GONE);
        mTvCustomDial.setText(getString(R.string.dial_custom_text));
    }

    private void onInstallClick() {
        // Without a connected watch nothing is queued; only a toast appears.
        if (!OnlineDeviceManager.isConnected()) {
            showToast(getString(R.string.device_watch_dial_install_bluetooth_fail));
            return;
        }
        // The button stays disabled until a status for this dial or refreshButtons enables it
        // again.
        mBtnProgressBar.setEnabled(false);
        DialSyncFlowManager.Companion.getInstance().enqueueTask(dialInfo);
    }

    private void onCustomClick() {
        // The processor is created and prepared once per page and reused by later taps, so its
        // state carries over between them.
        if (resProcessor == null) {
            resProcessor = new DialAppResProcessorM4();
            resProcessor.prepare(dialInfo);
        }
        DialCustomResState state = resProcessor.getResState();
        // The resources are already current, so the edit page opens straight away.
        if (state == DialCustomResState.RES_IS_LATEST && resProcessor.getProduct() != null) {
            resProcessor.getProduct().openEditPage();
            return;
        }
        // Any state other than RES_NEED_DOWNLOAD leaves the tap without effect.
        if (state != DialCustomResState.RES_NEED_DOWNLOAD) {
            return;
        }
        // The button is disabled during the download so a second tap cannot start another update.
        // Success and failure both enable it again.
        mTvCustomDial.setEnabled(false);
        resProcessor.updateResource(new DialCustomResUpdateListener() {
            @Override
            public void onStart() {
                // Callbacks change views only through runOnUiThread.
                runOnUiThread(() -> mTvCustomDial.setProgressWithText(0));
            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> mTvCustomDial.setProgressWithText(progress));
            }

            @Override
            public void onError(DialCustomResUpdateError errorCode) {
                onResourceFailed(errorCode);
            }

            @Override
            public void onSuccess() {
                // After success the button returns to its normal text. The edit page opens on the
                // next tap, which checks the state again.
                runOnUiThread(() -> {
                    mTvCustomDial.setEnabled(true);
                    mTvCustomDial.setProgress(0);
                    mTvCustomDial.setText(getString(R.string.dial_custom_text));
                });
            }

            @Override
            public void onFailure(DialCustomResUpdateError errorCode) {
                onResourceFailed(errorCode);
            }
        });
    }

    /**
     * onError and onFailure both end here: the error is logged, the button is reset and a network
     * failure toast is shown.
     */
    private void onResourceFailed(DialCustomResUpdateError errorCode) {
        LogUtils.e(TAG, "resource update failed: " + errorCode);
        runOnUiThread(() -> {
            mTvCustomDial.setEnabled(true);
            mTvCustomDial.setProgress(0);
            mTvCustomDial.setText(getString(R.string.dial_custom_text));
            showToast(getString(R.string.device_watch_dial_install_net_fail));
        });
    }

    @Override
    public void onStatusChanged(DialInfo info, StatusContainer status) {
        // Posts for other dials are skipped.
        if (info.dialId != dialInfo.dialId) {
            return;
        }
        switch (status.getStatus()) {
            // Codes 30 and 60 keep the button disabled and show the posted progress.
            // DialDetailHelper posts 30 just before an install starts.
            case 30:
            case 60:
                mBtnProgressBar.setEnabled(false);
                mBtnProgressBar.setProgressWithText(status.getProgress());
                break;
            // Codes 13, 21 and 22 restore an enabled install button at 0 so the user can try
            // again. The helper posts 21 when an install or update ends with an error.
            case 13:
            case 21:
            case 22:
                mBtnProgressBar.setEnabled(true);
                mBtnProgressBar.setProgress(0);
                mBtnProgressBar.setText(getString(R.string.device_watch_dial_shop_install));
                break;
            default:
                // Any other code rebuilds both buttons from the installed state.
                refreshButtons();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The helper outlives the page, so the listener must be removed here.
        DialDetailHelper.getInstance().unregisterStatusListener(this);
        if (resProcessor != null) {
            resProcessor.destroy();
        }
        super.onDestroy();
    }
}
