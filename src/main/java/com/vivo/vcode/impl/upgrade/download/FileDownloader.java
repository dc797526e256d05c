/*
 * Downloads a file over HTTP into a temp file in the target's directory, copies it to the target,
 * and verifies its MD5. download first reuses an existing target whose MD5 matches. Otherwise it
 * calls downloadWithRedirects, which clears stale files, adds query parameters, follows a limited
 * number of redirects, and resumes from the temp file's length using a Range header. transferData
 * streams the body and checks cancellation through the ProgressListener before each read. The temp
 * name depends only on the URL, so a later run for the same URL can resume it.
 */
package com.vivo.vcode.impl.upgrade.download;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcode.impl.upgrade.UpgradeException;
import com.vivo.vcodecommon.Md5Utils;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

/**
 * download utils.
 */
public class FileDownloader {
    private static final String TAG = RuleUtil.genTag(FileDownloader.class);

    private Context context;
    private int timeoutMillis;
    private final File targetFile;
    /**
     * Built from the URL in the constructor, after targetFile, whose parent directory it shares.
     */
    private final File tempFile;
    private String url;
    private String md5;
    private final ProgressListener progressListener;
    /**
     * True by default in the builder; this enables resuming and keeps a partial temp file after a
     * failed run.
     */
    private final boolean keepTempFile;
    private int threadPriority;

    private FileDownloader(FileDownloaderBuilder builder) {
        this.context = builder.context;
        this.timeoutMillis = builder.timeoutMillis;
        this.url = builder.url;
        this.md5 = builder.md5;
        this.threadPriority = builder.priority;
        this.timeoutMillis = builder.timeoutMillis;
        this.targetFile = new File(builder.targetPath);
        this.tempFile = buildTempFile(url);
        this.progressListener = builder.listener;
        this.keepTempFile = builder.keepTempFile;
    }

    public String getTargetPath() {
        return targetFile.getAbsolutePath();
    }

    private File buildTempFile(String downloadUrl) {
        if (downloadUrl == null) {
            return null;
        }

        // The same URL string always gives the same name; for example, a hash of -42 gives
        // vcode-42.dltmp. Math.abs leaves Integer.MIN_VALUE negative, so that one hash yields a
        // name with a minus sign.
        String filename = "vcode-" + String.valueOf(Math.abs(downloadUrl.hashCode())) + ".dltmp";
        return new File(targetFile.getParent(), filename);
    }

    public boolean download() throws Exception {
        LogUtil.d(TAG, "start download " + targetFile + " in thread " + android.os.Process.myTid());

        // A value above -1 is applied as is; otherwise the thread drops to background priority.
        // The change stays on the calling thread after download returns.
        if (threadPriority > -1) {
            android.os.Process.setThreadPriority(threadPriority);
        } else {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }

        try {
            // An existing target whose MD5 matches, ignoring case, is returned without any network
            // access; any other existing target is deleted so it is fetched again.
            if (targetFile.exists()) {
                String filemd5 = Md5Utils.calculateMdFive(targetFile);
                LogUtil.i(TAG, "file already exists in " + targetFile.getAbsolutePath()
                        + ", md5 " + filemd5);
                if (null != filemd5 && filemd5.equalsIgnoreCase(md5)) {
                    LogUtil.i(TAG, "md5 verify pass.");
                    return true;
                } else {
                    LogUtil.e(TAG, "md5 verify failed, delete download apk.");
                    targetFile.delete();
                }
            }
            // The temp file is removed before verification, so an MD5 mismatch also deletes the
            // target, and the next run starts from zero.
            if (downloadWithRedirects()) {
                tempFile.delete();
                LogUtil.i(TAG, "download success, delete temp file.");

                // Verify the md5 of the downloaded file.
                String filemd5 = Md5Utils.calculateMdFive(targetFile);
                if (null != filemd5 && filemd5.equalsIgnoreCase(md5)) {
                    return true;
                }
                LogUtil.e(TAG, "md5 verify failed, delete download apk.");
                targetFile.delete();
            } else {
                LogUtil.e(TAG, "download failed.");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "download failed of ", e);
            // Exceptions are logged and rethrown so DownloadTask can map them to codes; the
            // finally block still runs.
            throw e;
        } finally {
            if (!keepTempFile && tempFile.exists()) {
                tempFile.delete();
            }
        }
        return false;
    }

