/*
 * Handles messages on the client side. Code 4 becomes connection callbacks. Code 5 is parsed as a
 * JSON protocol whose action decides whether to update, clear or replace the wrapper's train data.
 * After each change the view list is rebuilt on the main thread through buildViews and returned
 * with dispatchViews, which queues message 1004 back on this handler. The global
 * "event_core_train_switch" setting is read on each server message and can block new data for
 * types other than HIBOARD.
 */
package com.vivo.railwaysdk.business.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户端的事件处理
 * 1.绑定状态回调
 * 2.数据回调，刷新整个列表视图
 * 3.服务连接状态回调
 * 4.服务传递回来的数据
 */
public class ClientHandler extends CommonHandler {
    /**
     * Set from the global setting whenever context is non-null. It defaults to 1 when the setting
     * is missing. A value of 0 drops allData and showOrUpdate for types other than HIBOARD.
     */
    public int superxSwitch;

    public ClientHandler(Context context, BusinessType type, IModuleCallback callback, Looper looper) {
        super(context, type, callback, looper);
    }

    /**
     * 生成所有火车数据的view列表
     *
     * @param businessWrapper 业务封装
     */
    public final List<Map<String, ChinaRailwayUiView>> buildViews(DefaultBusinessWrapper businessWrapper) {
        List<Map<String, ChinaRailwayUiView>> listViews = new ArrayList<>();
        if (null == businessWrapper) {
            LogTool.w("ClientHandler", "businessWrapper is null");
        } else {
            List<ChinaRailwayBean> trainDatas = businessWrapper.getTrainData();
            if (null == trainDatas || trainDatas.isEmpty()) {
                LogTool.w("ClientHandler", "getViews  no trainData");
            } else {
                businessWrapper.sortData(trainDatas);
                for (ChinaRailwayBean bean : trainDatas) {
                    Map<String, ChinaRailwayUiView> view = businessWrapper.generateViews(bean);
                    if (!view.isEmpty()) {
                        listViews.add(view);
                    }
                }
            }
        }
        return listViews;
    }

