/*
 * Downloads an update package on an AsyncTask, retrying network failures, checking free disk space
 * as bytes arrive, and routing progress and the final outcome to listeners. A Builder fills the
 * settings, build() clears the shared download-finished flag, and executeParallel or executeSerial
 * starts the task from the main thread. In the background, doInBackground builds the URL and
 * tryToDownload repeats doDownLoadWork, which runs a MiniDownloadRunnable with a
 * BreakpointDownloadProgressCallback and maps its exceptions onto a DownloadTaskState. Progress
 * fractions go through publishProgress to onProgressUpdate, which sets the static progress value
 * and notifies either the foreground or the background listener. onPostExecute or cancelTask then
 * calls handleAfterDownload, which sets the finished flag, dispatches the listener callback for
 * the state and drops the listener references.
 */
package com.vivo.upgradelibrary.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.report.ReportBean;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.utils.FileHelperUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.vivo.upgradelibrary.log.LogPrinter.print;

/**
 * The static sDownloadOver, sCurrentProgress and sThreadMaps are shared by every instance, so
 * tasks running at the same time write to the same flag and progress value.
 */
public class DownloadAsyncTask extends AsyncTask<Void, Float, DownloadTaskState> {

    private static final String TAG = "DownloadAsyncTask";
    private AppUpdateInfo mAppUpdateInfo;
    private int mNotifyUpdateTimes;
    /**
     * Lower bound in bytes for the progress-notification interval, and the interval used when the
     * package size is unknown; see computeNotifyBytes.
     */
    private int mSizeDownload;
    /**
     * Number of downloaded bytes between free-space rechecks in the progress callback.
     */
    private int mSizeCheck;
    private String mApkDir;
    /**
     * Total attempts allowed for a network failure, counting the first one.
     */
    private int mNetTryTimes;
    private int mNetCurTurn = 0;
    private int mConnectTimeOut = 0;
    private OnDownloadTaskListener mDownloadTaskListener;
    private OnDownloadTaskWorkingBackListener mOnDownloadTaskWorkingBackListener = null;
    private Context mContext;
    /**
     * 网络相关参数
     */
    private String mDownloadUrl;
    /**
     * 下载任务是否结束
     */
    public static AtomicBoolean sDownloadOver = new AtomicBoolean(true);

    /**
     * 当前的实际已下载百分比
     */
    public static float sCurrentProgress = 0.0f;

    /**
     * Set only when mStatFs is first created, so later restat calls on other directories keep this
     * block size.
     */
    private int mBlockSize = 0;
    private StatFs mStatFs = null;

    /**
     * Expected package size in bytes from getRealSize; when it is zero, progress is never
     * published, which avoids dividing by zero.
     */
    private long mSize;

    /**
     * 是否后台运行（不显示进度）
     */
    private boolean mWorkBackground = false;

    public static final int SLIENT_NON_UPDATE = 0;

    /**
     * 线程池
     */
    Executor mDefaultExecutor;

    /**
     * Set only by cancelTask; the retry loop, the progress callback and getDownloadTaskState read
     * it to stop work and to report CANCEL_TASK.
     */
    boolean isCanceled = false;

    /**
     * 存放已经在下载的线程
     */
    private static final Map<String, Integer> sThreadMaps = new ConcurrentHashMap<>();

    /**
     * Copies the builder settings and clears the shared finished flag, so isDownloadOver reads
     * false from construction until handleAfterDownload runs.
     */
    private DownloadAsyncTask(Builder asyncTaskBuilder) {
        mContext = asyncTaskBuilder.mContext;
        mAppUpdateInfo = asyncTaskBuilder.mAppUpdateInfo;
        mSize = mAppUpdateInfo.getRealSize();
        mNotifyUpdateTimes = asyncTaskBuilder.mNotifyUpdateTimes;
        mSizeDownload = asyncTaskBuilder.mSizeDownload;
        mSizeCheck = asyncTaskBuilder.mSizeCheck;
        mApkDir = asyncTaskBuilder.mApkDir;
        mDefaultExecutor = asyncTaskBuilder.mDefaultExecutor;
        mNetTryTimes = asyncTaskBuilder.mNetTryTimes;
        mDownloadTaskListener = asyncTaskBuilder.mDownloadTaskListener;
        mConnectTimeOut = asyncTaskBuilder.mConnectTimeOut;
        mWorkBackground = asyncTaskBuilder.mWorkBackground;
        print(TAG, "mApkDir:", mApkDir);
        print(TAG, "ApkName:", mAppUpdateInfo.filename);
        print(TAG, "apk size:", mSize);
        resetDownloadOver();
    }

