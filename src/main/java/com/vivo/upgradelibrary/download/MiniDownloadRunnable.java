/*
 * Downloads one update package over HTTP into a private temp file and, once the whole body has
 * been read, copies it to the target path under the library's download directory. run is the entry
 * point: it skips the download when an existing target passes the MD5 check, and otherwise calls
 * executeDownload, which follows redirects and hands the response to transferData. The temp file
 * is shared by these steps and across runs. With mNeedContinue set, the temp file is resumed
 * through a Range request and normally left in place after a failure; otherwise it is deleted. A
 * caller-supplied callback can cancel the transfer and receives progress after each chunk.
 */
package com.vivo.upgradelibrary.download;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

public class MiniDownloadRunnable {
    private final static String TAG = "MiniDownloadThread";
    private static final int BUFFER_SIZE = 8192;
    private static final String TEMP_PRE = "uppre-";
    private static final String TEMP_DIR = "downloadopt";

    private final DownloadProgressCallback mCallback;

    private final File mTargetFile;
    private final File mTempFile;

    /**
     * When true, a partial temp file is resumed with a Range request and survives a failed run;
     * when false it is deleted at the start of each attempt and again when run finishes.
     */
    private final boolean mNeedContinue;

    /**
     * Used for both the connect and the read timeout; the constructor keeps this 45 s default when
     * given a non-positive value.
     */
    private int mTimeOut = 45 * 1000; // 45s

    private AppUpdateInfo mAppUpdateInfo;

    private String mUrl;

    /**
     * -1 means unset, so run falls back to THREAD_PRIORITY_BACKGROUND.
     */
    private int mThreadPriority = -1;

    private final Context mContext;

    /**
     * Sets thread priority. May only be called before {@link #run}
     *
     * @param threadPriority Thread priority. @see {@link Process#setThreadPriority(int)}
     */
    public void setThreadPriority(int threadPriority) {
        mThreadPriority = threadPriority;
    }

    /**
     * Download temp file's size, only support download with breaks
     * @param context
     * @param url
     * @return
     */
    public static long getDownloadedSize(final Context context, final String url) {
        // File.length reports 0 for a missing file, so this returns 0 when no partial download
        // exists yet.
        return getDownloadTempFile(context, url).length();
    }

    private static File getDownloadTempFile(final Context context, final String url) {
        File tmpDir = new File(context.getFilesDir(), TEMP_DIR);
        // Equal URLs always give the same name, which lets a later run find the partial file; a
        // URL hashing to -42 maps to uppre-42.
        return new File(tmpDir, TEMP_PRE + String.valueOf(Math.abs(url.hashCode())));
    }

    /**
     * Callback interface for you to loading progress changes
     * {@link com.vivo.upgradelibrary.download.MiniDownloadRunnable.DownloadProgressCallback}
     */
    public interface DownloadProgressCallback {

        /**
         * download task need to stop
         *
         * @return
         */
        boolean isCanceled();

        /**
         * data transfer will call the method
         *
         * @param totalLength downloaded length
         * @param currentLength downloaded count
         * @throws DownloadAsyncTask.SDLowSizeException when sd card is full
         */
        void onDownload(long totalLength, int currentLength) throws DownloadAsyncTask.SDLowSizeException;
    }

    public MiniDownloadRunnable(Context context, String url, AppUpdateInfo bean, int timeOut, DownloadProgressCallback callback, boolean needContinue){
        mContext = context.getApplicationContext();
        this.mUrl = url;
        this.mAppUpdateInfo = bean;

        if (timeOut > 0) {
            mTimeOut = timeOut;
        }
        // The download path and filename are joined by plain string concatenation, so any
        // separator must already be part of the download path string.
        mTargetFile = new File(UpgradeModleBuilder.getsDownloadPath() + mAppUpdateInfo.filename);
        // Keyed by the bean's durl, so getDownloadedSize finds this file only when it is given
        // that same URL.
        mTempFile = getDownloadTempFile(mContext, mAppUpdateInfo.durl);
        mCallback = callback;
        mNeedContinue = needContinue;
    }

