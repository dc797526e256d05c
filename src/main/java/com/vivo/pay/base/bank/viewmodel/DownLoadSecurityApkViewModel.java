/*
 * Downloads a security apk over HTTP, saves it as security.apk in the download directory, checks
 * its MD5 and reports each stage through LiveData. downloadApk enqueues an OkHttp call whose
 * callback thread runs saveResponseToFile, which streams the body to disk and posts a DownloadInfo
 * per chunk, with calculateSpeed supplying a throttled byte rate. downloadStatus carries 0 for
 * failure and 1 once a file is written, and apkFile receives the file only when the hash matches.
 * lastTimeMillis, lastBytes and speed are speed state kept across calls and never reset between
 * downloads.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.vivo.pay.base.bank.utils.ApkUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.network.SecurityInterceptor;
import com.vivo.wallet.common.utils.BaseConstants;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownLoadSecurityApkViewModel extends AndroidViewModel {
    public static final String TAG = "DownloadSecurityApkViewModel";

    /**
     * Posted by the lookup result consumer from the server's match flag before the download
     * starts.
     */
    private MutableLiveData<Boolean> verified = new MutableLiveData<>();
    /**
     * 0 means failure at any stage; 1 means the body was written to a file, before the MD5 check.
     */
    private MutableLiveData<Integer> downloadStatus = new MutableLiveData<>();
    /**
     * Receives the lookup result's icon value.
     */
    private MutableLiveData<String> apkName = new MutableLiveData<>();
    /**
     * Posted once per 2048-byte read with the same DownloadInfo instance, so observers see its
     * latest state.
     */
    private MutableLiveData<DownloadInfo> downloadInfo = new MutableLiveData<>();
    /**
     * Receives the saved file only after its MD5 matches the expected value.
     */
    private MutableLiveData<File> apkFile = new MutableLiveData<>();

    /**
     * Time of the last speed calculation, in milliseconds.
     */
    private long lastTimeMillis = 0;
    /**
     * Bytes received at the last speed calculation.
     */
    private long lastBytes = 0L;
    /**
     * Last calculated speed, in bytes per second.
     */
    private long speed = 0;

    public DownLoadSecurityApkViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getVerified() {
        return verified;
    }

    public MutableLiveData<Integer> getDownloadStatus() {
        return downloadStatus;
    }

    public MutableLiveData<String> getApkName() {
        return apkName;
    }

    public MutableLiveData<DownloadInfo> getDownloadInfo() {
        return downloadInfo;
    }

    public MutableLiveData<File> getApkFile() {
        return apkFile;
    }

    /**
     * Downloads the apk and publishes it once its MD5 matches.
     */
    void downloadApk(String url, String md5) {
        Request request = new Request.Builder()
                .get()
                .url(url)
                .tag(getClass().getName())
                .build();
        // A new client is built for each download, so no connection pool or settings are shared
        // between calls.
        OkHttpClient okHttpClient = createHttpClient();
        // enqueue runs the callback on an OkHttp worker thread, which is why every LiveData update
        // below uses postValue.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger.i(TAG, "onFailure: " + e.getMessage());
                // Connection and timeout failures report status 0.
                getDownloadStatus().postValue(0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Logger.i(TAG, "onResponse: currentThread = " + Thread.currentThread().getName());
                // A cancelled call only closes the response and posts nothing.
                if (!call.isCanceled()) {
                    if (response.isSuccessful()) {
                        // Returns null only when the body is missing; a read error mid-stream
                        // still returns the partly written file, leaving the MD5 comparison to
                        // catch a truncated download.
                        File file = saveResponseToFile(response);
                        Logger.i(TAG, "onResponse >> file = " + file);
                        if (file != null) {
                            // Status 1 is posted before hashing, so observers may see 1 followed
                            // by 0 on a mismatch.
                            getDownloadStatus().postValue(1);
                            String fileMd5Value = ApkUtils.getFileMD5(file);
                            Logger.i(TAG, "fileMd5Value: " + md5 + " ,getFileMD5: " + fileMd5Value);
                            // TextUtils.equals is null-tolerant but case-sensitive, so the
                            // expected md5 must use the same letter case as ApkUtils.getFileMD5.
                            if (file.exists() && TextUtils.equals(md5, fileMd5Value)) {
                                getApkFile().postValue(file);
                            } else {
                                getDownloadStatus().postValue(0);
                            }
                        } else {
                            getDownloadStatus().postValue(0);
                        }
                    } else {
                        // Closing releases the connection for an unsuccessful response whose body
                        // is never read.
                        response.close();
                        getDownloadStatus().postValue(0);
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // No silent retries; a connection failure goes straight to onFailure.
        builder.retryOnConnectionFailure(false);
        // The read timeout applies between individual reads, not to the whole download.
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS).readTimeout(30000, TimeUnit.MILLISECONDS);

        boolean security = BaseConstants.isSecurity();
        if (security) {
            builder.addInterceptor(new SecurityInterceptor());
        }
        return builder.build();
    }

    /**
     * Writes the response body to the apk file, posting progress while reading.
     *
     * @param response Response
     */
    private File saveResponseToFile(final Response response) {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return null;
        }
        final InputStream is = responseBody.byteStream();
        // contentLength is -1 when unknown, which leaves progress at 0 and drops the total from
        // sizeText below.
        final long totalLength = responseBody.contentLength();

        long responseLength = 0;
        int len = 0;
        FileOutputStream fos = null;
        byte[] data = new byte[2048];

        // If the directory cannot be created, opening the stream throws, the exception is logged,
        // and the file.exists() check in onResponse then fails.
        File dir = new File(ApkUtils.getDownLoadApkPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Fixed name, so each download overwrites the previous apk.
        final File file = new File(dir, "security.apk");

        try {
            // One DownloadInfo is reused for every chunk; since postValue keeps only the latest
            // pending value, observers may skip intermediate updates.
            DownloadInfo info = new DownloadInfo();
            info.totalLength = totalLength;

            fos = new FileOutputStream(file);
            while ((len = is.read(data)) != -1) {
                responseLength += len;
                fos.write(data, 0, len);

                if (totalLength > 0) {
                    // Float percentage truncated to int, e.g. 1,500 of 4,000 bytes gives 37.
                    info.progress = (int) (responseLength * 100.0f / totalLength);
                }
                long bytesPerSecond = calculateSpeed(responseLength, totalLength);
                // formatFileSize uses the app context to pick locale-aware units.
                info.speedText = Formatter.formatFileSize(getApplication().getApplicationContext(), bytesPerSecond) + "/S";
                // Shows bytes received so far, plus a slash and the total only when the length is
                // known.
                info.sizeText = Formatter.formatFileSize(getApplication().getApplicationContext(), responseLength) + (totalLength > 0 ? "/" +
                        Formatter.formatFileSize(getApplication().getApplicationContext(), totalLength) : "");

                getDownloadInfo().postValue(info);
            }
            fos.flush();
        } catch (final Exception e) {
            Logger.i(TAG, "saveFile: " + e.getMessage());
        } finally {
            // The body is closed even after a read error, releasing the connection.
            responseBody.close();
            closeAll(is, fos);
        }
        // The file is returned even after an exception, so callers rely on the later existence and
        // MD5 checks.
        return file;
    }

    /**
     * Closes each non-null argument, logging any failure and posting status 0 for it, so one
     * failed close does not stop the rest.
     */
    private void closeAll(Closeable... io) {
        if (io != null && io.length > 0) {
            for (Closeable temp : io) {
                if (null != temp) {
                    try {
                        temp.close();
                    } catch (final IOException e) {
                        Logger.i(TAG, "closeIO: " + e.getMessage());
                        getDownloadStatus().postValue(0);
                    }
                }
            }
        }
    }

    // Recalculates the speed at most every 200 ms, except for the final chunk.
    private long calculateSpeed(long progress, long total) {
        // On the first call lastTimeMillis is 0, so the interval spans the whole clock value and
        // the first speed comes out as 0.
        long tmpTime = System.currentTimeMillis();
        // progress equals total only on the last chunk of a known-length body; with a length of -1
        // this bypass never applies.
        if (tmpTime - lastTimeMillis < 200 && progress != total) {
            return speed;
        }

        long time = tmpTime - lastTimeMillis;
        // Avoids division by zero when the final chunk arrives in the same millisecond as the
        // previous calculation.
        if (time == 0) {
            time += 1;
        }

        long tmpBytes = progress - lastBytes;

        // Bytes per second over the interval, e.g. 40,960 bytes in 250 ms gives 163,840.
        speed = tmpBytes * 1000 / time;

        // A second clock read, slightly after tmpTime, starts the next interval.
        lastTimeMillis = System.currentTimeMillis();
        lastBytes = progress;

        return speed;
    }

    /**
     * Progress snapshot posted per chunk; progress runs 0 to 100 and stays 0 when the length is
     * unknown, and the enclosing view model writes the private fields directly.
     */
    public static class DownloadInfo {
        private int progress;
        private long totalLength;
        private String sizeText;
        private String speedText;
    }
}