    /**
     * Returns the last published fraction, from 0 to 1, of whichever task published last;
     * releaseReferences resets it to 0.
     */
    public static float getCurrentProgress() {
        return sCurrentProgress;
    }

    /**
     * Turning background mode on with a new listener first sends 2000 to the previous listener,
     * but only if background mode was already on; the new listener then gets 1000. Passing false
     * or a null listener sends -1000 to the current listener and forgets it. Example: replacing
     * listener A with B while backgrounded gives A 2000, then B 1000.
     */
    public void setWorkBackground(boolean workBackground, OnDownloadTaskWorkingBackListener onDownloadTaskWorkingBackListener) {
        if (workBackground && (onDownloadTaskWorkingBackListener != null)) {
            if (onDownloadTaskWorkingBackListener != mOnDownloadTaskWorkingBackListener) {
                tryToNotifyWorkingBack(2000);
            }
            mWorkBackground = true;
            mOnDownloadTaskWorkingBackListener = onDownloadTaskWorkingBackListener;
            tryToNotifyWorkingBack(1000);
        } else {
            mWorkBackground = false;
            if (mOnDownloadTaskWorkingBackListener != null) {
                mOnDownloadTaskWorkingBackListener.onDownloadTaskWorkingBack(-1000);
                mOnDownloadTaskWorkingBackListener = null;
            }
        }
    }

    /**
     * AsyncTask must be started from the main thread, so this returns null instead of starting
     * when called elsewhere. Below API 14 plain execute() is used and the configured executor is
     * ignored.
     */
    public AsyncTask<Void, Float, DownloadTaskState> executeParallel() {
        if (!isMainThread()) {
            return null;
        }
        // The URL is recorded before starting so hasTaskRunning sees it at once; the stored id is
        // the main thread's, since only the main thread gets here, and onPostExecute or
        // onCancelled removes the entry.
        sThreadMaps.put(mAppUpdateInfo.durl, Process.myTid());
        if (Build.VERSION.SDK_INT < 14) {
            return this.execute();
        } else {
            return this.executeOnExecutor(mDefaultExecutor);
        }
    }