    public void run() throws Exception {
        LogPrinter.print(TAG, "start download " + mTargetFile + " in thread " + Process.myTid());
        // Process.setThreadPriority applies to the calling thread, so the priority set here
        // affects whichever thread invokes run.
        if (mThreadPriority > -1) {
            Process.setThreadPriority(mThreadPriority);
        } else {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
        try {
            if (mTargetFile.exists()) {
                Md5Task checkMD5Task = new Md5Task(Md5Task.Mode.CHECK_MD5);
                // Passes the existing target, the expected MD5, the patch hash when patch data is
                // present, and this app's sourceDir; a non-null result is treated as a usable
                // file, and run returns without downloading.
                String md5 = checkMD5Task.doInBackground(mTargetFile.getAbsolutePath(), mAppUpdateInfo.getMd5(), (mAppUpdateInfo.patchProperties == null ? null : Long.toString(mAppUpdateInfo.patchProperties.patchMd5Hash)),
                        mContext.getApplicationInfo().sourceDir);
                LogPrinter.print(TAG, "file already exists in " + mTargetFile + " md5 " + md5);
                if (md5 != null) {
                    return;
                }
                mTargetFile.delete();
            }
            boolean success = executeDownload();
            if (success) {
                // The target now holds the full copy, so the temp file is no longer needed for
                // resuming.
                mTempFile.delete();
                LogPrinter.print(TAG, "download success, delete temp file.");
            } else {
                LogPrinter.print(TAG, "download failed.");
            }
        } catch (Exception e) {
            LogPrinter.print(TAG, "download failed of " + e, e);
            // Rethrown after logging so the caller sees ServerError, SDLowSizeException or network
            // failures; the finally block still runs.
            throw e;
        } finally {
            LogPrinter.print(TAG, "download finished " + mTargetFile + " in thread " + Process.myTid());
            // Without resume support, partial data is discarded even after a cancel or failure, so
            // the next run starts from byte 0.
            if (!mNeedContinue) {
                if (mTempFile.exists()) {
                    mTempFile.delete();
                }
            }
        }
    }

    /**
     * http status codes
     */
    private static final int HTTP_MOVED_PERM = 301;
    private static final int HTTP_MOVED_TEMP = 302;
    private static final int HTTP_SEE_OTHER = 303;
    private static final int HTTP_RANGE_ERROR = 416;
    private static final int HTTP_OK = 200;
    private static final int HTTP_PARTIAL = 206;
    private static final int HTTP_TEMP_REDIRECT = 307;

    /**
     * The loop makes at most this many requests, so four redirect responses in a row end the
     * download with false.
     */
    private static final int MAX_REDIRECTS = 4;

    /**
     * @return true : success
     * @throws Exception
     */
    private boolean executeDownload() throws Exception {
        // Other uppre- temp files are removed first, so only this task's partial download stays on
        // disk.
        cleanPurgeableFiles();
        URL uri = null;
        int redirectionCount = 0;

        uri = new URL(mUrl);

        // redirectionCount is 0 to 3 in this check and 1 to 4 in the log inside the loop.
        while (redirectionCount++ < MAX_REDIRECTS) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) uri.openConnection();
                // Redirects are handled here so that each hop gets the same timeouts and Range
                // header and is counted against MAX_REDIRECTS.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(mTimeOut);
                conn.setReadTimeout(mTimeOut);

                // If process need to support continue download, we will use this
                if (mNeedContinue) {
                    if (mTempFile.exists()) {
                        long fileLength = mTempFile.length();
                        // Asks the server to continue after the bytes already saved; for example,
                        // a 1000-byte temp file sends bytes=1000-.
                        conn.addRequestProperty("Range", "bytes=" + fileLength + "-");
                        LogPrinter.print(TAG, "continue download " + mTempFile + " current bytes is " + fileLength);
                    }
                }

                // Deletes the temp file when resume is off, and also when a directory sits at the
                // temp path; a regular file is kept for resuming.
                if (!(mNeedContinue && !mTempFile.isDirectory())) {
                    // isDir means last time use bad manner break point download
                    mTempFile.delete();
                }
                if (!mTempFile.exists()) {
                    if (mTempFile.getParentFile() != null) {
                        mTempFile.getParentFile().mkdirs();
                    }

                    // Ensures the temp file exists before the body arrives, so a fresh download
                    // starts from length 0.
                    mTempFile.createNewFile();
                }
                final int responseCode = conn.getResponseCode();
                LogPrinter.print(TAG, "get ResponseCode " + responseCode + " redirectionCount " + redirectionCount);
                switch (responseCode) {
                    case HTTP_OK:
                        // A full 200 body overwrites the temp file even if a Range was sent,
                        // because the server returned the whole content.
                        return transferData(conn, false);
                    case HTTP_PARTIAL:
                        // A 206 is accepted only when resume is on; otherwise the partial body is
                        // rejected.
                        if (mNeedContinue) {
                            return transferData(conn, true);
                        } else {
                            LogPrinter.print(TAG, "Expected OK, but received partial");
                            return false;
                        }
                    case HTTP_MOVED_PERM:
                    case HTTP_MOVED_TEMP:
                    case HTTP_SEE_OTHER:
                    case HTTP_TEMP_REDIRECT:
                        // Take redirect url and keep going.
                        String location = conn.getHeaderField("Location");
                        // Location may be relative, so it is resolved against the current URL
                        // before the next iteration.
                        uri = new URL(uri, location);
                        LogPrinter.print(TAG, "redirect url to " + uri);
                        continue;
                    case HTTP_RANGE_ERROR:
                        LogPrinter.print(TAG, conn.getResponseMessage(), ", delete temp file.");
                        // The saved offset was not satisfiable, so the temp file is dropped and
                        // the case falls through to throw ServerError with "416".
                        mTempFile.delete();
                    default:
                        // Throws a ServerError carrying the status as text, for example "503".
                        httpErrorToException(responseCode);
                        return false;
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached only after MAX_REDIRECTS redirect responses in a row.
        return false;
    }

    private void httpErrorToException(int responseCode) throws DownloadAsyncTask.ServerError {
        String errorCode = String.valueOf(responseCode);
        throw new DownloadAsyncTask.ServerError(errorCode);
    }

    /**
     * @param conn
     * @param continueData true: append to the existing temp file
     * @return
     * @throws Exception
     */
    private boolean transferData(final HttpURLConnection conn, final boolean continueData) throws Exception {
        LogPrinter.print(TAG, "start transferData " + continueData);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = conn.getInputStream();
            out = new FileOutputStream(mTempFile, continueData);
            // Progress includes the resumed bytes; 1000 saved bytes plus a first 8192-byte read
            // reports onDownload(9192, 8192).
            long currentBytes = continueData ? mTempFile.length() : 0;
            final byte data[] = new byte[BUFFER_SIZE];
            int bytesRead = 0;
            LogPrinter.print(TAG, Process.myTid(), "writefile start");
            do {
                // Cancellation is checked before every read; returning false leaves the target
                // untouched and the temp file available for a resume.
                if (mCallback != null && mCallback.isCanceled()) {
                    return false;
                }
                bytesRead = in.read(data);
                if (bytesRead != -1) {
                    out.write(data, 0, bytesRead);
                    currentBytes += bytesRead;
                    if (mCallback != null) {
                        // onDownload may throw SDLowSizeException, which aborts the transfer and
                        // propagates out of run.
                        mCallback.onDownload(currentBytes, bytesRead);
                    }
                } else {
                    LogPrinter.print(TAG, Process.myTid(), "writefile end");
                    // End of stream means the body is complete, so the temp file is copied over
                    // the target and run deletes the temp afterwards.
                    copyFile(mTempFile, mTargetFile);
                    return true;
                }
            } while (true);
        } finally {
            if (in != null) {
                closeSilently(in);
            }
            if (out != null) {
                closeSilently(out);
            }
        }
    }

