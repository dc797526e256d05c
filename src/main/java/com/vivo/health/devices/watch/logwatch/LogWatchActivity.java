/*
 * Screen that pulls a compressed log file through CompressFileModule, uploads it, looks up
 * download links for the uploaded codes, and then asks the module to delete the log. The compress
 * listener registered in init receives the file path and transfer progress, and uploadLogFile
 * depends on the path that listener stores. A successful upload chains to queryDownloadUrls, whose
 * result fills the code and URL views, broadcasts the URLs and then triggers deleteFile. Every UI
 * change goes through postFileState or postSubmitState, which move to the UI thread and set button
 * enablement and tip colour from a numeric state. The time between onStart and onStop is reported
 * as a tracking event.
 */
package com.vivo.health.devices.watch.logwatch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.router.devices.logwatch.CompressFileListerner;
import com.vivo.health.lib.router.devices.logwatch.DeleteFileListerner;
import com.vivo.health.lib.router.devices.logwatch.GetFileRequestListerner;

import io.reactivex.observers.ResourceSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日志上传页面
 */
@Route(path = "/device/watch/logwatch/LogWatchActivity")
public class LogWatchActivity extends BaseActivity {

    /**
     * File state 1 is the busy state: all three buttons are disabled and the tip turns grey; the
     * finished state uses the literal 3.
     */
    private final static int REQUEST_FILE = 1;
    /**
     * Used as file state 2, the failure state: load-file and copy are re-enabled, submit stays
     * disabled and the tip turns red.
     */
    private final static int REQUEST_SUBMIT = 2;