    /**
     * Runs tasks one at a time on AsyncTask's serial executor; unlike executeParallel it adds
     * nothing to sThreadMaps, so hasTaskRunning does not see tasks started here.
     */
    public AsyncTask<Void, Float, DownloadTaskState> executeSerial() {
        if (!isMainThread()) {
            return null;
        }
        return this.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * DownLoadTask 是否已经添加到队列
     *
     * @return
     */
    public static boolean hasTaskRunning(String filename) {
        // Keys in sThreadMaps are the durl values added by executeParallel, so the argument
        // matches only when it equals such a URL; an empty or null argument gives false.
        return !TextUtils.isEmpty(filename) && sThreadMaps.get(filename) != null;
    }

    /**
     * 设置进度通知次数
     *
     * @param notifyUpdateTimes
     */
    public void setNotifyUpdateTimes(int notifyUpdateTimes) {
        // Takes effect only for callbacks created afterwards, because each
        // BreakpointDownloadProgressCallback computes its interval when it is built at the start
        // of an attempt.
        mNotifyUpdateTimes = notifyUpdateTimes;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground.
        if (mDownloadTaskListener != null) {
            mDownloadTaskListener.onDownloadTaskPrepare();
        }
    }

    @Override
    protected DownloadTaskState doInBackground(Void... voids) {
        // The URL is built once per execution and reused by every retry attempt.
        mDownloadUrl = mAppUpdateInfo.getCombinedDownloadGetMothodUrl(mContext);
        return tryToDownload();
    }

    /**
     * 尝试下载
     *
     * @return 下载状态
     */
    private DownloadTaskState tryToDownload() {

        // Reports origin 11 once per execution, before any attempt.
        UpgrageModleHelper.getInstance().getReportImpl().report(UpgrageModleHelper.getContext(), new ReportBean.ReportBeanBuilder()
                .setOrigin(11)
                .setUpgradeInfo(mAppUpdateInfo)
                .setIsUser(UpgrageModleHelper.getInstance().isUserMode())
                .build());

        // A partial file left by an earlier run is shown right away; for example, 3,000,000 of
        // 12,000,000 bytes publishes 0.25 before the first attempt.
        long predownload = MiniDownloadRunnable.getDownloadedSize(mContext, mAppUpdateInfo.durl);
        if (predownload > 0 && mSize != 0) {
            float pre = (float) predownload / mSize;
            print(TAG, "publishProgress: already download: " + pre);
            publishProgress(pre);
        }
        mNetCurTurn = 0;
        DownloadTaskState state;
        // Only NET_FAILED is retried; with the default of 4, doDownLoadWork runs at most four
        // times, and any other state or a cancel ends the loop at once.
        do {
            mNetCurTurn++;
            state = doDownLoadWork();
            print(TAG, "tryToDownload mNetCurTurn>>" + mNetCurTurn, " state>>" + state, "mNetTryTimes>>" + mNetTryTimes);
        } while (!isCanceled && (state == DownloadTaskState.NET_FAILED) && (mNetCurTurn < mNetTryTimes));
        return state;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        // Runs on the main thread after each publishProgress.
        sCurrentProgress = values[0];
        // The foreground listener gets the fraction only while the upgrade activity is active;
        // otherwise the background listener gets a whole percent, so 0.376 becomes 37, and
        // tryToNotifyWorkingBack drops it unless background mode is on.
        if (VivoUpgradeBaseActivity.isActive() && (mDownloadTaskListener != null)) {
            mDownloadTaskListener.onDownloadTaskProgressUpdate(values[0]);
        } else {//回调到悬浮
            tryToNotifyWorkingBack((int) (values[0] * 100));
        }
    }

    @Override
    protected void onPostExecute(DownloadTaskState result) {
        print(TAG, "onPostExecute result>>", result);
        // cancelTask has already run handleAfterDownload with CANCEL_TASK, so running it here
        // again would notify the listeners twice.
        if (!this.isCanceled) {
            handleAfterDownload(result);
        } else {
            print(TAG, "user cancelled this thread ");
        }
        print(TAG, "onPostExecute() remove", mAppUpdateInfo.durl, "from sThreadMaps");
        // Removing the URL lets hasTaskRunning report false once the task has ended.
        sThreadMaps.remove(mAppUpdateInfo.durl);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so the map entry is
        // cleared here as well.
        super.onCancelled();
        print(TAG, "onCancelled() remove", mAppUpdateInfo.durl, "from sThreadMaps");
        sThreadMaps.remove(mAppUpdateInfo.durl);
    }

    /**
     * 下载工作
     *
     * @return
     */
    private DownloadTaskState doDownLoadWork() {
        // START means no failure was seen; getDownloadTaskState later turns it into DONE.
        DownloadTaskState state = DownloadTaskState.START;
        String failReason = null;
        // Requires more free space than the whole package before connecting; a failed check skips
        // the download and counts as SD_LOW_SIZE.
        if (this.handleBeforeDownload()) {
            long start = System.currentTimeMillis();
            // 下载的状态通知、是基于分块的
            MiniDownloadRunnable downloadRunnable = new MiniDownloadRunnable(mContext, mDownloadUrl, mAppUpdateInfo, mConnectTimeOut, new BreakpointDownloadProgressCallback(), true);
            try {
                // run() is called directly on this background thread, so the exceptions below come
                // straight from it, including SDLowSizeException thrown by the progress callback.
                downloadRunnable.run();
            } catch (SDLowSizeException e) {
                print(TAG, Process.myTid(), "DownloadTaskState", "download SDLowSizeException, storage not enough");
                state = DownloadTaskState.SD_LOW_SIZE;
                failReason = e.getMessage();
            } catch (FileNotFoundException e) {
                print(TAG, Process.myTid(), "DownloadTaskState", "download FileNotFoundException, network or file error");
                state = DownloadTaskState.SD_LOW_SIZE;
                failReason = e.getMessage();
            } catch (SocketException e) {
                state = DownloadTaskState.NET_FAILED;
                print(TAG, Process.myTid(), "DownloadTaskState", "download SocketException, network socket");
                failReason = e.getMessage();
            } catch (IOException e) {
                print(TAG, Process.myTid(), "DownloadTaskState", "exception: ", e);
                // An IOException whose message contains ENOSPC, the errno name for a full device,
                // is a disk-full error and is not retried; every other IOException counts as a
                // network failure and can be retried.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("ENOSPC")) {
                    state = DownloadTaskState.SD_LOW_SIZE;
                    print(TAG, Process.myTid(), "DownloadTaskState", "download, storage not enough");
                } else {
                    state = DownloadTaskState.NET_FAILED;
                    print(TAG, Process.myTid(), "DownloadTaskState", "download IOException, network or file error", e);
                }
                failReason = e.getMessage();
            } catch (ServerError e) {
                print(TAG, Process.myTid(), "DownloadTaskState", "download Exception, " + e.getMessage());
                state = DownloadTaskState.SERVER_ERROR;
                failReason = e.getMessage();
            } catch (Exception e) {
                VLog.e(TAG, e.getMessage(), e);
                print(TAG, Process.myTid(), "DownloadTaskState", "download Exception, not network");
                // Any other failure ends the download as failed, not retried, and not as DONE.
                state = DownloadTaskState.SERVER_ERROR;
                failReason = e.getMessage();
            }
            print(TAG, Process.myTid(), "download actual time passed:", System.currentTimeMillis() - start);
        } else {
            state = DownloadTaskState.SD_LOW_SIZE;
            failReason = "SD_LOW_SIZE";
        }
        // Each failure that carries a message is reported with origin 106 after a 30,000 ms delay,
        // with the state name as the fail type.
        if (failReason != null) {
            UpgrageModleHelper.getInstance().getReportImpl().delayReport(mContext, new ReportBean.ReportBeanBuilder()
                    .setOrigin(106)
                    .setUpgradeInfo(UpgrageModleHelper.getInstance().getAppUpdateInfo())
                    .setDownloadUrl(mDownloadUrl)
                    .setFailType(state.name())
                    .setFailReason(failReason)
                    .build(), 30 * 1000L);
            print(TAG, "download file fail, error is " + state.name() + ",error detail " + failReason);
        }
        return getDownloadTaskState(state);
    }

