/*
 * Client-side business wrapper that reaches the railway service through an IClientConnect held by
 * its parent class. Each connection method copies that connection into a local and returns a
 * fallback when it is absent. Failures go to callbackException with code 5 instead of being
 * thrown. Deletion goes to the shared data processor, and refreshUI pulls the full data set over
 * the connection and posts it as a message for the parent to handle.
 */
package com.dorrelix.trainsdk.business.factory;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.connect.IClientConnect;
import com.dorrelix.trainsdk.controller.RailwayController;
import com.dorrelix.trainsdk.init.RailwaySdk;

public class ClientBusinessWrapper extends DefaultBusinessWrapper {

    private static final String TAG = "ClientBusinessWrapper";

    public ClientBusinessWrapper(BusinessType type, IModuleCallback callback, Context context) {
        super(type, callback, context);
    }

    public ClientBusinessWrapper(BusinessType type, IModuleCallback callback, Context context,
        ICrgtDevAbility abilityIntf) {
        super(type, callback, context, abilityIntf);
    }

    /**
     * Nothing is removed here; deleteDataOrSuperx is the path that drops entries from the
     * processor.
     */
    @Override
    public void deleteData(String... recIds) {
        // intentionally empty
    }

    @Override
    public void deleteDataOrSuperx(String... recIds) {
        // Delegates to the processor, which compares only the first id in recIds.
        mDataProcessor.deleteDataOrSuperx(recIds);
    }

    @Override
    public boolean isShowOldTrainCard(long trainId) {
        // The controller decides using both the train id and the processor's current, sorted train
        // list.
        return RailwayController.getInstance(mContext).isShowOldTrainCard(trainId, getTrainData());
    }

    @Override
    public void connect() {
        LogTool.d(TAG, "connect : " + mType);
        // Reading the field once means the null check and the call use the same connection, even
        // if the field is replaced meanwhile.
        IClientConnect clientConnect = mClientConnect;
        if (clientConnect == null) {
            LogTool.w(TAG, "connect is null");
            return;
        }
        try {
            clientConnect.bindService(mContext);
        } catch (Exception e) {
            callbackException(5, e);
        }
    }

    @Override
    public void disconnect() {
        IClientConnect clientConnect = mClientConnect;
        if (clientConnect == null) {
            LogTool.w(TAG, "disconnect is null");
            return;
        }
        try {
            clientConnect.unbindService(mContext);
        } catch (Exception e) {
            callbackException(5, e);
        }
    }

    @Override
    public boolean isRailwayBind() {
        IClientConnect clientConnect = mClientConnect;
        if (clientConnect == null) {
            LogTool.w(TAG, "isRailwayBind connect is null");
            return false;
        }
        try {
            return clientConnect.isRailwayBind();
        } catch (Exception e) {
            // Any failure answers false, the same as having no connection.
            callbackException(5, e);
            return false;
        }
    }

    @Override
    public boolean isRailwayAvaiable() {
        // Always false for this wrapper, whatever the state of the connection.
        return false;
    }

    @Override
    public boolean isRailwayEnabled() {
        IClientConnect clientConnect = mClientConnect;
        // A missing connection and a failed query both answer true, so callers treat the railway
        // as enabled unless the service itself reports otherwise.
        if (clientConnect == null) {
            LogTool.w(TAG, "isRailwayEnabled connect is null");
            return true;
        }
        try {
            return clientConnect.isRailwayEnabled();
        } catch (Exception e) {
            LogTool.d(TAG, "isRailwayEnabled:" + e);
            callbackException(5, e);
        }
        return true;
    }

    @Override
    public String sendRequest(String json) {
        IClientConnect clientConnect = mClientConnect;
        if (clientConnect == null) {
            LogTool.w(TAG, "sendRequest connect is null");
            return null;
        }
        try {
            return clientConnect.sendRequest(json);
        } catch (RemoteException e) {
            callbackException(5, e);
        }
        return null;
    }

    @Override
    public void refreshUI() {
        // Needs both a connection and a bound railway according to RailwaySdk, so no query is made
        // before binding.
        if (mClientConnect == null || !RailwaySdk.isRailwayBind()) {
            LogTool.w(TAG, "refreshUI connect is null or not bind");
            return;
        }
        try {
            String data = mClientConnect.queryAllData();
            if (TextUtils.isEmpty(data)) {
                LogTool.d(TAG, "queryAllData no data, type: " + mType);
                return;
            }
            // Message.obtain reuses a pooled message; the raw JSON string travels as obj with what
            // set to 5, for the parent's message handling.
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = data;
            sendMessage(msg);
        } catch (Exception e) {
            LogTool.w(TAG, "refreshUI exception: " + e.getMessage());
            callbackException(5, e);
        }
    }

}
