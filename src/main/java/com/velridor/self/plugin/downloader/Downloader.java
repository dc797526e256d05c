package com.velridor.self.plugin.downloader;

import android.content.Context;

import com.velridor.self.plugin.downloader.core.DownLoadListenCache;
import com.velridor.self.plugin.downloader.core.DownloadApi;
import com.velridor.self.plugin.downloader.core.EventFactory;
import com.velridor.self.plugin.downloader.entity.DownloadEvent;
import com.velridor.self.plugin.downloader.entity.DownloadInfo;
import com.velridor.self.plugin.downloader.entity.DownloadRecord;
import com.velridor.self.plugin.downloader.entity.DownloadStatus;
import com.velridor.self.plugin.downloader.http.RetrofitProvider;
import com.velridor.self.plugin.downloader.utils.FileUtils;
import com.velridor.self.plugin.downloader.utils.HttpUtils;
import com.velridor.self.plugin.downloader.utils.LogUtils;
import com.velridor.self.plugin.downloader.utils.RxUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The downloader's entry point: one task per URL, each saved into its folder under its file name.
 * While a transfer runs the bytes go to "name.download" beside the target, and a later start
 * resumes from there with a Range request; the finished file is renamed into place, and a target
 * that already exists completes at once without a request. Everything a task does is told on its
 * URL's event stream (receiveDownloadEvent): 9990 queued, 9992 progress, 9993 paused, 9994
 * completed, 9995 failed. The Observables returned by download, pause and the other commands act
 * when subscribed and complete at once; transfers run on the io scheduler.
 */
public final class Downloader {
    private static final String TEMP_SUFFIX = ".download";
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final ThreadLocal<Integer> RUN = new ThreadLocal<>();
    private static volatile Downloader instance;

    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private volatile DownloadApi api;