    private Map<String, String> buildParams() {
        NetParams netParams = new NetParams(context);
        Map<String, String> commParam = netParams.getBaseParam(2202L);
        // Uses the same base parameters as the upgrade query, but with origin 2 instead of 1.
        commParam.put("origin", Integer.toString(2));
        commParam.put("locale", Locale.getDefault().getLanguage());
        commParam.put("country", Locale.getDefault().getCountry());
        commParam.put("countrycode", SystemUtil.getCountryCode());
        return netParams.getLastMutableParam(commParam);
    }

    private boolean downloadWithRedirects() throws Exception {
        boolean gotRedirected = true;
        int redirectionCount = 0;

        // Every request counts, not only redirects: after three redirect responses in a row, the
        // loop ends and returns false.
        final int maxRedirects = 3;

        // clean up stale temp files.
        cleanStaleFiles();

        // Query parameters are added once, to the first URL; redirect targets are used as the
        // server gives them.
        String commParam = NetParams.combineUrl(url, buildParams());
        URL mUrl = new URL(commParam);
        while (gotRedirected && redirectionCount < maxRedirects) {
            gotRedirected = false;
            redirectionCount++;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) mUrl.openConnection();
                // Redirects are followed by hand so that each hop counts against maxRedirects and
                // the Range header is sent again on the new connection.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(timeoutMillis);
                conn.setReadTimeout(timeoutMillis);
                if (keepTempFile && tempFile.exists()) {
                    final long fileLength = tempFile.length();
                    // Reports the bytes already on disk with incremental 0, so the resumed
                    // position is shown without being counted as new bytes.
                    progressListener.onProgress(fileLength, 0);
                    // For example, a 5000-byte temp file sends Range: bytes=5000-.
                    conn.addRequestProperty("Range", "bytes=" + fileLength + "-");
                    LogUtil.i(TAG, "continue download " + tempFile + " current bytes is " + fileLength);
                }
                // Without resume, the old temp content is discarded; a directory at the temp path
                // is also deleted so that a file can be created there.
                if (!keepTempFile || tempFile.isDirectory()) {
                    tempFile.delete();
                }

                // The parent directory is created and made world-readable and traversable before
                // the empty temp file is created.
                if (!tempFile.exists()) {
                    if (tempFile.getParentFile() != null) {
                        tempFile.getParentFile().mkdirs();
                        tempFile.getParentFile().setReadable(true, false);
                        tempFile.getParentFile().setExecutable(true, false);
                    }
                    tempFile.createNewFile();
                }

                final int responseCode = conn.getResponseCode();

                LogUtil.i(TAG, "get ResponseCode " + responseCode + " redirectionCount " +
                        redirectionCount);

                switch (responseCode) {
                    // A 200 response carries the whole body, so the temp file is overwritten even
                    // if a Range was sent.
                    case HttpURLConnection.HTTP_OK:
                        return transferData(conn, false);
                    // A 206 response means the Range was honoured, so data is appended; without
                    // resume, a partial body cannot form a full file.
                    case HttpURLConnection.HTTP_PARTIAL:
                        if (keepTempFile) {
                            return transferData(conn, true);
                        } else {
                            LogUtil.i(TAG, "Expected OK, but received partial");
                            return false;
                        }
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        final String location = conn.getHeaderField("Location");
                        // Location is resolved against the current URL, so relative redirects
                        // work.
                        mUrl = new URL(mUrl, location);
                        gotRedirected = true;
                        LogUtil.i(TAG, "redirect url to " + mUrl);
                        break;
                    // 416 Range Not Satisfiable means the temp file's length does not fit the
                    // resource, so the file is deleted and the next run starts from zero.
                    case 416:
                        LogUtil.e(TAG, conn.getResponseMessage() + ", delete temp file.");
                        tempFile.delete();
                        return false;
                    default:
                        return false;
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return false;
    }

    private boolean transferData(HttpURLConnection conn, boolean resume) throws Exception {
        LogUtil.d(TAG, "start transferData " + resume);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = conn.getInputStream();
            // With resume the temp file is appended to; otherwise FileOutputStream truncates it,
            // so the length read next is 0.
            out = new FileOutputStream(tempFile, resume);

            final long fileSize = tempFile.length();
            int total = -1;
            // Progress is absolute: with 5000 bytes on disk and an 8192-byte read, onProgress
            // receives 13192 and incremental 8192.
            long bytesCopied = fileSize;

            byte[] buffer = new byte[8192];
            while (!progressListener.isCancelled()) {
                int bytes = in.read(buffer);
                total = bytes;
                if (bytes == -1) {
                    // At the end of the stream, the temp file is copied to the target, and the
                    // result of that copy becomes the download result.
                    return FileUtil.copyFileByChannel(tempFile, targetFile);
                }

                out.write(buffer, 0, bytes);
                bytesCopied += bytes;
                progressListener.onProgress(bytesCopied, total);
            }
            // Cancellation ends with UpgradeException code 5, which DownloadTask passes through
            // unchanged.
            if (progressListener.isCancelled()) {
                throw new UpgradeException(5,
                        "download task is canceled.");
            }
            return false;
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
        }
    }

