/*
 * Installs an APK without user interaction through a PackageInstaller session and blocks until the
 * system reports the result. installSilent checks the path and the signature via
 * ApkSignatureUtils, then install copies the file into a session, registers a listener on one
 * shared receiver, commits with a PendingIntent and waits on a latch. The receiver and its
 * listener map are shared by all concurrent installs and touched only while holding silentLock; it
 * is registered on first use and unregistered when the last listener leaves. When the wait ends
 * without a success status, a failure report is scheduled.
 */
package com.vivo.upgradelibrary.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.report.ReportBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PackageUtilsNew {
    private static final String TAG = "PackageInstallManager";

    /**
     * 自定义安装安装失败码
     */
    private static final int INSTALL_SUCCEEDED = 1;
    /**
     * Return codes: 1 success, -1 a non-success status or a timeout, -3 a bad path, -5 a failed
     * signature check, -200 an exception while staging or waiting.
     */
    private static final int INSTALL_FAILED_UNKONW = -200;
    private static final int INSTALL_FAILED_INVALID_URI = -3;
    private static final int INSTALL_FAILED_APK_NOTSAFE = -5;
    private static final String PACKAGE_INSTALL_ACTION = "com.vivo.packageinstaller.ACTION_INSTALL";
    /**
     * Guards silentReceiver and every read or write of its listener map, both in install and in
     * onReceive.
     */
    private static final Object silentLock = new Object();
    private static SilentReceiver silentReceiver;

    /**
     * Maps package name to request id to listener, so several installs, even of the same package,
     * can wait at once.
     */
    static class SilentReceiver extends BroadcastReceiver {
        private HashMap<String, HashMap<String, ReceiveListener>> receiveListeners;

        {
            receiveListeners = new HashMap<String, HashMap<String, ReceiveListener>>();
        }

        private SilentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The lock keeps the map stable while install threads add or remove listeners. Every
            // listener registered for the package gets the same status and is released, so
            // parallel installs of one package all finish on the first result.
            synchronized (silentLock) {
                String packageName = intent.getStringExtra("android.content.pm.extra.PACKAGE_NAME");
                VLog.d(TAG, "packageName SilentReceiver " + this.toString());
                HashMap<String, ReceiveListener> receiveListenerHashMap = receiveListeners.get(packageName);
                if (receiveListenerHashMap != null && !receiveListenerHashMap.isEmpty()) {
                    Collection<ReceiveListener> receiveListeners = receiveListenerHashMap.values();
                    for (ReceiveListener receive : receiveListeners) {
                        if (receive == null) {
                            continue;
                        }
                        receive.result.packageName = packageName;
                        // A missing status defaults to 1, which isSuccess treats as failure; only
                        // 0 counts as success.
                        receive.result.stateCode = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 1);
                        receive.result.extraMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                        VLog.d(TAG, "packageName SilentReceiver " + receive.result.toString());
                        receive.countDownLatch.countDown();
                    }
                }
            }
        }

        /**
         * Callers hold silentLock, since the map is a plain HashMap with no locking of its own.
         */
        void addReceiverListener(String packageName, String requestId, ReceiveListener receiveListener) {
            HashMap<String, ReceiveListener> receiveListenerHashMap = receiveListeners.get(packageName);
            if (receiveListenerHashMap == null) {
                receiveListenerHashMap = new HashMap<String, ReceiveListener>();
                receiveListenerHashMap.put(requestId, receiveListener);
                receiveListeners.put(packageName, receiveListenerHashMap);
            } else {
                receiveListenerHashMap.put(requestId, receiveListener);
            }
        }

        /**
         * Drops the package entry once its last request leaves, so getListenerCount can reach zero
         * and trigger unregistering.
         */
        void removeReceiverListener(String packageName, String requestId) {
            HashMap<String, ReceiveListener> receiveListenerHashMap = receiveListeners.get(packageName);
            if (receiveListenerHashMap != null) {
                receiveListenerHashMap.remove(requestId);
                if (receiveListenerHashMap.isEmpty()) {
                    receiveListeners.remove(packageName);
                }
            }
        }

        /**
         * Totals listeners across all packages; install unregisters the receiver when this reaches
         * 0.
         */
        int getListenerCount() {
            if (receiveListeners.isEmpty()) {
                return 0;
            }

            int count = 0;
            for (HashMap<String, ReceiveListener> receiveListener : receiveListeners.values()) {
                if (receiveListener == null || receiveListener.isEmpty()) {
                    continue;
                }
                count += receiveListener.size();
            }
            return count;
        }
    }

    /**
     * 静默安装
     *
     * @param context
     * @param filePath
     * @param packageName
     * @return
     */
    public static int installSilent(final Context context, final String filePath, final String packageName) {
        if (filePath == null || filePath.length() == 0) {
            return INSTALL_FAILED_INVALID_URI;
        }
        LogPrinter.print(TAG, "filePath", filePath);
        File mFile = new File(filePath);
        // length() is 0 for a missing file, so this first test already rejects paths that do not
        // exist.
        if (mFile.length() <= 0
                || !mFile.exists() || !mFile.isFile()) {
            return INSTALL_FAILED_INVALID_URI;
        }

        // The signature check runs before any session is created, so a file that fails it never
        // reaches the installer.
        boolean isApkSafe = ApkSignatureUtils.isApkSafe(context, filePath);
        if (!isApkSafe) {
            LogPrinter.print(TAG, "installSilent : apk not safe");
            return INSTALL_FAILED_APK_NOTSAFE;
        }
        return install(context, mFile, packageName);
    }

    static class ReceiveListener {
        InstallResult result;
        CountDownLatch countDownLatch;

        public ReceiveListener(InstallResult result, CountDownLatch countDownLatch) {
            this.result = result;
            this.countDownLatch = countDownLatch;
        }

        static class InstallResult {
            String packageName;
            int stateCode;
            String extraMessage;

            InstallResult() {
                // Starts at -1 so that a wait that times out with no broadcast reads as failure.
                this.stateCode = -1;
            }

            int isSuccess() {
                return stateCode == 0 ? INSTALL_SUCCEEDED : -INSTALL_SUCCEEDED;
            }

            @Override
            public String toString() {
                return "packageName = " + packageName
                        + " stateCode = " + stateCode
                        + " extraMessage = " + extraMessage;
            }
        }
    }

    private static int install(Context context, File mFile, String packageName) {
        int result = INSTALL_FAILED_UNKONW;
        PackageInstaller.Session session = null;
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        int sessionId = 0;
        ReceiveListener.InstallResult installResult = new ReceiveListener.InstallResult();
        // A random id separates this call's listener from others waiting on the same package name.
        String requestId = UUID.randomUUID().toString();
        try {
            sessionId = packageInstaller.createSession(params);
            byte[] buffer = new byte[65536];
            session = packageInstaller.openSession(sessionId);

            InputStream in = null;
            OutputStream out = null;

            try {
                in = new FileInputStream(mFile);
                long sizeBytes = mFile.length();
                out = session.openWrite("PackageInstaller", 0, sizeBytes);
                try {
                    int c;
                    while ((c = in.read(buffer)) != -1) {
                        out.write(buffer, 0, c);
                    }
                    // fsync flushes the written bytes before commit so the installer sees the
                    // whole file.
                    session.fsync(out);
                } catch (IOException e) {
                    LogPrinter.print(TAG, "doPackageStage ioException : " + e.getMessage(), e);
                    // Returning here still runs the outer finally, which closes the session; no
                    // listener has been added yet, so removal finds nothing.
                    return result;
                } finally {
                    in.close();
                    out.close();
                }
            } catch (Exception e) {
                LogPrinter.print(TAG, "doPackageStage Exception : " + e.getMessage(), e);
                return result;
            }

            final CountDownLatch countDownLatch = new CountDownLatch(1);
            synchronized (silentLock) {
                if (silentReceiver == null) {
                    silentReceiver = new SilentReceiver();
                    context.registerReceiver(silentReceiver, new IntentFilter(PACKAGE_INSTALL_ACTION));
                }
                // The listener is added before commit so that a fast broadcast cannot arrive
                // unheard. Lookup uses the packageName argument, so a result carrying a different
                // package name matches nothing and this call waits until the timeout.
                silentReceiver.addReceiverListener(packageName, requestId, new ReceiveListener(installResult, countDownLatch));
                VLog.d(TAG, "silent install num " + silentReceiver.getListenerCount());
            }

            // Using sessionId as the request code gives each session its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes one that already exists.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId,
                    new Intent(PACKAGE_INSTALL_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
            if (pendingIntent != null) {
                session.commit(pendingIntent.getIntentSender());
            }

            // Blocks the calling thread for up to 20 minutes. The boolean from await is ignored,
            // so a timeout leaves stateCode at -1 and counts as failure.
            countDownLatch.await(20, TimeUnit.MINUTES);
        } catch (Exception e) {
            LogPrinter.print(TAG, "doPackageStage Exception : " + e.getMessage(), e);
            return result;
        } finally {
            if (session != null) {
                session.close();
            }

            // Cleanup runs after success, timeout or exception alike, so this call's listener is
            // removed on each of those paths.
            synchronized (silentLock) {
                if (silentReceiver != null) {
                    silentReceiver.removeReceiverListener(packageName, requestId);
                    int count = silentReceiver.getListenerCount();
                    if (count == 0) {
                        VLog.d(TAG, "silent install all is ok");
                        try {
                            context.unregisterReceiver(silentReceiver);
                        } catch (Exception e) {
                            VLog.e(TAG, e.getMessage());
                        }
                        silentReceiver = null;
                    } else {
                        VLog.d(TAG, "silent install remain " + count);
                    }
                }
            }
        }

        // Only non-success results that reach this point are reported: origin 107, the status code
        // as fail type and the status message as reason, delayed 30 * 1000 ms (30 seconds). Early
        // returns from exceptions skip the report.
        if (installResult.isSuccess() != INSTALL_SUCCEEDED) {//报数上报拉起失败情况
            UpgrageModleHelper.getInstance().getReportImpl().delayReport(context,
                    new ReportBean.ReportBeanBuilder()
                            .setOrigin(107)
                            .setUpgradeInfo(UpgrageModleHelper.getInstance().getAppUpdateInfo())
                            .setFailType(String.valueOf(installResult.stateCode))
                            .setFailReason(installResult.extraMessage).build(), 30 * 1000L);
        }

        result = installResult.isSuccess();
        return result;
    }
}