    /**
     * Thrown by the progress callback when a periodic free-space check fails; doDownLoadWork maps
     * it to SD_LOW_SIZE.
     */
    static class SDLowSizeException extends Exception {
        public SDLowSizeException(String msg) {
            super(msg);
        }
    }

    /**
     * Mapped to SERVER_ERROR by doDownLoadWork, which ends the retries.
     */
    static class ServerError extends Exception {
        public ServerError(String msg) {
            super(msg);
        }
    }

    /**
     * 通知下载进度
     */
    class BreakpointDownloadProgressCallback implements MiniDownloadRunnable.DownloadProgressCallback {
        /**
         * 每次进度通知间隔的字节数
         */
        long mNotifyBytes = DownloadAsyncTask.this.computeNotifyBytes(mSize);
        /**
         * 本轮已下载的字节
         */
        int mBytesTurnNotify = 0;

        /**
         * 已读字节------用于空间检查
         */
        int mBytesTurnCheck = 0;

        /**
         * Built once per attempt in doDownLoadWork, so both byte counters start from zero and
         * mNotifyBytes is recomputed from the current settings on each retry.
         */
        BreakpointDownloadProgressCallback() {
            print(TAG, "begin download", "mNotifyBytes: " + mNotifyBytes, "mSizeCheck:" + mSizeCheck, "mNotifyUpdateTimes:" + mNotifyUpdateTimes);
        }

        @Override
        public boolean isCanceled() {
            return isCanceled;
        }