    /**
     * 处理服务发送来的消息
     *
     * @param data
     */
    public final void handleServerData(String data) {
        LogTool.d("ClientHandler", "handleServerData data: " + data);
        ProtocolBean protocol = GsonTool.fromJson(data, ProtocolBean.class);
        if (protocol == null) {
            LogTool.d("ClientHandler", "handleServerData protocol is null");
        } else {
            String action = protocol.getAction();
            LogTool.d("ClientHandler", "handleServerData: " + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(super.businessType);
            if (null == businessWrapper) {
                LogTool.d("ClientHandler", "handleServerData businessWrapper is null");
                return;
            }
            if (context != null) {
                // Example: if the setting is absent the value is 1, so data is accepted. If it is
                // set to 0 on a non-HIBOARD type, allData and showOrUpdate return early.
                superxSwitch = Settings.Global.getInt(context.getContentResolver(),
                        "event_core_train_switch",
                        1);
            }

            LogTool.d("ClientHandler", "action is : " + action + " mSuperxCurrentValue is : " + superxSwitch + " type is : " + super.businessType);

            switch (action) {
                case "disableSuperxRailway_12306":
                    LogTool.d("ClientHandler", "ACTION_SERVER_DISABLE_SUPERX_RAILWAY_12306");
                    // HIBOARD keeps its data here. Other types clear the data and send an empty
                    // view list.
                    if (this.businessType != BusinessType.HIBOARD) {
                        businessWrapper.clearData();
                        businessWrapper.dispatchViews(new ArrayList<>());
                    }
                    break;
                case "deleteNotification_12306":
                    if (this.businessType != BusinessType.HIBOARD) {
                        List<ChinaRailwayBean> currentDatas = businessWrapper.getTrainData();
                        if (currentDatas.size() > 0) {
                            // Nothing is done with firstBean after this line.
                            ChinaRailwayBean firstBean = currentDatas.get(0);
                        }
                        businessWrapper.clearData();
                        businessWrapper.dispatchViews(new ArrayList<>());
                    }
                    break;
                case "bind_12306":
                    LogTool.d("ClientHandler", "ACTION_CLIENT_BIND_12306");
                    String railwayBindState;
                    if (null == callback) {
                        LogTool.d("ClientHandler", "callback is null");
                        return;
                    }
                    // The param must be non-null here because trim is called on it. "1" means
                    // bound, any other non-empty value means unbound, and an empty value sends no
                    // callback.
                    railwayBindState = protocol.getParam().trim();
                    LogTool.d("ClientHandler", "railwayBindState: " + railwayBindState);
                    if (!TextUtils.isEmpty(railwayBindState)) {
                        boolean bindReaiwayState = TextUtils.equals("1", railwayBindState);
                        callback.callbackAuthState(bindReaiwayState);
                    }
                    break;
                case "unbind_12306":
                    if (callback == null) {
                        LogTool.d("ClientHandler", "callback is null");
                        return;
                    }
                    String bindState = protocol.getParam().trim();
                    LogTool.d("ClientHandler", "bindState: " + bindState);
                    if (!TextUtils.isEmpty(bindState)) {
                        boolean bindParam = TextUtils.equals("1", bindState);
                        callback.callbackAuthState(bindParam);
                        // Losing the binding also clears the stored data and the views.
                        if (!bindParam) {
                            businessWrapper.clearData();
                            businessWrapper.dispatchViews(new ArrayList<>());
                        }
                    }
                    break;
                case "unbindException_12306":
                    if (this.callback != null) {
                        // Error codes: 7 for an unbind failure and 6 for a bind failure. The
                        // protocol param becomes the exception message.
                        this.callback.callbackException(7, new Exception(protocol.getParam().trim()));
                    }
                    break;
                case "bindException_12306":
                    if (this.callback != null) {
                        this.callback.callbackException(6, new Exception(protocol.getParam().trim()));
                    }
                    break;
                case "disableAssistantRailway_12306":
                case "disableVivoAccount_12306":
                    businessWrapper.clearData();
                    businessWrapper.dispatchViews(new ArrayList<>());
                    break;
                case "disableRailway_12306":
                    businessWrapper.clearData();
                    businessWrapper.dispatchViews(new ArrayList<>());
                    if (this.callback != null) {
                        this.callback.callbackEnableState(false);
                    }
                    break;
                case "cancelShow_12306":
                    // Matching entries are removed on this thread. The views are then rebuilt from
                    // the data that remains.
                    businessWrapper.deleteDataOrSuperx(protocol.getParam());
                    // Posting to the main looper runs buildViews and dispatchViews on the main
                    // thread. dispatchViews then queues message 1004 back on this handler.
                    new Handler(Looper.getMainLooper()).post(() ->
                            businessWrapper.dispatchViews(ClientHandler.this.buildViews(businessWrapper))
                    );
                    break;
                case "allData_12306":
                    LogTool.d("ClientHandler", "ClientHandler ACTION_SERVER_ALLDATA_12306");
                    // The check passes when the switch is non-zero or the type is HIBOARD. For
                    // example, switch 0 with a non-HIBOARD type returns with nothing changed.
                    if (!(superxSwitch != 0 || this.businessType == BusinessType.HIBOARD)) {
                        LogTool.d("ClientHandler", "mSuperxCurrentValue is 0");
                        return;
                    }
                    String trainDatas = protocol.getParam();
                    LogTool.d("ClientHandler", "trainDatas : " + trainDatas);
                    // An empty param sends an empty view list but leaves the stored data in place.
                    if (TextUtils.isEmpty(trainDatas)) {
                        LogTool.d("ClientHandler", "trainDatas is null");
                        businessWrapper.dispatchViews(new ArrayList<>());
                    } else {
                        List<ChinaRailwayBean> beans = GsonTool.fromJson(trainDatas, new TypeToken<List<ChinaRailwayBean>>() {
                        }.getType());
                        LogTool.d("ClientHandler", "beans: " + beans);
                        // A null or empty parsed list changes nothing and sends no views.
                        if (beans != null && beans.size() > 0) {
                            LogTool.d("ClientHandler", "beans size: " + beans.size());
                            for (int i = 0; i < beans.size(); i++) {
                                // Each bean is tagged with the action that delivered it before the
                                // full data set is replaced.
                                beans.get(i).action = "allData_12306";
                            }
                            businessWrapper.updateAllDatas(beans);
                            new Handler(Looper.getMainLooper()).post(() ->
                                    businessWrapper.dispatchViews(ClientHandler.this.buildViews(businessWrapper))
                            );
                        }
                    }
                    break;
                case "showOrUpdate_12306":
                    // The same gate as allData. A single parsed bean is added rather than
                    // replacing the data set.
                    if (superxSwitch == 0 && this.businessType != BusinessType.HIBOARD) {
                        LogTool.d("ClientHandler", "mSuperxCurrentValue is 0 && is not HIBOARD");
                        return;
                    }
                    ChinaRailwayBean trainBean = GsonTool.fromJson(protocol.getParam(), ChinaRailwayBean.class);
                    if (trainBean == null) {
                        LogTool.d("ClientHandler", "trainBean is null");
                        return;
                    }
                    trainBean.action = "showOrUpdate_12306";
                    businessWrapper.addData(trainBean);
                    new Handler(Looper.getMainLooper()).post(() ->
                            businessWrapper.dispatchViews(ClientHandler.this.buildViews(businessWrapper))
                    );
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogTool.d("ClientHandler", "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        switch (msg.what) {
            case 5://远端数据
                String serverData = null;
                try {
                    // A failed cast leaves serverData null, and the empty check below then drops
                    // the message.
                    serverData = (String) msg.obj;
                } catch (Exception e) {
                    LogTool.e("ClientHandler", "CMD_CLIENT_RECVDATA:" + e.getMessage());
                }
                if (TextUtils.isEmpty(serverData)) {
                    LogTool.w("ClientHandler", "serverData is empty");
                    return;
                }
                handleServerData(serverData);
                break;
            case 4://远程服务连接
                // Without a callback, connection events are dropped. An arg1 value outside 1 to 3
                // is ignored.
                if (this.callback == null) {
                    return;
                }
                int state = msg.arg1;
                LogTool.d("ClientHandler", "state: " + state);
                switch (state) {
                    case 1://服务连接
                        this.callback.callbackServiceConnected();
                        break;
                    case 2://断开连接
                        this.callback.callbackServiceDisconnect();
                        break;
                    case 3://连接断开
                        this.callback.callbackConnectDie();
                        break;
                }
                break;
            default:
                break;
        }
    }
}
