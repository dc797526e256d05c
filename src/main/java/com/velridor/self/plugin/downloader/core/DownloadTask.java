/*
 * Carries one download's info and turns handler status updates into events. startDownload first
 * subscribes to the status subject: each status becomes a started event, completion completes the
 * event stream, and errors are forwarded. Only then does it hand the response to the handler,
 * which reports through statusSubject. complete emits a completed event directly. info is
 * package-visible and is read by Dispatcher and FileUtils.
 */
package com.velridor.self.plugin.downloader.core;

import com.velridor.self.plugin.downloader.entity.DownloadEvent;
import com.velridor.self.plugin.downloader.entity.DownloadInfo;
import com.velridor.self.plugin.downloader.entity.DownloadStatus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadTask {

    /**
     * Must be set before startDownload or complete, which read the URL, file name and local path
     * from it.
     */
    DownloadInfo info;
    /**
     * Package-visible so DisposeTaskAction can dispose it.
     */
    Disposable statusDisposable;
    private Disposable queueDisposable;
    /**
     * Private and non-replaying, so events emitted here before anyone subscribes are lost.
     */
    private Subject<DownloadEvent> eventSubject = PublishSubject.create();
    private Subject<DownloadStatus> statusSubject = PublishSubject.create();

    public void startDownload(final Response<ResponseBody> response, final ResponseHandler handler, final Disposable queueDisposable) {

        this.queueDisposable = queueDisposable;

        // Subscribes before handler.handle, so statuses the handler pushes synchronously are not
        // missed.
        statusDisposable = statusSubject
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        eventSubject.onComplete();
                    }
                })
                .subscribe(new Consumer<DownloadStatus>() {
                    @Override
                    public void accept(DownloadStatus status) throws Exception {
                        // Each status becomes a started event, code 9992, whatever stage it
                        // reports.
                        eventSubject.onNext(EventFactory.started(info.getUrl(), status));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        eventSubject.onError(throwable);
                    }
                });

        handler.handle(response, info, statusSubject);
    }

    public void complete() {
        // Passing a null status makes EventFactory supply a fresh DownloadStatus.
        eventSubject.onNext(EventFactory.completed(info.getUrl(), info.getFileName(), info.getLocalPath(), null));
    }
}