        @Override
        public void onDownload(long hasDownload, int perLen) throws SDLowSizeException {
            // hasDownload is the running total and perLen the size of this chunk; empty chunks and
            // chunks after a cancel change nothing.
            if (perLen <= 0 || isCanceled) {
                return;
            }
            mBytesTurnNotify += perLen;
            mBytesTurnCheck += perLen;
            // Every mSizeCheck bytes (1 MiB by default), the space still needed, mSize -
            // hasDownload, is checked; after 4 MiB of a 10 MiB package, free space must exceed 6
            // MiB or the download stops with SDLowSizeException.
            if (mBytesTurnCheck >= mSizeCheck) {
                if (!isDiskEnough(mSize - hasDownload)) {
                    throw new SDLowSizeException("storage not enough.");
                }
                mBytesTurnCheck = 0;
            }
            // Publishes when the interval is reached or the download is complete, so the final
            // chunk is reported even when mNotifyBytes is larger than the file; mSize != 0 guards
            // the division.
            if ((mBytesTurnNotify >= mNotifyBytes || hasDownload >= mSize) && (!isCanceled) && (mSize != 0)) {
                float pro = (float) hasDownload / mSize;
                publishProgress(pro);
                mBytesTurnNotify = 0;
            }
        }
    }


    /**
     * 是否下载完成
     *
     * @return
     */
    public static boolean isDownloadOver() {
        // Reads the flag shared by all tasks; it is false from the construction of any task until
        // a task reaches handleAfterDownload.
        return sDownloadOver.get();
    }


    /**
     * 重置下载完成标识
     */
    public static void resetDownloadOver() {
        sDownloadOver.set(false);
    }

    /**
     * 设置下载完成标识
     */
    public static void setDownloadOver() {
        sDownloadOver.set(true);
    }

    /**
     * 下载前处理
     *
     * @return
     */
    private boolean handleBeforeDownload() {
        // Requires free space above the full package size, even when part of the package is
        // already downloaded.
        return isDiskEnough(mSize);
    }

    /**
     * 处理下载后---包括完成、取消、网络失败、下载异常
     *
     * @param downloadTaskState
     */
    private void handleAfterDownload(DownloadTaskState downloadTaskState) {
        // Called on the main thread from onPostExecute or cancelTask.
        setDownloadOver();
        // The background listener gets 2000 for both DONE and SERVER_ERROR; the switch below adds
        // -1 for a network failure, -2 for low disk and 1500 for a cancel.
        if (downloadTaskState == DownloadTaskState.DONE || downloadTaskState == DownloadTaskState.SERVER_ERROR) {
            tryToNotifyWorkingBack(2000);
        }
        // Without a listener the method returns before releaseReferences, so the background
        // listener and sCurrentProgress are kept.
        if (null == mDownloadTaskListener) {
            return;
        }
        switch (downloadTaskState) {
            case NET_FAILED:
                tryToNotifyWorkingBack(-1);
                // Reaching NET_FAILED here without a cancel means every configured attempt was
                // used, so this count equals the attempts made.
                mDownloadTaskListener.onDownloadTaskNetWorkFailed(mNetTryTimes);
                break;
            case SD_LOW_SIZE:
                tryToNotifyWorkingBack(-2);
                mDownloadTaskListener.onDownloadTaskLowDisk(mSize);
                break;
            case DONE:
                // The path is a plain concatenation, so mApkDir must end with a separator.
                mDownloadTaskListener.onDownloadTaskDone(mApkDir + mAppUpdateInfo.filename);
                break;
            case START:
                print(TAG, "strange download state:" + DownloadTaskState.START.toString());
                break;
            case CANCEL_TASK:
                tryToNotifyWorkingBack(1500);
                mDownloadTaskListener.onDownloadTaskCanceled();
                break;
            case SERVER_ERROR:
                mDownloadTaskListener.onDownLoadServerError("server error");
                break;
        }
        // From here on the task calls no listener, so late progress updates no longer reach them.
        releaseReferences();
    }

    /**
     * 尝试后台通知进度
     *
     * @param downTaskProgress
     */
    private void tryToNotifyWorkingBack(int downTaskProgress) {
        // Values passed here are a percentage from onProgressUpdate or the status codes used in
        // handleAfterDownload and setWorkBackground.
        if (mWorkBackground && (null != mOnDownloadTaskWorkingBackListener)) {
            mOnDownloadTaskWorkingBackListener.onDownloadTaskWorkingBack(downTaskProgress);
        }
    }