    private void cleanStaleFiles() {
        File parent = targetFile.getParentFile();
        if (parent != null && parent.exists()) {
            // listFiles returns null when the directory cannot be listed; this is handled like an
            // empty directory.
            final File[] files = parent.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                if (null != file) {
                    String name = file.getName();
                    // Temp files from other URLs and any .dlfull file other than the target are
                    // deleted; the current temp file is kept so it can be resumed.
                    if (name.endsWith(".dltmp") && !name.equals(tempFile.getName())) {
                        file.delete();
                        LogUtil.d(TAG, "cleanClearableFiles " + name);
                    }
                    if (name.endsWith(".dlfull") && !name.equals(targetFile.getName())) {
                        file.delete();
                        LogUtil.d(TAG, "cleanClearableFiles " + name);
                    }
                }
            }
        }
    }

    /**
     * isCancelled is polled before each read. onProgress receives the absolute byte position and
     * the bytes added by that read, or 0 for the resume notice.
     */
    public interface ProgressListener {
        boolean isCancelled();

        void onProgress(long currentBytes, int incremental) throws UpgradeException ;
    }

    /**
     * Builder for build a FileDownloader.
     */
    public static class FileDownloaderBuilder {
        private Context context;
        private int timeoutMillis = 45000;
        private String url;
        private String md5;
        private ProgressListener listener;
        private String targetPath;
        private int priority;
        private boolean keepTempFile = true;

        public FileDownloaderBuilder setContext(final Context context) {
            this.context = context;
            return this;
        }

        public FileDownloaderBuilder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public FileDownloaderBuilder setMd5(final String md5) {
            this.md5 = md5;
            return this;
        }

        public FileDownloaderBuilder setProgressListener(final ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public FileDownloaderBuilder setTargetPath(final String path) {
            this.targetPath = path;
            return this;
        }

        public FileDownloaderBuilder setTimeout(final int timeout) {
            // Zero or negative values keep the 45000 ms default.
            if (timeout > 0) {
                timeoutMillis = timeout;
            }
            return this;
        }

        public FileDownloader build() {
            LogUtil.d(TAG, "DownloadUrl " + url);
            // build declares no throws clause, so UpgradeException is unchecked, and these code 7
            // failures reach the caller directly.
            if (TextUtils.isEmpty(url)) {
                throw new UpgradeException(7, "download url should not be null!!!");
            }
            if (TextUtils.isEmpty(md5)) {
                throw new UpgradeException(7, "md5 should not be null!!!");
            }
            if (TextUtils.isEmpty(targetPath)) {
                throw new UpgradeException(7, "target file should not be null!!!");
            }
            if (listener == null) {
                throw new UpgradeException(7, "callback file should not be null!!!");
            }
            return new FileDownloader(this);
        }

    }
}
