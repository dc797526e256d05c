/*
 * Pushes train-trip beans to a connected client as JSON messages, each wrapped in a ProtocolBean
 * whose action is "cancelShow", "showOrUpdate" or "allData", and sent through the
 * IRailwayServerService looked up from ServiceManager. The "crgecent_data" key-value store
 * remembers which notifications have been reported. Its keys are built as notificationType + "_" +
 * recognizeId + orderId. The send methods check that store before reporting "notification_create"
 * to the assistant business wrapper, and they write it after. All methods are static and hold no
 * state of their own, so ordering comes only from the stored flags.
 */
package com.dorrelix.trainsdk.business.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.api.IRailwayBaseService;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.business.data.storage.KVStorageManager;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.impl.ServiceManager;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.connect.IRailwayServerService;
import com.dorrelix.trainsdk.controller.RailwayController;

import java.util.ArrayList;
import java.util.List;

public class RailwayDataSendLogic {
    private static final String TAG = "RailwayDataSendLogic";

    /**
     * Tells the client to stop showing one trip, identified by its recognizeId; nothing is sent
     * when no server service is registered.
     */
    public static void deleteTrainData(CrgecentTrainBean trainBean) {
        if (trainBean == null){
            LogTool.w(TAG,"deleteTrainData trainBean is null");
            return;
        }
        LogTool.d(TAG,"deleteTrainData: " + trainBean.recognizeId);
        IRailwayBaseService iRailwayBaseService = ServiceManager.getService(IRailwayServerService.class);
        LogTool.d(TAG,"deleteTrainData serverService: " + iRailwayBaseService);
        if (iRailwayBaseService instanceof IRailwayServerService) {
            LogTool.d(TAG,"deleteTrainData: send to client");
            ProtocolBean protocolBean = new ProtocolBean("cancelShow", trainBean.recognizeId);
            ((IRailwayServerService) iRailwayBaseService).callbackData(GsonTool.toJson(protocolBean));
        }
    }

    /**
     * Returns true only when notificationType is non-empty and a true flag is stored for this
     * bean's key, so beans with an empty type always count as unsent.
     */
    public static boolean isSendToClient(CrgecentTrainBean trainBean){
        boolean sendClient = false;
        if(!TextUtils.isEmpty(trainBean.notificationType)){
            // Example: type "arrive", recognizeId "R1", orderId "O9" gives "arrive_R1O9"; there is
            // no separator between recognizeId and orderId.
            String uniqueKey = trainBean.notificationType + "_" + trainBean.recognizeId + trainBean.orderId;
            boolean hasSend = KVStorageManager.getKVStorage("crgecent_data").getBoolean(uniqueKey, false);
            if(hasSend){
                LogTool.d(TAG, "has been send: " + uniqueKey);
                sendClient = true;
            }
        }
        return sendClient;
    }

    /**
     * Sends one bean as "showOrUpdate" and, the first time a valid bean's key is seen, records it
     * and reports a notification creation.
     */
    public static void sendTrainData(Context context,CrgecentTrainBean trainBean){
        if (trainBean == null){
            LogTool.w(TAG,"sendTrainData trainBean is null");
            return;
        }
        // Both conditions must hold: the controller marks the bean as deleted and its type equals
        // the controller's delete type; only then is the bean dropped before any message goes out.
        if (RailwayController.getInstance(context).isSuperXDataDelete(trainBean) &&
                TextUtils.equals(trainBean.notificationType,
                        RailwayController.getInstance(context).getSuperXDeleteDataNotificationType())){
            LogTool.d(TAG,"SuperXDataDelete");
            return;
        }
        String paramString = GsonTool.toJson(trainBean);
        IRailwayBaseService iRailwayBaseService = ServiceManager.getService(IRailwayServerService.class);
        if (iRailwayBaseService instanceof IRailwayServerService) {
            // The update is sent every time, even for keys already recorded; only the report and
            // the flag are guarded.
            ProtocolBean protocolBean = new ProtocolBean("showOrUpdate", paramString);
            ((IRailwayServerService) iRailwayBaseService).callbackData(GsonTool.toJson(protocolBean));
            if(!isSendToClient(trainBean)){
                boolean validTrain = TrainBeanUtils.isValidTrain(trainBean);
                LogTool.d(TAG, "train is valid : " + validTrain);
                // Invalid beans are neither recorded nor reported, so a later call with a valid
                // version of the same key still triggers the report.
                if (validTrain){
                    String uniqueKey = trainBean.notificationType + "_" + trainBean.recognizeId + trainBean.orderId;
                    KVStorageManager.getKVStorage("crgecent_data").putBoolean(uniqueKey, true);
                    DefaultBusinessWrapper bw = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (bw != null) {
                        bw.callbackDataReport(new DataReportBean("notification_create",trainBean.recognizeId,""));
                    }
                }else{
                    LogTool.w(TAG,"notification type is empty");
                }
            }

        }
    }

    /**
     * Reports and records every unrecorded bean, then sends the whole list in one "allData"
     * message.
     */
    public static void sendTrainDatas(List<CrgecentTrainBean> beans){
        // Works on a copy, so the caller's list is never changed here.
        List<CrgecentTrainBean> copyList = new ArrayList<>();
        copyList.addAll(beans);
        for (int i = copyList.size() - 1; i >= 0; i--) {
            LogTool.d(TAG, "notificationType: " + copyList.get(i).notificationType);
            // Unlike sendTrainData, there is no validity check, and recording happens even if no
            // service is registered. A bean with an empty type is reported again on every call.
            if (!isSendToClient(copyList.get(i))) {
                DefaultBusinessWrapper bw = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (bw != null) {
                    bw.callbackDataReport(new DataReportBean("notification_create",copyList.get(i).recognizeId,""));
                }
                String uniqueKey = copyList.get(i).notificationType + "_" + copyList.get(i).recognizeId + copyList.get(i).orderId;
                KVStorageManager.getKVStorage("crgecent_data").putBoolean(uniqueKey, true);
            }
        }
        // The loop removes nothing, so this only returns early when the input list was empty.
        if (copyList.size() == 0) {
            LogTool.d(TAG,"beans == null || beans.size() == 0");
            return;
        }
        String paramString = GsonTool.toJson(copyList);
        LogTool.d(TAG,"sendTrainDatas beans:"+copyList);
        IRailwayBaseService iRailwayBaseService = ServiceManager.getService(IRailwayServerService.class);
        if (iRailwayBaseService instanceof IRailwayServerService) {
            ProtocolBean protocolBean = new ProtocolBean("allData", paramString);
            ((IRailwayServerService) iRailwayBaseService).callbackData(GsonTool.toJson(protocolBean));
            LogTool.d(TAG,"sendTrainDatas bean.getParam:"+protocolBean.getParam());
        }
    }
}