    private String TAG = LogWatchActivity.class.getSimpleName();

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.load_file)
    TextView mLoadFile;

    @BindView(R.id.submit)
    TextView mSubmit;

    /**
     * Shows the comma-joined codes returned by the download-URL query.
     */
    @BindView(R.id.hase_code)
    TextView mHasecode;

    @BindView(R.id.progress_tips)
    TextView progressTips;

    @BindView(R.id.copy)
    TextView mCopy;

    @BindView(R.id.submit_tip)
    TextView submitTip;

    /**
     * Holds the comma-joined download URLs; sendLogBroadcast and copyHaseCode both read their text
     * from this view.
     */
    @BindView(R.id.tv_loadurl)
    TextView tvLoadurl;
    /**
     * 日志文件本地路径
     */
    private String logFilePath;

    @Override
    public int getLayoutId() {
        return R.layout.devices_activity_log_watch;
    }

    /**
     * The compress listener is registered once here, before load-file can be tapped, so file-path
     * and progress callbacks from later requests reach this activity.
     */
    @Override
    public void init() {
        initTitleBar();
        initData();
    }

    private void initTitleBar() {
        newTitleBarBuilder().setMiddleTitleRes(R.string.log_watch).setBackImgRes(R.drawable.lib_back).setBackgroundColor(R.color.white)
                .setBackClickListener(view -> onBackClick(view))
                .apply(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initData() {
        registerCompressListener();
    }

    @OnClick(R.id.load_file)
    public void getLogFile() {
        // Buttons are disabled before the views are cleared; resetViews also empties logFilePath
        // so a file from an earlier request cannot be uploaded.
        postFileState(REQUEST_FILE, getString(R.string.log_transferring));
        resetViews();
        CompressFileModule.instance().requestFile(new GetFileRequestListerner() {
            @Override
            public void onRequestSuccess(int code) {
                LogUtils.d(TAG, "日志请求 code：" + code);
                // A code of 1 is shown with the empty-log message in state 3, which re-enables
                // every button; any other code keeps busy state 1 while the transfer runs.
                if (1 == code) {
                    postFileState(3, getString(R.string.watch_log_empty));
                } else {
                    postFileState(REQUEST_FILE, getString(R.string.watch_log_success));
                }
            }

            @Override
            public void onRequestFailed(int error) {
                LogUtils.e(TAG, "日志请求 error：" + error);
                // -1 and -2 get their own messages, and any other error appends
                // ErrorCode.toErrorCodeStr; all three use state 2, which leaves submit disabled.
                if (error == -1) {
                    postFileState(REQUEST_SUBMIT, getString(R.string.watch_log_unconnected));
                } else if (error == -2) {
                    postFileState(REQUEST_SUBMIT, getString(R.string.watch_log_load_file_empty));
                } else {
                    postFileState(REQUEST_SUBMIT, getString(R.string.watch_log_error) + ErrorCode.toErrorCodeStr(error));
                }
            }
        });
    }

    private void registerCompressListener() {
        CompressFileModule.instance().setCompressListener(new CompressFileListerner() {
            @Override
            public void onProgress(String filePath, int total) {
                LogUtils.d(TAG, "日志传输 error：" + total);
                postFileState(REQUEST_SUBMIT, getString(R.string.watch_log_transfer_error) + total);
            }

            @Override
            public void onFileStart(String filePath) {
                LogUtils.d(TAG, "日志传输 finish");
                if (TextUtils.isEmpty(filePath)) {
                    postFileState(3, getString(R.string.watch_log_finish));
                }
                logFilePath = filePath;
            }

            @Override
            public void onComplete(String filePath, int fileSize, int fileTotalSize) {
                runOnUiThread(() -> reportProgress(fileSize, fileTotalSize));
            }

            private void reportProgress(int fileSize, int fileTotalSize) {
                // Integer division turns the counts into the KB shown: 2500 of 10400 becomes 2 of
                // 10, and sizes under 1000 both become 0, which counts as finished.
                onTransferProgress(fileSize / 1000, fileTotalSize / 1000);
            }
        });
    }

    @OnClick(R.id.submit)
    public void uploadLogFile() {

        // An empty path means no file has been received since the last reset.
        if (TextUtils.isEmpty(logFilePath)) {
            showToast(getResources().getString(R.string.log_empty));
            return;
        }

        // State 4 disables every button until the upload finishes or fails.
        postSubmitState(4, "正在上传......请等待");

        //上传文件
        AttachmentUploadUtil
                .uploadFile(logFilePath, "MOBILE_SDK_BUG_LOG")
                .subscribeWith(new ResourceSingleObserver() {

                    @Override
                    public void onSuccess(Object o) {
                        handleUploadResult((BaseResponseEntity<List<AttachmentUploadEntity>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "上传日志 Error：" + e.getMessage());
                        postSubmitState(5, getString(R.string.watch_log_upload_error) + e.getMessage());
                    }

                    // A null or empty result is still reported with the success message in state
                    // 5, and no URL query is made; otherwise the returned attachments go on to the
                    // URL lookup.
                    public void handleUploadResult(BaseResponseEntity<List<AttachmentUploadEntity>> entity) {
                        if (entity == null || Utils.isEmpty(entity.getData())) {
                            LogUtils.d(TAG, "上传日志 Success= 返回数据为空");
                            postSubmitState(5, getString(R.string.watch_log_upload_success));
                            return;
                        }
                        LogUtils.d(TAG, "上传日志 Success");
                        //查询下载地址
                        queryDownloadUrls(entity.getData(), "MOBILE_SDK_BUG_LOG");
                    }
                });
    }

    /**
     * Collects the code of each uploaded attachment into a QueryDownloadPostBean, sending the same
     * module name that the upload used.
     */
    public void queryDownloadUrls(List<AttachmentUploadEntity> data, String module) {
        if (Utils.isEmpty(data)) {
            postSubmitState(5, getString(R.string.watch_log_submit_empty));
            return;
        }
        postSubmitState(4, getString(R.string.watch_log_submit_success));
        List<String> paras = new ArrayList<>();
        for (AttachmentUploadEntity file : data) {
            paras.add(file.getCode());
        }
        QueryDownloadPostBean queryDownload = new QueryDownloadPostBean();
        queryDownload.setCodeList(paras);
        queryDownload.setModule(module);
        //查询下载地址
        AttachmentUploadUtil.queryDownloadUrl(queryDownload)
                .subscribeWith(new ResourceSingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleQueryResult((BaseResponseEntity<List<QueryDownloadUrlEntity>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "获取下载地址 Error：" + e.getMessage());
                        postSubmitState(5, getString(R.string.watch_log_load_url_error) + e.getMessage());
                    }

                    public void handleQueryResult(BaseResponseEntity<List<QueryDownloadUrlEntity>> entity) {
                        // A missing or empty URL list ends the flow in state 5, with neither the
                        // broadcast nor the delete step.
                        if (entity == null || Utils.isEmpty(entity.getData())) {
                            LogUtils.d(TAG, "获取下载地址 Success= 返回数据为空");
                            postSubmitState(5, getString(R.string.watch_log_submit_nourl));
                            return;
                        }
                        LogUtils.d(TAG, "获取下载地址 Success");
                        postSubmitState(4, getString(R.string.watch_log_delecting));
                        StringBuilder codes = new StringBuilder();
                        StringBuilder urls = new StringBuilder();
                        // Each value is followed by a comma, so codes a and b build "a,b,", and
                        // the last character is dropped below to give "a,b".
                        for (QueryDownloadUrlEntity urlEntity : entity.getData()) {
                            codes.append(urlEntity.getCode());
                            codes.append(",");
                            urls.append(urlEntity.getUrl());
                            urls.append(",");
                        }
                        if (!TextUtils.isEmpty(codes)) {
                            mHasecode.setText(codes.deleteCharAt(codes.length() - 1).toString());
                        }
                        // The URL view must be filled before sendLogBroadcast, which reads its
                        // text; deletion starts only after the broadcast is sent.
                        if (!TextUtils.isEmpty(urls)) {
                            tvLoadurl.setText(urls.deleteCharAt(urls.length() - 1).toString());
                        }
                        //发送广播
                        sendLogBroadcast();
                        //删除日志文件
                        deleteLogFile();
                    }
                });
    }

    private void sendLogBroadcast() {
        LogUtils.d(TAG, "发送广播");
        Intent intent = new Intent("com.vivo.health.devices.watch.logwatch.broadcast");
        // The trimmed, comma-joined URL text travels under the "log_url" extra, and only receivers
        // holding the named permission get the broadcast.
        intent.putExtra("log_url", tvLoadurl.getText().toString().trim());
        sendBroadcast(intent, "com.vivo.health.permission.LOG_WATCH_BROADCAST");
    }

    private void deleteLogFile() {
        CompressFileModule.instance().deleteFile(new DeleteFileListerner() {
            @Override
            public void onDeleteSuccess(int filesize) {
                LogUtils.d(TAG, "日志删除 success");
                // State 6 is the final success: load-file and copy are enabled, while submit stays
                // disabled.
                postSubmitState(6, getString(R.string.watch_log_delete_success));
            }

            @Override
            public void onDeleteFailed(int error) {
                LogUtils.e(TAG, "日志删除 error：" + error);
                // -1 is shown as not connected; other codes are appended to the delete-error
                // message.
                if (error == -1) {
                    postSubmitState(5, getString(R.string.watch_log_unconnected));
                } else {
                    postSubmitState(5, getString(R.string.watch_log_delete_error) + error);
                }
            }
        });
    }

    @OnClick(R.id.copy)
    public void copyHaseCode() {
        // The URL list, not the codes, is what goes to the clipboard as plain text.
        String urls = tvLoadurl.getText().toString().trim();
        if (TextUtils.isEmpty(urls)) {
            showToast(getString(R.string.watch_log_url_empty));
            return;
        }
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", urls);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);

        showToast(getString(R.string.watch_log_copy_success));
    }

    /**
     * 更新文件接收状态
     */
    private void postFileState(int type, String tips) {
        // Switching to the UI thread lets the listener and observer callbacks call this directly.
        runOnUiThread(() -> updateFileState(type, tips));
    }

    private void updateFileState(int type, String tips) {
        // 1 is busy and grey, 2 is failure and red, 3 is finished and green; any other value
        // leaves the buttons alone and only changes the text.
        switch (type) {
            case REQUEST_FILE:
                mLoadFile.setEnabled(false);
                mSubmit.setEnabled(false);
                mCopy.setEnabled(false);
                progressTips.setTextColor(ContextCompat.getColor(LogWatchActivity.this, R.color.color_CCCCCC));
                break;
            case REQUEST_SUBMIT:
                mLoadFile.setEnabled(true);
                mSubmit.setEnabled(false);
                mCopy.setEnabled(true);
                progressTips.setTextColor(ContextCompat.getColor(LogWatchActivity.this, R.color.color_FF0000));
                break;
            case 3:
                mLoadFile.setEnabled(true);
                mSubmit.setEnabled(true);
                mCopy.setEnabled(true);
                progressTips.setTextColor(ContextCompat.getColor(LogWatchActivity.this, R.color.color_56CCC3));
                break;
        }
        progressTips.setText(tips);
    }

    /**
     * 更新上传状态
     */
    private void postSubmitState(int type, String tips) {
        runOnUiThread(() -> updateSubmitState(type, tips));
    }

    private void updateSubmitState(int type, String tips) {
        // 4 is busy and grey, 5 ends a step in red with all buttons enabled, and 6 is green
        // success with submit disabled; other values only change the text.
        switch (type) {
            case 4:
                mLoadFile.setEnabled(false);
                mSubmit.setEnabled(false);
                mCopy.setEnabled(false);
                submitTip.setTextColor(ContextCompat.getColor(LogWatchActivity.this, R.color.color_CCCCCC));
                break;
            case 5:
                mLoadFile.setEnabled(true);
                mSubmit.setEnabled(true);
                mCopy.setEnabled(true);
                submitTip.setTextColor(ContextCompat.getColor(LogWatchActivity.this, R.color.color_FF0000));
                break;
            case 6:
                mLoadFile.setEnabled(true);
                mSubmit.setEnabled(false);
                submitTip.setTextColor(ContextCompat.getColor(LogWatchActivity.this, R.color.color_56CCC3));
                mCopy.setEnabled(true);
                break;
        }
        submitTip.setText(tips);
    }

    /**
     * Clears the progress bar, the stored path, both tips and the code and URL views so that no
     * earlier result remains on screen.
     */
    private void resetViews() {
        mProgressBar.setProgress(0);
        logFilePath = "";
        progressTips.setText("");
        submitTip.setText("");
        mHasecode.setText("");
        tvLoadurl.setText("");
    }

    private void onTransferProgress(int fileSize, int fileTotalSize) {
        LogUtils.d(TAG, "日志传输 progress： " + fileSize + ", total：" + fileTotalSize);
        // The progress is set before the maximum is updated to the new total.
        mProgressBar.setProgress(fileSize);
        mProgressBar.setMax(fileTotalSize);
        postFileState(1, getString(R.string.watch_log_progress) + fileSize + "/" + fileTotalSize + "KB");
        // This runs on the UI thread, so each runOnUiThread post executes at once: at 10 of 10 the
        // state-1 progress text is replaced by the state-3 total.
        if (fileSize == fileTotalSize) {
            postFileState(3, getString(R.string.watch_log_total) + fileTotalSize + "KB");
        }
    }

    /**
     * Set in onStart and used in onStop to measure the time the page was visible.
     */
    long startTime = 0L;

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "7");
        // Milliseconds since the last onStart, sent with page "7" in the tracking event.
        long duration = System.currentTimeMillis() - startTime;
        map.put("duration", String.valueOf(duration));
        TrackerUtil.onSingleEvent("A89|10026", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared module is released when this screen is destroyed.
        CompressFileModule.instance().release();
    }

    /**
     * This and the four methods below each forward to the matching CompressFileModule method and
     * ignore the View argument.
     */
    public void openAll(View view) {
        CompressFileModule.instance().openAll();
    }

    public void openHeartFBLog(View view) {
        CompressFileModule.instance().openHeartFBLog();
    }

    public void openSleep(View view) {
        CompressFileModule.instance().openSleep();
    }

    public void openSport(View view) {
        CompressFileModule.instance().openSport();
    }

    public void openHealthLog(View view) {
        CompressFileModule.instance().openHealthLog();
    }


    //更新ui操作
    @Override
    public void showToast(String message) {
        // Empty messages are dropped, as are calls made while the activity is finishing or
        // destroyed.
        if (TextUtils.isEmpty(message) || isFinishing() || isDestroyed()) {
            return;
        }
        // Posting through the progress bar runs the toast on its UI thread; if the view is null,
        // nothing is shown.
        if (mProgressBar != null) {
            mProgressBar.post(() -> showToastNow(message));
        }
    }

    /**
     * @param message - 弹窗消息
     */
    private void showToastNow(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
