/*
 * Bound Android service whose binder lets another process send one APDU command string and get
 * back the last response. Each call first checks a persisted system property and the calling
 * package, then hands the command to the current IApduHandler from ApduHandlerMgr.
 */
package com.vivo.pay.base.secard.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.INfcApduTransmit;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.handler.ApduHandlerMgr;
import com.vivo.pay.base.secard.handler.IApduHandler;
import com.vivo.pay.base.secard.util.PropertyUtils;

public class ApduTransmitService extends Service {
    private INfcApduTransmit.Stub binder = new INfcApduTransmit.Stub() {
        @Override
        public String transmitApdu(String apdu) throws RemoteException {
            // A refused caller gets a RemoteException rather than an empty string.
            if (!isApduRemoteEnabled()) {
                throw new RemoteException("ApduRemote Not Enable");
            }
            IApduHandler apduHandler = ApduHandlerMgr.get().getHandler();
            // Each call builds a fresh Content holding just this one command, so no state carries
            // over between calls.
            Content content = new Content();
            content.addCommand(apdu, ".*");
            try {
                apduHandler.transmit(content);
                return content.getLastResult();
            } catch (SeCardException e) {
                Logger.e("ApduTransmitService","Exception:"+e.getMessage());
                // A handler failure is logged and reported as an empty string rather than as an
                // exception.
                return "";
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private boolean isApduRemoteEnabled() {
        //系统属性 persist.vivo.apduremote 为 1 且调用方为 com.vivo.sekit 时才允许
        if (!"1".equalsIgnoreCase(PropertyUtils.get("persist.vivo.apduremote", ""))) {
            return false;
        }
        // Binder.getCallingUid is read inside the binder call, so it gives the remote caller's
        // UID.
        String callerPackage = getPackageNameForUid(Binder.getCallingUid());
        if (!"com.vivo.sekit".equalsIgnoreCase(callerPackage)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first package for the UID, or null when the package manager or the package list
     * is missing. With a shared UID, only that first name is compared.
     */
    private String getPackageNameForUid(int uid) {
        PackageManager packageManager = getPackageManager();
        if (packageManager != null) {
            String[] packageNames = packageManager.getPackagesForUid(uid);
            if (packageNames != null && packageNames.length > 0) {
                return packageNames[0];
            }
        }
        return null;
    }
}