    /**
     * 发生回调后回调就任务结束了。用与gc
     */
    private void releaseReferences() {
        mDownloadTaskListener = null;
        mOnDownloadTaskWorkingBackListener = null;
        sCurrentProgress = 0.0f;
    }


    /**
     * 网络、server任务判断为失败
     *
     * @param downloadTaskState
     * @return
     */
    private DownloadTaskState getDownloadTaskState(DownloadTaskState downloadTaskState) {
        // A cancel wins over any result, including a failure found in the same attempt; otherwise
        // only START becomes DONE and failure states pass through unchanged.
        if (!isCanceled && (DownloadTaskState.START == downloadTaskState)) {
            downloadTaskState = DownloadTaskState.DONE;
        } else if (isCanceled) {//优先切到用户取消
            downloadTaskState = DownloadTaskState.CANCEL_TASK;
        }
        return downloadTaskState;
    }

    /**
     * 计算应该通知的 字节数
     */
    private long computeNotifyBytes(long totalSize) {
        // An unknown size, 0 or less, falls back to the minimum interval.
        if (totalSize <= 0) {
            return mSizeDownload;
        }
        long notifyBytes;
        if (mNotifyUpdateTimes <= 0) {
            // Doubling makes the interval larger than the file, so only the completion check in
            // onDownload publishes progress.
            notifyBytes = totalSize << 1;
        } else {
            // Example: 10,000,000 bytes over 500 updates gives 20,000 bytes per update; 500,000
            // bytes would give 1,000, which is raised to the 2048-byte default minimum.
            notifyBytes = (int) ((float) totalSize / mNotifyUpdateTimes);
            if (notifyBytes < mSizeDownload) {
                notifyBytes = mSizeDownload;
            }
        }

        return notifyBytes;
    }

    /**
     * 设置下载监听
     *
     * @param downloadTaskListener
     */
    public void setOnDownloadTaskListener(OnDownloadTaskListener downloadTaskListener) {
        // Replaces the listener, including after releaseReferences has cleared it.
        mDownloadTaskListener = downloadTaskListener;
    }

    private boolean isDiskEnough(long size) {
        print(TAG, "isDiskEnough() check size:", size);
        File path;
        // The checked directory follows FileHelperUtils.isExternalPath: the external storage root
        // when true, the app's files directory otherwise; unavailable storage or a missing context
        // counts as not enough.
        if (FileHelperUtils.isExternalPath()) {
            if (!FileHelperUtils.isExternalStorageOK()) {
                return false;
            }
            path = Environment.getExternalStorageDirectory();
        } else {
            if (UpgrageModleHelper.getContext() == null) {
                return false;
            }
            path = UpgrageModleHelper.getContext().getFilesDir();
        }
        return isSizeEnough(path, size);
    }

