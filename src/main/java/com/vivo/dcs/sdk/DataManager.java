package com.vivo.dcs.sdk;

import android.content.Context;

import com.vivo.dcs.sdk.common.utils.Utils;
import com.vivo.dcs.sdk.impl.connect.SystemDataServerConnectOperImpl;
import com.vivo.dcs.sdk.impl.oper.SystemDataListenImpl;
import com.vivo.dcs.sdk.impl.oper.SystemDataOperImpl;
import com.vivo.dcs.sdk.inter.connect.ISystemDataServerConnectOperInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataOperInter;

import vivo.util.VLog;

/**
 * Entry point of the data SDK: one per process. init2 connects to the system data service (when it is
 * installed) and makes the operation object that sends requests either to it or, without it, straight
 * to the data provider.
 */
public class DataManager {

    private static final String TAG = "DataManager";

    public static volatile DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public ISystemDataServerConnectOperInter serverConnectOper;

    public ISystemDataOperInter dataOper;

    /**
     * Only the first call does the work; later calls return at once.
     */
    public synchronized void init2(Context context) {
        if (dataOper != null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Utils.initPackageName(appContext);
        serverConnectOper = new SystemDataServerConnectOperImpl();
        serverConnectOper.registerListenInter(new SystemDataListenImpl(serverConnectOper));
        serverConnectOper.init(appContext);
        dataOper = new SystemDataOperImpl(appContext, serverConnectOper);
        VLog.d(TAG, "init2 " + Utils.getPackageName());
    }

    /**
     * Null until init2 has run.
     */
    public ISystemDataOperInter getDataOper() {
        return dataOper;
    }
}
