/*
 * Turns messages from the service connection into module callbacks and view updates.
 * Connection-state messages map to connect, disconnect and connect-die callbacks. Data messages
 * carry a JSON protocol string, which handleServerData parses into an action and a parameter and
 * applies to the business wrapper the factory returns for this handler's type. Train data changes
 * on the handler's looper, and views are rebuilt from the wrapper's data and handed to
 * processViews, either posted to the main thread or, when clearing, passed directly as an empty
 * list.
 */
package com.dorrelix.trainsdk.business.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientHandler extends CommonHandler {

    private static final String TAG = "ClientHandler";

    /**
     * Holds the last value read from the event_core_train_switch global setting; 0 blocks
     * showOrUpdate and allData for every type except HIBOARD, and the field keeps its previous
     * value when mContext is null.
     */
    private int mSuperxCurrentValue;

    public ClientHandler(Context context, BusinessType type, IModuleCallback callback, Looper looper) {
        super(context, type, callback, looper);
    }

    /**
     * Builds one view map per train bean in the wrapper's order, and returns an empty list when
     * the wrapper is null or has no data, so callers can still pass the result to processViews to
     * clear the display.
     */
    private List<Map<String, RailwayUiView>> getViews(DefaultBusinessWrapper businessWrapper) {
        List<Map<String, RailwayUiView>> viewGroupList = new ArrayList<>();
        if (businessWrapper == null) {
            LogTool.w(TAG, "businessWrapper is null");
            return viewGroupList;
        }

        List<CrgecentTrainBean> beanList = businessWrapper.getTrainData();
        if (beanList == null || beanList.isEmpty()) {
            LogTool.w(TAG, "getViews  no trainData");
            return viewGroupList;
        }

        // View order follows the order beanList has after sortData, since the loop below walks
        // that same list.
        businessWrapper.sortData(beanList);
        for (CrgecentTrainBean trainBean : beanList) {
            Map<String, RailwayUiView> viewGroup = businessWrapper.generateView(trainBean);
            // Beans for which generateView yields no views are dropped rather than added as empty
            // groups.
            if (!viewGroup.isEmpty()) {
                viewGroupList.add(viewGroup);
            }
        }
        return viewGroupList;
    }

    /**
     * 处理服务端数据
     *
     * @param data 服务端数据
     */
    private void handleServerData(String data) {
        LogTool.d(TAG, "handleServerData data: " + data);
        ProtocolBean protocol = GsonTool.fromJson(data, ProtocolBean.class);
        // Returns quietly when the JSON cannot be parsed into a ProtocolBean; an empty action also
        // skips all handling below.
        if (protocol== null) {
            LogTool.d(TAG, "handleServerData protocol is null");
            return;
        }
        String action = protocol.getAction();
        LogTool.d(TAG, "handleServerData: " + action);
        if (!TextUtils.isEmpty(action)) {
            // The wrapper is looked up again for each message by business type, so every action
            // below works on whatever the factory returns for mType.
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(mType);
            if (businessWrapper == null) {
                LogTool.d(TAG, "handleServerData businessWrapper is null");
                return;
            }
            if (mContext != null) {
                // Read on every message with a non-empty action; an unset setting counts as 1, so
                // trains are shown unless the switch is set to 0.
                mSuperxCurrentValue = Settings.Global.getInt(mContext.getContentResolver(), "event_core_train_switch", 1);
            }
            LogTool.d(TAG, "action is : " + action + " mSuperxCurrentValue is : " + mSuperxCurrentValue + " type is : " + mType);
            switch (action) {
                case "bind":
                    LogTool.d(TAG, "ACTION_CLIENT_BIND");
                    if (mCallback == null) {
                        LogTool.d(TAG, "callback is null");
                        return;
                    }
                    String railwayBindState = protocol.getParam().trim();
                    LogTool.d(TAG, "railwayBindState: " + railwayBindState);
                    if (!TextUtils.isEmpty(railwayBindState)) {
                        // Only the exact string "1" means bound: a param of " 1 " trims to "1" and
                        // reports true, "0" or "2" report false, and an empty param reports
                        // nothing.
                        boolean railwayState = TextUtils.equals("1", railwayBindState);
                        mCallback.callbackAuthState(railwayState);
                    }
                    break;
                case "unbind":
                    if (mCallback == null) {
                        LogTool.d(TAG, "callback is null");
                        return;
                    }
                    String bindState = protocol.getParam().trim();
                    LogTool.d(TAG, "bindState: " + bindState);
                    if (!TextUtils.isEmpty(bindState)) {
                        boolean authState = TextUtils.equals("1", bindState);
                        mCallback.callbackAuthState(authState);
                        // On a reported unbind, stored trains are cleared and an empty view list
                        // is pushed, so no stale train views remain.
                        if (!authState) {
                            businessWrapper.clearData();
                            businessWrapper.processViews(new ArrayList<>());
                        }
                    }
                    break;

                case "bindException":
                    //绑定异常
                    if (mCallback != null) {
                        // Bind failures reach the callback as exception state 6 with the parameter
                        // text as the message; unbind failures below use state 7.
                        mCallback.callbackException(6, new Exception(protocol.getParam().trim()));
                    }
                    break;
                case "unbindException":
                    //解绑异常
                    if (mCallback != null) {
                        mCallback.callbackException(7, new Exception(protocol.getParam().trim()));
                    }
                    break;
                case "showOrUpdate":
                    // HIBOARD ignores the switch; other types drop the update when it is 0.
                    if (mSuperxCurrentValue == 0 && mType != BusinessType.HIBOARD) {
                        LogTool.d(TAG, "mSuperxCurrentValue is 0 && is not HIBOARD");
                        return;
                    }
                    CrgecentTrainBean trainBean = GsonTool.fromJson(protocol.getParam(), CrgecentTrainBean.class);
                    if (trainBean == null) {
                        LogTool.d(TAG, "trainBean is null");
                        return;
                    }
                    // Tags the bean with the action it arrived with before it is merged into the
                    // wrapper's data.
                    trainBean.action = "showOrUpdate";
                    businessWrapper.addOrUpdateData(trainBean);
                    // The data change happens on this handler's looper, while getViews and
                    // processViews are posted to the main thread and read the wrapper's data only
                    // when they run.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            businessWrapper.processViews(getViews(businessWrapper));
                        }
                    });
                    break;
                case "cancelShow":
                    // The raw parameter goes straight to deleteDataOrSuperx, unparsed unlike in
                    // showOrUpdate, and the switch is not checked for this action.
                    businessWrapper.deleteDataOrSuperx(protocol.getParam());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            businessWrapper.processViews(getViews(businessWrapper));
                        }
                    });
                    break;
                case "allData":
                    LogTool.d(TAG, "ClientHandler ACTION_SERVER_ALLDATA");
                    if (mSuperxCurrentValue == 0 && mType != BusinessType.HIBOARD) {
                        LogTool.d(TAG, "mSuperxCurrentValue is 0");
                        return;
                    }
                    String trainDatas = protocol.getParam();
                    LogTool.d(TAG, "trainDatas : " + trainDatas);
                    // An empty parameter pushes an empty view list at once on the current thread
                    // but leaves the stored data unchanged.
                    if (TextUtils.isEmpty(trainDatas)) {
                        LogTool.d(TAG, "trainDatas is null");
                        businessWrapper.processViews(new ArrayList<>());
                        return;
                    }
                    // Gson needs the TypeToken to build a List of CrgecentTrainBean rather than a
                    // list of generic maps.
                    List<CrgecentTrainBean> beans = (List<CrgecentTrainBean>) GsonTool.fromJson(trainDatas, new TypeToken<List<CrgecentTrainBean>>() {
                    }.getType());
                    LogTool.d(TAG, "beans: " + beans);
                    // A null or empty parsed list leaves both data and views unchanged; otherwise
                    // each bean is tagged allData before the list goes to updateAllDatas.
                    if (beans != null && beans.size() > 0) {
                        LogTool.d(TAG, "beans size: " + beans.size());
                        for (int i = 0; i < beans.size(); i++) {
                            beans.get(i).action = "allData";
                        }
                        businessWrapper.updateAllDatas(beans);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                businessWrapper.processViews(getViews(businessWrapper));
                            }
                        });
                    }

                    break;
                case "deleteNotification":
                    // For every type except HIBOARD, stored trains are cleared and an empty view
                    // list is pushed; HIBOARD keeps its data.
                    if (mType != BusinessType.HIBOARD) {
                        List<CrgecentTrainBean> trainData = businessWrapper.getTrainData();
                        if (trainData.size() > 0) {
                            CrgecentTrainBean removeBean = trainData.get(0);
                        }
                        businessWrapper.clearData();
                        businessWrapper.processViews(new ArrayList<>());
                    }
                    break;
                case "disableSuperxRailway":
                    LogTool.d(TAG, "ACTION_SERVER_DISABLE_SUPERX_RAILWAY");
                    if (mType != BusinessType.HIBOARD) {
                        businessWrapper.clearData();
                        businessWrapper.processViews(new ArrayList<>());
                    }
                    break;
                // These three actions clear data and views for every type, HIBOARD included, and
                // also report the feature as disabled through callbackEnableState(false).
                case "disableRailway":
                case "disableVivoAccount":
                case "disableAssistantRailway":
                    businessWrapper.clearData();
                    businessWrapper.processViews(new ArrayList<>());
                    if (mCallback != null) {
                        mCallback.callbackEnableState(false);
                    }
                    break;
            }
        }
    }



    @Override
    public void handleMessage(Message msg) {
        // CommonHandler handles codes 1004 to 1006 first; this switch adds connection-state code 4
        // and data code 5.
        super.handleMessage(msg);
        LogTool.d(TAG, "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        switch (msg.what) {
            case 4:
                // connection state change
                if (mCallback == null) {
                    return;
                }
                // arg1 carries the connection state: 1 connected, 2 disconnected, 3 connection
                // died; other values are ignored.
                int state = msg.arg1;
                LogTool.d(TAG, "state: " + state);
                switch (state) {
                    case 1:
                        mCallback.callbackServiceConnected();
                        break;
                    case 2:
                        mCallback.callbackServiceDisconnect();
                        break;
                    case 3:
                        mCallback.callbackConnectDie();
                        break;
                }
                break;
            case 5:
                // data received from the service
                String serverData = null;
                // A payload that is not a String throws ClassCastException, which is logged and
                // leaves serverData null, so the empty check below drops the message.
                try {
                    serverData = (String) msg.obj;
                } catch (Exception e) {
                    LogTool.e(TAG, "CMD_CLIENT_RECVDATA:" + e.getMessage());
                }
                if (TextUtils.isEmpty(serverData)) {
                    LogTool.w(TAG, "serverData is empty");
                    return;
                }
                handleServerData(serverData);
                break;
        }
    }
}
