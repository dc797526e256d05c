/*
 * A wrapper variant that works through the inherited clientConnect: connect and disconnect bind
 * and unbind a service with the wrapper's context, and the status queries are forwarded to that
 * connection. refreshUI pulls all data as one string and posts it to the handler as message 5.
 * Each forwarding method returns a fixed fallback when clientConnect is null, and exceptions are
 * reported through callbackException with code 5. Several overrides do nothing or return
 * constants: updateAuthCode2, deleteData, hasBindCache2 false, isChinaRailwayAvailable false,
 * getUIView null.
 */
package com.vivo.railwaysdk.business.factory;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.RailwayEnvironmentConfig;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.connect.IClientConnect;
import com.vivo.railwaysdk.controller.ChinaRailwayController;
import com.vivo.railwaysdk.init.ChinaRailwaySdk;

public class ClientBusinessWrapper extends DefaultBusinessWrapper {
    public ClientBusinessWrapper(BusinessType businessType, IModuleCallback callback, Context context, IChinaRailwayDevAbility devAbility) {
        super(businessType, callback, context, devAbility);
    }

    @Override
    public void updateAuthCode2(String errorMsg) {
    }

    @Override
    public void connect() {
        LogTool.d("ClientBusinessWrapper", "connect : " + businessType);
        // A local copy keeps the null check and the call on the same reference even if the field
        // is changed meanwhile.
        IClientConnect clientConnect = this.clientConnect;
        if (clientConnect == null) {
            LogTool.w("ClientBusinessWrapper", "connect is null");
            return;
        }

        try {
            clientConnect.bindService(context);
        } catch (Exception err) {
            // Only Exception is caught; an Error from bindService propagates to the caller.
            callbackException(5, err);
        }
    }

    @Override
    public void disconnect() {
        IClientConnect clientConnect = this.clientConnect;
        if (clientConnect == null) {
            LogTool.w("ClientBusinessWrapper", "disconnect is null");
            return;
        }

        try {
            clientConnect.unbindService(context);
        } catch (Exception err) {
            callbackException(5, err);
        }
    }

    @Override
    public boolean isRailwayBound2() {
        IClientConnect clientConnect = this.clientConnect;
        if (clientConnect == null) {
            LogTool.w("ClientBusinessWrapper", "isChinaRailwayBind connect is null");
            return false;
        }
        try {
            // Here "bound" means the service connection is currently up, not a cached bind result.
            return clientConnect.isConnected();
        } catch (Exception e) {
            callbackException(5, e);
            return false;
        }
    }

    @Override
    public boolean isChinaRailwayAvailable() {
        return false;
    }

    @Override
    public ChinaRailwayUiView getUIView(int type, String packageName, RailwayEnvironmentConfig railwayConfig) {
        return null;
    }


    @Override
    public void deleteDataOrSuperx(String... args) {
        // Removes the first stored bean whose recognizeId equals args[0], as done in
        // DefDataProcessor.
        dataProcessor.deleteDataOrSuperx(args);
    }

    @Override
    public void deleteData(String... recognizeIds) {

    }

    @Override
    public boolean hasBindCache2() {
        return false;
    }

    @Override
    public void refreshUI() {
        // Needs both a connection and the SDK-wide bind state; either missing skips the refresh
        // without a callback.
        if (clientConnect == null || !ChinaRailwaySdk.isChinaRailwayBind()) {
            LogTool.w("ClientBusinessWrapper", "refreshChinaRailwayUI connect is null or not bind");
            return;
        }

        try {
            String data = clientConnect.queryAllData();
            // A null or empty reply sends no message, leaving the current UI data as it was.
            if (TextUtils.isEmpty(data)) {
                LogTool.d("ClientBusinessWrapper", "queryAllData no data, type: " + businessType);
                return;
            }
            Message message = Message.obtain();
            // Code 5 with the raw string as obj is how the base handler receives the full data
            // set.
            message.what = 5;
            message.obj = data;
            sendToHandler(message);
        } catch (Exception e) {
            LogTool.w("ClientBusinessWrapper", "refreshChinaRailwayUI exception: " + e.getMessage());
            callbackException(5, e);
        }
    }

    @Override
    public boolean isBoundItOnceBefore() {
        IClientConnect clientConnect = this.clientConnect;
        if (clientConnect == null) {
            LogTool.w("ClientBusinessWrapper", "isBoundItOnceBefore connect is null");
            return false;
        }
        try {
            return clientConnect.isBoundItOnceBefore();
        } catch (Exception e) {
            callbackException(5, e);
            return false;
        }
    }

    @Override
    public boolean isChinaRailwayEnabled() {
        IClientConnect clientConnect = this.clientConnect;
        if (clientConnect == null) {
            LogTool.w("ClientBusinessWrapper", "isChinaRailwayEnabled connect is null");
            // The fallback here is true when there is no connection or the call throws, unlike the
            // other queries, which fall back to false.
            return true;
        }
        try {
            return clientConnect.isChinaRailwayEnabled();
        } catch (Exception e) {
            LogTool.d("ClientBusinessWrapper", "isChinaRailwayEnabled:" + e);
            callbackException(5, e);
        }
        return true;
    }

    @Override
    public boolean isShowOldTrainCard(long currentTimemills) {
        // 是否显示老版火车卡片
        ChinaRailwayController controller = ChinaRailwayController.getInstance(context);
        // getTrainData sorts the stored list before the controller sees it.
        return controller.isShowOldTrainCard(currentTimemills, getTrainData());
    }
}