    private Downloader() {
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /**
     * Makes later transfers go through this HTTP client (for example one that counts traffic).
     */
    public Downloader client(OkHttpClient client) {
        api = RetrofitProvider.getInstance().newBuilder().client(client).build().create(DownloadApi.class);
        return this;
    }

    public Observable<Object> download(String url, String saveName, String savePath) {
        return download(new DownloadInfo(url, saveName, savePath));
    }

    /**
     * Saves into savePath under the name the server gives.
     */
    public Observable<Object> download(String url, String savePath) {
        return download(new DownloadInfo(url, null, savePath));
    }

    /**
     * Starts the download of info unless its URL is already being transferred.
     */
    public Observable<Object> download(final DownloadInfo info) {
        return command(new Runnable() {
            @Override
            public void run() {
                Task task = tasks.get(info.getUrl());
                if (task == null || !task.isRunning()) {
                    task = new Task(info);
                    tasks.put(info.getUrl(), task);
                    start(task);
                }
            }
        });
    }

    /**
     * The events of url's task from now on, led by its latest event when it has one.
     */
    public Observable<DownloadEvent> receiveDownloadEvent(final String url) {
        return Observable.defer(() -> {
            Observable<DownloadEvent> events = DownLoadListenCache.eventObservable(url);
            Task task = tasks.get(url);
            DownloadEvent last = task == null ? null : task.lastEvent;
            return last == null ? events : events.startWith(last);
        });
    }

    public Observable<DownloadEvent> observeDownloadEvent(String url) {
        return receiveDownloadEvent(url);
    }

    /**
     * What is known of url: one record, or none when it was never downloaded here.
     */
    public Observable<DownloadRecord> getDownloadRecord(final String url) {
        return Observable.defer(() -> {
            Task task = tasks.get(url);
            if (task == null) {
                return Observable.empty();
            }
            DownloadEvent last = task.lastEvent;
            return Observable.just(new DownloadRecord(url, task.info.getFileName(), task.info.getLocalPath(),
                    last == null ? 0 : last.getFlag(), task.status));
        });
    }

    public Observable<Object> pause(final String url) {
        return command(() -> {
            Task task = tasks.get(url);
            if (task != null) {
                pause(task);
            }
        });
    }

    public Observable<Object> pauseAll() {
        return command(() -> {
            for (Task task : tasks.values()) {
                pause(task);
            }
        });
    }

    /**
     * Restarts every task that is neither running nor completed (paused or failed ones).
     */
    public Observable<Object> startAll() {
        return command(() -> {
            for (Task task : tasks.values()) {
                if (!task.isRunning() && !task.isCompleted()) {
                    start(task);
                }
            }
        });
    }

    /**
     * Restarts every paused task.
     */
    public Observable<Object> resumeAll() {
        return command(() -> {
            for (Task task : tasks.values()) {
                if (task.isPaused()) {
                    start(task);
                }
            }
        });
    }

    /**
     * Stops url's transfer, deletes what it had saved so far and forgets the task.
     */
    public Observable<Object> cancel(final String url) {
        return command(() -> {
            Task task = tasks.remove(url);
            if (task != null) {
                task.stopped = true;
                RxUtils.dispose(task.disposable);
                File temp = task.tempFile();
                if (temp != null && temp.exists() && !temp.delete()) {
                    LogUtils.log("could not delete " + temp);
                }
            }
        });
    }

    /**
     * The size in bytes of the file at url, as the server announces it (-1 when it does not).
     */
    public Observable<Long> queryFileSize(String url) {
        return api().fetchStream(Collections.singletonMap("Range", "bytes=0-"), url)
                .toObservable()
                .map(response -> {
                    ResponseBody body = checked(response);
                    long length = contentLength(response, body, 0);
                    body.close();
                    return length;
                })
                .subscribeOn(Schedulers.io());
    }

    public void dispose(Disposable... disposables) {
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                RxUtils.dispose(disposable);
            }
        }
    }

    private static Observable<Object> command(Runnable action) {
        return Observable.create(emitter -> {
            action.run();
            emitter.onComplete();
        });
    }

    private DownloadApi api() {
        if (api == null) {
            synchronized (this) {
                if (api == null) {
                    api = RetrofitProvider.getInstance().create(DownloadApi.class);
                }
            }
        }
        return api;
    }

    private void start(final Task task) {
        task.stopped = false;
        final int run = ++task.run;
        task.state = Task.RUNNING;
        emit(task, EventFactory.prepare(task.info.getUrl(), task.status));
        task.disposable = Completable.fromAction(() -> {
                    RUN.set(run);
                    transfer(task);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> {
                    if (task.stopped || task.run != run) {
                        return;
                    }
                    LogUtils.logW(throwable);
                    task.state = Task.FAILED;
                    emit(task, EventFactory.failed(task.info.getUrl(), task.status, throwable));
                });
    }

    private void pause(Task task) {
        if (task.isRunning()) {
            task.stopped = true;
            RxUtils.dispose(task.disposable);
            task.state = Task.PAUSED;
            emit(task, EventFactory.paused(task.info.getUrl(), task.status));
        }
    }

    private void transfer(Task task) throws IOException {
        DownloadInfo info = task.info;
        int run = RUN.get();
        if (FileUtils.isAimFileExist(info)) {
            File target = new File(info.getLocalPath(), info.getFileName());
            task.status = new DownloadStatus(target.length(), target.length());
            complete(task);
            return;
        }
        File temp = task.tempFile();
        long offset = temp != null && temp.isFile() ? temp.length() : 0;
        // blockingSingle waits for the call to end; taking only the first item would cancel the
        // call and close the body's socket.
        Response<ResponseBody> response = api()
                .fetchStream(Collections.singletonMap("Range", "bytes=" + offset + "-"), info.getUrl())
                .blockingSingle();
        ResponseBody body = checked(response);
        try {
            if (info.getFileName() == null) {
                info.setFileName(HttpUtils.fileName(info.getUrl(), response));
            }
            File dir = new File(info.getLocalPath());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            temp = task.tempFile();
            boolean append = offset > 0 && HttpUtils.supportRange(response);
            long saved = append ? offset : 0;
            long total = contentLength(response, body, saved);
            task.status = new DownloadStatus(saved, total);
            try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (task.stopped || task.run != run) {
                        return;
                    }
                    output.write(buffer, 0, read);
                    saved += read;
                    task.status = new DownloadStatus(saved, total);
                    emit(task, EventFactory.started(info.getUrl(), task.status));
                }
            }
            if (task.stopped || task.run != run) {
                return;
            }
            File target = new File(dir, info.getFileName());
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            task.status = new DownloadStatus(saved, total > 0 ? total : saved);
            complete(task);
        } finally {
            body.close();
        }
    }

    private void complete(Task task) {
        task.state = Task.COMPLETED;
        emit(task, EventFactory.completed(task.info.getUrl(), task.info.getFileName(), task.info.getLocalPath(),
                task.status));
    }

    private static ResponseBody checked(Response<ResponseBody> response) {
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }
        return response.body();
    }

    /**
     * The whole file's size: the total of a Content-Range answer ("bytes 100-999/1000" gives
     * 1000), otherwise the body's length plus the bytes already saved; -1 when unknown.
     */
    private static long contentLength(Response<ResponseBody> response, ResponseBody body, long saved) {
        String range = response.headers().get("Content-Range");
        if (range != null) {
            int slash = range.lastIndexOf('/');
            if (slash >= 0 && slash < range.length() - 1 && !"*".equals(range.substring(slash + 1).trim())) {
                try {
                    return Long.parseLong(range.substring(slash + 1).trim());
                } catch (NumberFormatException ignored) {
                    // falls back to the body's length
                }
            }
        }
        long length = body.contentLength();
        return length < 0 ? -1 : length + saved;
    }

    private static void emit(Task task, DownloadEvent event) {
        task.lastEvent = event;
        // Transfers and commands run on different threads; one event at a time reaches the
        // subject.
        Subject<DownloadEvent> subject = DownLoadListenCache.getEventSubject(task.info.getUrl());
        synchronized (subject) {
            subject.onNext(event);
        }
    }

    private static final class Task {
        static final int RUNNING = 1;
        static final int PAUSED = 2;
        static final int COMPLETED = 3;
        static final int FAILED = 4;

        final DownloadInfo info;
        volatile int state;
        volatile boolean stopped;
        volatile int run;
        volatile DownloadStatus status = new DownloadStatus();
        volatile DownloadEvent lastEvent;
        volatile Disposable disposable;

        Task(DownloadInfo info) {
            this.info = info;
        }

        boolean isRunning() {
            return state == RUNNING;
        }

        boolean isPaused() {
            return state == PAUSED;
        }

        boolean isCompleted() {
            return state == COMPLETED;
        }

        File tempFile() {
            if (info.getFileName() == null || info.getLocalPath() == null) {
                return null;
            }
            return new File(info.getLocalPath(), info.getFileName() + TEMP_SUFFIX);
        }
    }
}
