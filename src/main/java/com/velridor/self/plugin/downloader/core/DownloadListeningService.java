/*
 * Lazily created singleton that turns the blocking task queue into an Observable of tasks and
 * sends each task to Dispatcher.download. startListening subscribes on the calling thread, and the
 * emitter loop runs there, so the call does not return while listening. DownloadListeningThread
 * invokes it from run. Tasks are handled one at a time, in the order take returns them.
 */
package com.velridor.self.plugin.downloader.core;

import com.velridor.self.plugin.downloader.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DownloadListeningService {

    private Disposable subscription = null;
    private final TaskStorage taskStorage = new MemoryTaskStorage();
    private final TaskQueue taskQueue = new DefaultTaskQueue();

    private DownloadListeningService() {

    }

    /**
     * The holder idiom creates the instance on the first call, through class initialisation, which
     * the JVM runs once.
     */
    public static DownloadListeningService getInstance() {
        return Holder.instance;
    }

    /**
     * Inner thread class; its service field must be set before start, or run fails with a
     * NullPointerException.
     */
    class DownloadListeningThread extends Thread {

        DownloadListeningService service;

        @Override
        public void run() {
            service.startListening();
        }
    }

    static final class Holder {

        private static DownloadListeningService instance = new DownloadListeningService();

        private Holder() {
        }
    }

    private void startListening() {

        subscription = Observable.create(new ObservableOnSubscribe<DownloadTask>() {

            @Override
            public void subscribe(ObservableEmitter<DownloadTask> observableEmitter) throws Exception {

                // Disposal is checked once per pass, so it only takes effect after the current
                // take returns or is interrupted.
                while (!observableEmitter.isDisposed()) {
                    DownloadTask task;
                    try {
                        LogUtils.log("DownloadQueue waiting for task come...");
                        task = taskQueue.take();
                        LogUtils.log("Task coming!");
                    } catch (InterruptedException e) {
                        LogUtils.log("Interrupt blocking queue.");
                        // take clears the interrupt flag when it throws, so the loop simply waits
                        // again unless the emitter was disposed.
                        continue;
                    }
                    observableEmitter.onNext(task);
                }
                // Reached only after disposal, when the downstream already ignores this
                // completion.
                observableEmitter.onComplete();
            }
        }).subscribe(new Consumer<DownloadTask>() {

            @Override
            public void accept(DownloadTask task) throws Exception {

                // Only the existing-file check runs on this thread; the network work is on the IO
                // scheduler, so the loop can take the next task right away.
                Dispatcher.download(task);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // An exception thrown by the consumer above lands here and disposes the
                // subscription, so the loop exits on its next check and no more tasks are taken.
                LogUtils.logW(throwable);
            }
        });
    }
}
