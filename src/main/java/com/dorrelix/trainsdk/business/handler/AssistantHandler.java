/*
 * Runs assistant-side commands on the handler's looper by mapping message codes to calls on the
 * RailwayController instance for the stored context. Each message first goes to CommonHandler, so
 * codes 1004 to 1006 still reach the module callback. This class then handles data pull, unbind,
 * bind-state query and the empty notification broadcast, and ignores any other code.
 */
package com.dorrelix.trainsdk.business.handler;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Looper;
import android.os.Message;

import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.controller.RailwayController;

import java.util.concurrent.CopyOnWriteArrayList;

public class AssistantHandler extends CommonHandler {

    private static final String TAG = "AssistantHandler";

    public AssistantHandler(Context context, BusinessType type, IModuleCallback callback, Looper looper) {
        super(context, type, callback, looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs first so the shared callback codes are handled, even though this switch has no case
        // for them.
        super.handleMessage(msg);
        LogTool.d(TAG, "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        BaseBundle bundle = msg.getData();
        switch (msg.what) {
            case 1001:
                // pull railway data
                RailwayController.getInstance(mContext).pullRailwayData();
                break;
            case 1002:
                // unbind
                RailwayController.getInstance(mContext).unbindRailway((IBindCallback) msg.obj);
                break;
            case 1010:
                // query bind state
                IBindCallback bindCallback = (IBindCallback) msg.obj;
                // The user id comes from the message's data bundle under key_userId, while the
                // callback travels in msg.obj; a missing key gives null.
                String userId = bundle.getString("key_userId");
                RailwayController.getInstance(mContext).queryBindState(userId, bindCallback);
                break;
            case 1008:
                // query notification: notify all clients with an empty list
                CopyOnWriteArrayList<CrgecentTrainBean> beans = new CopyOnWriteArrayList<>();
                RailwayController.getInstance(mContext).notifyAllClient(beans);
                break;
        }
    }

}
