/*
 * Handles commands on the server side. After the shared codes in CommonHandler, it maps codes
 * 1001, 1002, 1010 and 1011 to calls on the ChinaRailwayController singleton for the handler's
 * context: pull data, unbind, query bind state and load local data.
 */
package com.vivo.railwaysdk.business.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

/**
 * 发送给小助手端的命令
 * 1.拉取数据，查询绑定状态，解绑，加载本地数据
 */
public class AssistantHandler extends CommonHandler {

    public AssistantHandler(Context context, BusinessType businessType, IModuleCallback callback, Looper looper) {
        super(context, businessType, callback, looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // The parent runs first so that codes 1004 to 1006 still reach the module callback. The
        // switch below ignores those codes.
        super.handleMessage(msg);
        LogTool.d("AssistantHandler", "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1002://解绑
                // Senders of 1002 and 1010 must put an IBindCallback in obj, otherwise the cast
                // throws on the handler thread.
                IBindCallback callback2 = (IBindCallback) msg.obj;
                ChinaRailwayController.getInstance(context).unbindRailway(callback2);
                break;
            case 1010://查询绑定状态
                IBindCallback callback1 = (IBindCallback) msg.obj;
                // The user id comes from the message's data bundle under "key_userId". It is null
                // when absent.
                String uid2 = b.getString("key_userId");
                ChinaRailwayController.getInstance(context).queryChinaRailwayBindState(uid2, callback1);
                break;
            case 1001://主动拉起传递的参数
                ChinaRailwayController.getInstance(context).pullRailwayData(b);
                break;
            case 1011://加载本地历史数据
                LogTool.d("AssistantHandler", "CMD_SERVER_LOCAL_REFRESH_DATA");
                ChinaRailwayController.getInstance(context).loadLocalData();
                break;
        }
    }
}
