/*
 * Pushes 12306 ticket data to the server-side service as a JSON-serialized ProtocolBean whose
 * first field names a channel. The remove channel carries a recognizeId, the update channel
 * carries one serialized bean, and the all channel carries a serialized list. Every send first
 * looks up IRailwayServerService through ServiceManager and sends nothing if the result is not
 * that type. A key-value store records each notificationType_recognizeId pair once its bean passes
 * isValidTrain. While that flag stays set, the notification_create report is not repeated for the
 * pair, though the update itself is still sent on every call.
 */
package com.vivo.railwaysdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.api.IRailwayBaseService;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.business.data.storage.KVStorageManager;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.impl.ServiceManager;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.connect.IRailwayServerService;

import java.util.ArrayList;
import java.util.List;

public class RailwayDataSendLogic {
    private static final String TAG = "RailwayDataSendLogic";
    /**
     * Name of the key-value store holding one boolean flag per notificationType_recognizeId pair
     * that has already been reported.
     */
    private static final String SP_KEY = "train_12306_data";
    /**
     * Channel names the server side receives as the ProtocolBean's first field: remove,
     * single-ticket update and full-list sync.
     */
    private static final String CHANNEL_12306_REMOVE = "cancelShow_12306";
    private static final String CHANNEL_12306_UPDATE = "showOrUpdate_12306";
    private static final String CHANNEL_12306_ALL = "allData_12306";

    /**
     * 通知服务端取消展示该车票
     */
    public static void deleteTrainData(ChinaRailwayBean bean) {
        if (bean == null) {
            return;
        }
        // Only the recognizeId is sent, not the whole bean. If no server service is registered,
        // the call is dropped silently, and the stored sent-flag is never touched here.
        IRailwayBaseService baseService = ServiceManager.getService(IRailwayServerService.class);
        if (baseService instanceof IRailwayServerService) {
            String idStr = bean.recognizeId;
            ProtocolBean protocolBean = new ProtocolBean(
                    CHANNEL_12306_REMOVE, idStr);
            IRailwayServerService serverService = (IRailwayServerService) baseService;
            serverService.callbackData(GsonTool.toJson(protocolBean));
        }

    }

    /**
     * Returns whether sendTrainData already recorded this bean's pair. The bean must not be null.
     * An empty notificationType always yields false with no storage lookup. Example:
     * notificationType "arrive" and recognizeId "42" look up key "arrive_42".
     */
    public static boolean isSendToClient(ChinaRailwayBean currentBean) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(currentBean.notificationType)) {
            String key = currentBean.notificationType + "_" + currentBean.recognizeId;
            isExist = KVStorageManager.getKVStorage(SP_KEY).getBoolean(key, false);
            if (isExist) {
                LogTool.d(TAG, "has been send: " + key + ","
                        + "cardId:" + currentBean.recognizeId);
            }
        }
        return isExist;
    }

    /**
     * 发送车票数据给服务端
     *
     * @param context  上下文
     * @param trainBean 车票信息
     */
    public static void sendTrainData(Context context, ChinaRailwayBean trainBean) {
        if (trainBean == null) {
            LogTool.w(TAG, "sendTrainData trainBean is null");
            return;
        }
        ChinaRailwayController chinaRailwayController = ChinaRailwayController.getInstance(context);
        // Beans that the controller reports as deleted on the SuperX side are not sent at all.
        if (chinaRailwayController.isSuperXDataDelete(trainBean)) {
            LogTool.d(TAG, "SuperXDataDelete");
            return;
        }
        String cardJsonStr = GsonTool.toJson(trainBean);
        IRailwayBaseService baseService = ServiceManager.getService(IRailwayServerService.class);
        if (baseService instanceof IRailwayServerService) {
            ProtocolBean protocolBean = new ProtocolBean(
                    CHANNEL_12306_UPDATE, cardJsonStr);
            IRailwayServerService serverService = (IRailwayServerService) baseService;
            // The update goes out before the sent-flag check, so an already reported ticket is
            // still refreshed on the server. The flag only suppresses the write and the report
            // below.
            serverService.callbackData(GsonTool.toJson(protocolBean));
            if (isSendToClient(trainBean)) {
                return;
            }

            LogTool.d(TAG, "train is valid : " + TrainBeanUtils.isValidTrain(trainBean));
            if (TrainBeanUtils.isValidTrain(trainBean)) {
                String key = trainBean.notificationType + "_" + trainBean.recognizeId;
                // The flag is written before reporting, so the pair is marked as sent even when no
                // business wrapper exists, and later calls skip this block.
                KVStorageManager.getKVStorage(SP_KEY).putBoolean(key, true);
                DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType
                        (BusinessType.ASSISTANT);
                if (businessWrapper != null) {
                    DataReportBean reportBean = new DataReportBean("notification_create",
                            trainBean.recognizeId, "", "", "");
                    businessWrapper.reportData(reportBean);
                }

            } else {
                // Reached when isValidTrain rejects the bean. Nothing is stored or reported, so a
                // later valid send of the same pair still reports.
                LogTool.w(TAG, "notification type is empty");
            }
        }


    }


    /**
     * 发送多个车票信息给服务端
     */
    public static void sendTrainDatas(List<ChinaRailwayBean> beans) {
        // Shallow copy, so serialization works on a snapshot of the caller's list. beans itself
        // must be non-null, because the ArrayList constructor throws NullPointerException on null.
        List<ChinaRailwayBean> arrayList = new ArrayList<>(beans);
        if (arrayList.isEmpty()) {
            LogTool.d(TAG, "beans == null || beans.size() == 0");
            return;
        }
        String beanStr = GsonTool.toJson(arrayList);
        LogTool.d(TAG, "sendTrainDatas beans:" + arrayList);
        IRailwayBaseService baseService = ServiceManager.getService(IRailwayServerService.class);
        boolean isServerService = baseService instanceof IRailwayServerService;
        LogTool.i(TAG, "sendTrainDatas serverService:" + isServerService);
        if (isServerService) {
            ProtocolBean protocolBean = new ProtocolBean(
                    CHANNEL_12306_ALL, beanStr);
            IRailwayServerService serverService = (IRailwayServerService) baseService;
            serverService.callbackData(GsonTool.toJson(protocolBean));
            LogTool.d(TAG, "sendTrainDatas bean.getParam:" + protocolBean.getParam());
        }

    }
}