    private boolean isSizeEnough(File path, long size) {
        boolean isEnough;
        try {
            long availableSize = getAvailableMemorySize(path.getPath());
            print(TAG, "availableSize: ", availableSize);
            // Free space must be strictly greater than the requested size; any error while reading
            // it counts as not enough.
            if (availableSize <= size) {
                print(TAG, "disk not enough.");
                isEnough = false;
            } else {
                print(TAG, "disk enough.");
                isEnough = true;
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            isEnough = false;
        }
        return isEnough;
    }

    @SuppressWarnings("deprecation")
    private long getAvailableMemorySize(String directory) {
        // A missing directory reports zero bytes free, which isSizeEnough treats as not enough for
        // any positive size.
        if (!new File(directory).exists()) {
            return 0;
        }
        StatFs statf = getStatFs(directory);
        long size = statf.getAvailableBlocks();
        // Widening to long before multiplying avoids int overflow; 1,000,000 blocks of 4096 bytes
        // is 4,096,000,000 bytes, beyond the int range.
        return size * (long) mBlockSize;
    }

    @SuppressWarnings("deprecation")
    private StatFs getStatFs(String directory) {
        // The StatFs object is created once and refreshed with restat on later calls; mBlockSize
        // is set only on creation.
        if (mStatFs == null) {
            mStatFs = new StatFs(directory);
            mBlockSize = mStatFs.getBlockSize();
        } else {
            mStatFs.restat(directory);
        }
        return mStatFs;
    }

    private boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * 取消当前任务
     */
    public void cancelTask() {
        print(TAG, "cancelTask");
        // Setting the flag before cancel(true) lets the retry loop, the callback and onPostExecute
        // see the cancel; handleAfterDownload then runs on the caller's thread, so listeners hear
        // CANCEL_TASK at once.
        isCanceled = true;
        this.cancel(true);
        handleAfterDownload(DownloadTaskState.CANCEL_TASK);
    }

    /**
     * Defaults: 500 progress updates, a 2048-byte minimum interval, a free-space check every 1
     * MiB, 4 attempts, a 45,000 ms connect timeout and AsyncTask's thread pool. The numeric, path
     * and executor setters ignore non-positive, empty or null values and keep the current value.
     */
    public static class Builder {
        private Context mContext;
        private AppUpdateInfo mAppUpdateInfo;
        private int mNotifyUpdateTimes = 500;
        private int mSizeDownload = 2048;
        private int mSizeCheck = 1024 * 1024;
        private int mNetTryTimes = 4;
        private int mConnectTimeOut = 45 * 1000;
        private OnDownloadTaskListener mDownloadTaskListener = null;
        /**
         * The default directory is read once, when the Builder is created.
         */
        private String mApkDir = UpgradeModleBuilder.getsDownloadPath();
        /**
         * AsyncTask's shared pool, used by executeParallel unless replaced.
         */
        Executor mDefaultExecutor = THREAD_POOL_EXECUTOR;
        private boolean mWorkBackground = false;

        /**
         * appUpdateInfo must not be null, because the task constructor reads its size straight
         * away.
         */
        public Builder(Context context, AppUpdateInfo appUpdateInfo) {
            mContext = context;
            mAppUpdateInfo = appUpdateInfo;
        }

        /**
         * 前台进度刷新次数
         *
         * @param notifyUpdateTimes
         */
        public Builder setNotifyUpdateTimes(int notifyUpdateTimes) {
            // Any value is kept; zero or less means only the completion notification is published,
            // as computeNotifyBytes shows.
            mNotifyUpdateTimes = notifyUpdateTimes;
            return this;
        }


        /**
         * 进度通知的最小字节数
         *
         * @param sizeDownload
         */
        public Builder setSizeDownload(int sizeDownload) {
            if (sizeDownload > 0) {
                mSizeDownload = sizeDownload;
            }
            return this;
        }

        public Builder setSizeCheck(int sizeCheck) {
            if (sizeCheck > 0) {
                mSizeCheck = sizeCheck;
            }
            return this;
        }

        /**
         * 下载文件的保存路径
         *
         * @param apkPath
         */
        public Builder setApkPath(String apkPath) {
            if (!TextUtils.isEmpty(apkPath)) {
                mApkDir = apkPath;
            }
            return this;
        }

        /**
         * 自定义一个并发下载的线程池
         *
         * @param defaultExecutor
         * @return
         */
        public Builder setDefaultExecutor(Executor defaultExecutor) {
            if (defaultExecutor != null) {
                mDefaultExecutor = defaultExecutor;
            }
            return this;
        }

        /**
         * 网络失败的重试次数
         *
         * @param netWorkFailedTryTime
         */
        public Builder setNetTryTimes(int netWorkFailedTryTime) {
            if (netWorkFailedTryTime >= 1) {
                mNetTryTimes = netWorkFailedTryTime;
            }
            return this;
        }

        /**
         * 建立连接的超时时间 单位毫秒(ms)
         *
         * @param connectTimeOutMs
         */
        public Builder setConnectTimeOutMs(int connectTimeOutMs) {
            if (connectTimeOutMs >= 1) {
                mConnectTimeOut = connectTimeOutMs;
            }
            return this;
        }

        /**
         * 设置任务监听
         *
         * @param downloadTaskListener
         */
        public Builder setDownloadTaskListener(OnDownloadTaskListener downloadTaskListener) {
            mDownloadTaskListener = downloadTaskListener;
            return this;
        }

        public Builder setWorkBack(boolean workBack) {
            mWorkBackground = workBack;
            return this;
        }

        /**
         * An AsyncTask can be executed only once, so each download needs a new task from build(),
         * which also clears the shared finished flag.
         */
        public DownloadAsyncTask build() {
            return new DownloadAsyncTask(this);
        }
    }
}
