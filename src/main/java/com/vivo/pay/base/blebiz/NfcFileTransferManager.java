/*
 * Sends a file to the connected device over BLE and reports the outcome through a two-method
 * listener, turning the asynchronous transfer into a bounded wait. getInstance lazily builds one
 * shared manager around the FileTransferClientManager instance. sendFile binds the command client
 * to the NFC module's BLE client and queues a task on a single-thread executor, so tasks run one
 * after another. Each task keeps its own state, which moves from sending to finished or timed out
 * under the shared lock, so the listener gets at most one result per file. The task thread waits
 * up to ten seconds on the shared condition, which the transfer callbacks signal.
 */
package com.vivo.pay.base.blebiz;

import android.content.Context;

import com.vivo.health.devices.watch.file.FileChannelLocker;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.pay.base.common.util.Logger;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Description: Nfc文件传输管理
 */
public class NfcFileTransferManager {
    /**
     * A task starts in STATE_SENDING. The first of completion, error or timeout moves it out of
     * that state, and any later callback for that task is ignored.
     */
    final static Integer STATE_SENDING = 0;
    final static Integer STATE_FINISHED = 1;
    final static Integer STATE_TIMEOUT = 2;
    /**
     * Guards only the lazy creation in getInstance; the transfer callbacks use the separate
     * ReentrantLock.
     */
    private final static Object LOCK = new Object();
    private static volatile NfcFileTransferManager instance = null;
    /**
     * Shared by every task: callbacks take it before changing a task's state, and the task thread
     * holds it while awaiting condition, which releases it during the wait.
     */
    ReentrantLock lock = new ReentrantLock();
    Condition condition = lock.newCondition();
    volatile FileTransferClientManager clientManager;
    /**
     * One worker thread, so queued tasks wait their turn. The counter is incremented before it is
     * read, so the first thread is named NfcFileTransferPool_tid_1.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        private AtomicInteger threadCounter = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            threadCounter.getAndIncrement();
            return new Thread(r, "NfcFileTransferPool_tid_" + threadCounter.get());
        }
    });

    /**
     * Double-checked creation on a volatile field. Only the first call's context is used; later
     * calls return the existing instance and ignore their argument.
     */
    public static NfcFileTransferManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NfcFileTransferManager(context);
                }
            }
        }
        return instance;
    }

    private NfcFileTransferManager(Context context) {
        // Binds the shared client manager to the context from the first getInstance call.
        this.clientManager = FileTransferClientManager.getInstance();
        clientManager.setContext(context);
    }

    /**
     * 发送文件
     */
    public void sendFile(File file, OnNfcFileTransferListener listener) {
        // Returns at once; the result arrives later through the listener.
        startTransfer(file, listener);
    }

    private void startTransfer(final File file, final OnNfcFileTransferListener listener) {
        // Rebinds the command client to the current BLE client on every call, on the caller's
        // thread, before the task is queued.
        clientManager.initCommandClient(NfcDeviceModule.getInstance().getBleClient());

        executor.execute(new Runnable() {
            // Per-task state, read and written by both the callbacks and the waiting thread.
            private volatile Integer state;

            final void setState(Integer state) {
                this.state = state;
            }

            final Integer getState() {
                return state;
            }


            @Override
            public void run() {
                // Set before the transfer starts, so a callback that fires before the wait begins
                // is still accepted.
                setState(STATE_SENDING);
                Logger.d("NfcFileTransferManager", "doSendCardbgFile = " + file.getAbsolutePath());
                clientManager.addChannelLocker(FileChannelLocker.DIALLocker);
                clientManager.addConnectionCallback(new IConnectionStateChangeCallback() {
                    @Override
                    public void onConnectionStateChange(int i) {

                    }
                });
                // Name, absolute path and size come from the file. Type, data bytes, BLE channel
                // and priority are fixed values.
                FileParam fileParam = new FileParam();
                fileParam.setName(file.getName());
                fileParam.setPath(file.getAbsolutePath());
                fileParam.setType(6);
                fileParam.setFileSize((int) file.length());
                fileParam.setData(new byte[]{0x55, 0x56, 0x57});
                fileParam.setChannel(ChannelType.BLE);
                fileParam.setPriority(10);
                clientManager.startTransfer(fileParam, new IFileTransfer.OnFileTransferListener() {
                    @Override
                    public void onProgressDetail(FileParam fileParam, int progress, int total) {
                        Logger.d("NfcFileTransferManager", "onProgress: progress = " + progress + " total = " + total);
                    }

                    @Override
                    public void onComplete(FileParam fileParam) {
                        lock.lock();
                        try {
                            // Skipped unless the task is still sending, so a completion after a
                            // timeout or error produces no second callback.
                            if (!STATE_SENDING.equals(getState())) return;
                            Logger.d("NfcFileTransferManager", "onFinish: ----");
                            setState(STATE_FINISHED);
                            listener.onFinish();
                            // Wakes the task thread so it stops waiting before the ten-second
                            // limit.
                            condition.signalAll();
                        } finally {
                            lock.unlock();
                        }
                    }

                    @Override
                    public void onProgress(FileParam fileParam, int i) {
                        lock.lock();
                        try {
                            // This callback acts as the failure path: its int argument becomes the
                            // listener's error code, under the same once-only check as onComplete.
                            if (!STATE_SENDING.equals(getState()))
                                return;
                            Logger.d("NfcFileTransferManager", "onError: ----");
                            setState(STATE_FINISHED);
                            listener.onError(i);
                            condition.signalAll();
                        } finally {
                            lock.unlock();
                        }
                    }

                });

                lock.lock();
                try {
                    // await returns true when signalled and false when ten seconds pass, so
                    // timeout is true if the task already left sending or was woken. The state
                    // check comes first because a signal sent before await starts would be lost.
                    boolean timeout = !STATE_SENDING.equals(getState()) || condition.await(10, TimeUnit.SECONDS);
                    if (timeout) return;
                    Logger.e("NfcFileTransferManager", "run: send file timeout = " + 10);

                    // Checked again because a callback may finish the task after the wait expires
                    // but before the lock is regained. Otherwise the task becomes timed out and
                    // the listener gets code 100.
                    if (STATE_SENDING.equals(getState())) {
                        setState(STATE_TIMEOUT);
                        listener.onError(100);
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the state stays sending and this thread reports nothing;
                    // a later transfer callback can still report.
                    Logger.e("NfcFileTransferManager", e.getMessage());
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public boolean isAvailable() {
        // Returns the client manager's isTransferring flag as it is: true while a transfer is
        // running.
        return clientManager.isTransferring();
    }

    /**
     * Error codes are either the int from the transfer's onProgress callback or 100 on timeout.
     */
    public interface OnNfcFileTransferListener {
        void onFinish();

        void onError(int code);
    }

}
