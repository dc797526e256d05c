/*
 * Starts one download per task. If the task already has a file name and local path and that target
 * file exists, it reports completion at once and sends no request. Otherwise it issues a streaming
 * GET from byte 0 on the IO scheduler. When the response arrives it sets the file name from the
 * URL and response, and picks RangeHandler or NormalHandler by whether the response supports
 * ranges. It then passes the response, the handler and the upstream Disposable to the task.
 * Request errors are only logged.
 */
package com.velridor.self.plugin.downloader.core;

import android.text.TextUtils;

import com.velridor.self.plugin.downloader.http.RetrofitProvider;
import com.velridor.self.plugin.downloader.utils.FileUtils;
import com.velridor.self.plugin.downloader.utils.HttpUtils;
import com.velridor.self.plugin.downloader.utils.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class Dispatcher {

    /**
     * Built once when the class loads from the shared Retrofit instance; every download call uses
     * this same proxy.
     */
    private static final DownloadApi downloadApi = RetrofitProvider.getInstance().create(DownloadApi.class);

    /**
     * Overwritten by each call to download, so it holds only the most recent request's disposable.
     */
    private static Disposable downloadDisposable = null;

    public Dispatcher() {
    }

    public static Disposable download(final DownloadTask task) {

        //目标文件已存在时直接通知完成
        if (!TextUtils.isEmpty(task.info.getFileName())
                && !TextUtils.isEmpty(task.info.getLocalPath())
                && FileUtils.isAimFileExist(task.info)) {

            // The complete event goes out on the task's own subject before any caller can
            // subscribe to a returned disposable.
            task.complete();
            // Callers get null when the file already exists, so they must null-check before
            // disposing.
            return null;
        }

        Map<String, String> header = new HashMap<>(1);
        // Asks for the whole body starting at offset 0; the server's answer to this header decides
        // below which handler is used.
        header.put("Range", "bytes=0-");
        // A one-slot array lets the anonymous consumer read the Disposable that doOnSubscribe
        // captured, because captured locals must be effectively final. The outer disposable is not
        // assigned until subscribe returns.
        final Disposable[] subscription = new Disposable[1];
        final Disposable disposable = downloadApi.fetchStream(header, task.info.getUrl())
                .toObservable()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        subscription[0] = d;
                    }
                })
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> response) throws Exception {

                        String fileName = HttpUtils.fileName(task.info.getUrl(), response);
                        // Set before the handler is built and run, so the handler sees the
                        // resolved name in task.info.
                        task.info.setFileName(fileName);

                        ResponseHandler handler;
                        if (HttpUtils.supportRange(response))
                            handler = new RangeHandler();
                        else handler = new NormalHandler();

                        // The task gets the upstream Disposable from doOnSubscribe, not the one
                        // returned to the caller.
                        task.startDownload(response, handler, subscription[0]);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // The failure is logged only; no failed event reaches the task, so its
                        // listeners are not notified.
                        LogUtils.logW(throwable);
                    }
                });

        downloadDisposable = disposable;
        return disposable;
    }
}
