/*
 * Wraps the SDK's EidManager as one shared IeidManager built from the application context, with
 * creation guarded by a synchronized getInstance. getPh1Packet and getCertificate return "" when
 * the SDK is not ready; otherwise they call the SDK while holding SeCardMgmt's lock, released in
 * finally so an SDK exception cannot leave it held.
 */
package com.vivo.pay.base.eid.helper;

import android.content.Context;

import com.rongcard.eidapi.EidManager;
import com.vivo.pay.base.core.SeCardMgmt;

/**
 * <pre>
 * Description :  rong余sdk Eid 数信
 * </pre>
 */
public class EidManagerImpl implements IeidManager {

    private EidManager eidManager;
    private static volatile IeidManager instance;

    private EidManagerImpl(Context context) {
        eidManager = new EidManager(context);
    }

    /**
     * 获取单例
     */
    public synchronized static IeidManager getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new EidManagerImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public boolean isReady() {
        return eidManager.isReady();
    }


    @Override
    public String getPh1Packet() {
        if (!isReady()) {
            return "";
        }
        SeCardMgmt.getInstance().getLock();
        try {
            String ph1 = eidManager.getPh1Packet();
            return ph1;
        } finally {
            SeCardMgmt.getInstance().releaseLock();
        }
    }

    @Override
    public String getCertificate(String certId) {
        if (!isReady()) {
            return "";
        }
        SeCardMgmt.getInstance().getLock();
        try {
            String cert = eidManager.getCertificate(certId);
            return cert;
        } finally {
            SeCardMgmt.getInstance().releaseLock();
        }
    }

}