    /**
     * Close errors are swallowed so they cannot replace the result or exception of transferData.
     */
    private void closeSilently(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ex) {
        }
    }

    /**
     * 将src指向的file拷贝到des指向的file
     * @param src
     * @param des
     * @throws IOException
     */
    public static void copyFile(File src, File des) throws IOException{
        FileChannel srcChannel = null;
        FileChannel desChannel = null;
        try {
            // 判断des指向的文件是否存在，若不存在则创建
            if (!des.exists()) {
                if (des.getParentFile() != null) {
                    des.getParentFile().mkdirs();
                }
                des.createNewFile();
            }
            srcChannel = new FileInputStream(src).getChannel();
            // FileOutputStream truncates des, so an older, longer target cannot leave trailing
            // bytes.
            desChannel = new FileOutputStream(des).getChannel();
            srcChannel.transferTo(0L, srcChannel.size(), desChannel);
        } finally {
            closeSilently(srcChannel);
            closeSilently(desChannel);
        }
    }

    /**
     * Unlike the Closeable overload, this one logs close failures; the static copyFile resolves to
     * this overload.
     */
    private static void closeSilently(FileChannel closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                VLog.e(TAG, ex.getMessage(), ex);
            }
        }
    }

    private void cleanPurgeableFiles() {
        File tmpDir = new File(mContext.getFilesDir(), TEMP_DIR);
        if (tmpDir.exists() && tmpDir.isDirectory()) {
            final File[] files = tmpDir.listFiles();
            if (files != null) {
                for (final File f : files) {
                    if (f != null) {
                        String fileName = f.getName();
                        String tempFileName = mTempFile.getName();
                        // Only names with the uppre- prefix are touched, so other files in the
                        // directory are kept.
                        if (fileName.startsWith(TEMP_PRE) && !fileName.equals(tempFileName)) {
                            f.delete();
                            LogPrinter.print(TAG, "cleanPurgeableFiles " + fileName);
                        }
                    }
                }
            }
        }
    }
}
