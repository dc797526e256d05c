/*
 * Serves the IPaymentInterface binder, where a client that registers a listener both subscribes
 * and starts a scan, and unregistering only unsubscribes. The scanners run in order on one
 * background executor thread, and each is handed mResultHandler. Results are taken up by
 * ResultHandler on a separate HandlerThread, which broadcasts them to the listeners through
 * dispatch. mScanning is shared by the binder, executor and result threads, keeps the service to
 * one scan at a time, and is cleared only from the result thread.
 */
package com.vivo.wallet.security.scan.payment;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.vivo.safecenter.aidl.payment.IOnMessageListener;
import com.vivo.safecenter.aidl.payment.IPaymentInterface;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.scanner.AppFakeScanner;
import com.vivo.wallet.security.scan.scanner.AppVirusScanner;
import com.vivo.wallet.security.scan.scanner.MmsDefaultAppScanner;
import com.vivo.wallet.security.scan.scanner.MmsScanner;
import com.vivo.wallet.security.scan.scanner.RootScanner;
import com.vivo.wallet.security.scan.scanner.WlanConnectScanner;
import com.vivo.wallet.security.scan.scanner.WlanDetectScanner;
import com.vivo.wallet.security.scan.scanner.WlanDnsScanner;
import com.vivo.wallet.security.scan.scanner.WlanEncryptScanner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own payment-scan service, bound when the phone has no security centre: registering a
 * listener starts a scan that runs the local scanners one after another and passes each item's
 * result to every registered listener. The app-virus item (32) runs last and ends the scan.
 */
public class RemoteService extends Service {

    private static final String TAG = "RemoteService";

    /**
     * RemoteCallbackList unregisters a listener whose client process dies, so the list does not
     * grow with dead callbacks between scans.
     */
    private final RemoteCallbackList<IOnMessageListener> mListeners = new RemoteCallbackList<>();

    /**
     * True from the moment startScan wins the compareAndSet until the app-virus result has been
     * dispatched or the app-virus scanner has thrown.
     */
    private final AtomicBoolean mScanning = new AtomicBoolean(false);

    /**
     * A single thread, so the nine scanners never overlap and run strictly in list order.
     */
    private final ExecutorService mScanExecutor = Executors.newSingleThreadExecutor();

    private HandlerThread mResultThread;

    private Handler mResultHandler;

    private final IPaymentInterface.Stub mBinder = new IPaymentInterface.Stub() {
        @Override
        public void registerListener(IOnMessageListener listener) {
            if (listener == null) {
                return;
            }
            mListeners.register(listener);
            // Every registration tries to start a scan. A client registering mid-scan is added to
            // the list and gets only the results still to come, because startScan returns without
            // restarting.
            startScan();
        }

        @Override
        public void unregisterListener(IOnMessageListener listener) {
            if (listener != null) {
                mListeners.unregister(listener);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Built in onCreate, before any bind can reach mBinder, so mResultHandler is set before
        // startScan passes it to the scanners.
        mResultThread = new HandlerThread(TAG);
        mResultThread.start();
        mResultHandler = new ResultHandler(mResultThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mListeners.kill();
        // shutdownNow interrupts a running scan; quitSafely below still handles messages already
        // due on the result thread, then stops its looper.
        mScanExecutor.shutdownNow();
        if (mResultThread != null) {
            mResultThread.quitSafely();
        }
        super.onDestroy();
    }

    /**
     * Starts a scan unless one is running.
     */
    private void startScan() {
        if (!mScanning.compareAndSet(false, true)) {
            WLog.d(TAG, "scan already running");
            return;
        }
        // Fresh scanner instances for each scan. The list order is the order items are reported,
        // and AppVirusScanner must stay last because its result or its failure is what ends the
        // scan.
        final List<Runnable> scanners = Arrays.<Runnable>asList(
                new WlanConnectScanner(this, mResultHandler),
                new WlanEncryptScanner(this, mResultHandler),
                new WlanDetectScanner(this, mResultHandler),
                new WlanDnsScanner(this, mResultHandler),
                new RootScanner(this, mResultHandler),
                new MmsDefaultAppScanner(this, mResultHandler),
                new MmsScanner(this, mResultHandler),
                new AppFakeScanner(this, mResultHandler),
                new AppVirusScanner(this, mResultHandler));
        mScanExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Runnable scanner : scanners) {
                    try {
                        // A scanner that throws is logged and skipped, so the items after it still
                        // run.
                        scanner.run();
                    } catch (Exception e) {
                        WLog.e(TAG, "scanner " + scanner.getClass().getSimpleName() + " failed: " + e);
                        if (scanner instanceof AppVirusScanner) {
                            // Cleared on the result thread rather than here, so it happens only
                            // after the results already queued there have been dispatched, like
                            // the normal end in dispatch.
                            mResultHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mScanning.set(false);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void dispatch(PaymentResult result) {
        // The count is fixed for this broadcast. beginBroadcast must be paired with
        // finishBroadcast, hence the finally, and a RemoteException from one listener is caught so
        // the others still get the result.
        int count = mListeners.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    mListeners.getBroadcastItem(i).onScanResult(result);
                } catch (RemoteException e) {
                    WLog.e(TAG, "listener gone: " + e.getMessage());
                }
            }
        } finally {
            mListeners.finishBroadcast();
        }
        // Cleared after the broadcast, so listeners have seen the final item before a new
        // registration can start another scan.
        if (result.getItemType() == 32) {
            mScanning.set(false);
        }
    }

    private final class ResultHandler extends Handler {
        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is not a PaymentResult are dropped without effect.
            if (msg.obj instanceof PaymentResult) {
                dispatch((PaymentResult) msg.obj);
            }
        }
    }
}
