/*
 * Handles switch events by parsing the message as switch data and confirming its type. It then
 * pushes the new on/off state to the controller and acts by switch type: it clears railway state,
 * resets stored tokens, refreshes the bind state or writes a global setting. Other message types
 * go to the default handler at the end of the chain.
 */
package com.dorrelix.trainsdk.event.factory;

import android.content.Context;
import android.provider.Settings;

import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.IRailwayBaseService;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.business.data.storage.KVStorageManager;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.impl.ServiceManager;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.EventType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.connect.IRailwayServerService;
import com.dorrelix.trainsdk.controller.RailwayController;
import com.dorrelix.trainsdk.event.data.EventData;
import com.dorrelix.trainsdk.event.data.SwitchEventData;
import com.dorrelix.trainsdk.init.RailwaySdk;

import java.util.ArrayList;
import java.util.Objects;

public class DevSwitchEvent extends DevAbstractEvent {
    /**
     * Taken from the assistant business wrapper on each handled event. It is not reset when no
     * wrapper exists, so a later event can reuse an earlier context.
     */
    Context mContext;
    @Override
    public boolean onIntercept(String eventData) {
        jsonToBean(eventData);
        if(mEventData == null) {
            return false;
        }
        return Objects.equals(mEventData.getEventType(), EventType.EVENT_SWITCH.toString());
    }

    @Override
    public void onEvent(String jsonMsg,Context context) {
        if(!onIntercept(jsonMsg)) {
            LogTool.d(TAG,"switchEvent intercept");
            setNext(DevEventFactory.getDevEventByEventType(EventType.DEFAULT));
            super.onEvent(jsonMsg,context);
            return;
        }
        // The controller state update uses the wrapper's context, not the context passed in.
        DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (defaultBusinessWrapper != null){
            mContext = defaultBusinessWrapper.getContext();
        }
        LogTool.d(TAG,"switchEvent handle");
        SwitchEventData switchEventData = (SwitchEventData) mEventData;
        // Returning here skips the controller update and the string switch below, which would
        // otherwise throw on a null value.
        if (switchEventData.getSwitchType() == null) {
            LogTool.w(TAG, "switchEvent without switchType");
            return;
        }
        RailwaySdk.isRailwayAvaiable();
        if (mContext != null) {
            RailwayController.getInstance(mContext).updateBusinessState(switchEventData.getSwitchType(),switchEventData.isOn());
        }
        RailwaySdk.isRailwayAvaiable();
        // For example, isOn true gives 1, which skips clearing in the train, assistant and enabled
        // cases.
        int newState = switchEventData.isOn() ? 1 : 0;
        LogTool.d(TAG, "SwitchType : " + switchEventData.getSwitchType()+"---newState : " + (newState == 1));
        switch (switchEventData.getSwitchType()) {
            case "event_train_switch":
            case "event_assistant_switch":
                if(newState == 0) {
                    clearCrgtService("disableAssistantRailway");
                }
                break;
            case "event_crgt_enabled":
                if(newState == 0) {
                    clearCrgtService("disableRailway");
                }
                break;
            case "event_vivo_account_state":
                if(newState == 0) {
                    // Turning the account off wipes the cached token and its deadline in both the
                    // controller and the persisted key-value store; turning it on re-queries the
                    // bind state instead.
                    clearCrgtService("disableVivoAccount");
                    RailwayController.getInstance(context).updateCrgToken(null);
                    RailwayController.getInstance(context).updateCrgTokenDeadline(0L);
                    KVStorageManager.getKVStorage("crgecent_data").putString("trainToken",null);
                    KVStorageManager.getKVStorage("crgecent_data").putLong("trainTokenDeadlineTime", 0L);
                } else {
                    RailwaySdk.queryBindState(new IBindCallback() {

                        @Override
                        public void callbackState(boolean isBind, String msg) {
                            LogTool.d(TAG, "isBind : " + isBind +"--msg : "+msg);
                            RailwaySdk.updateBindState(isBind);
                        }

                        @Override
                        public void callbackFailure(String msg) {
                            LogTool.w(TAG,"callbackFailure : "+msg);
                        }
                    });
                }
                break;
            case "event_core_switch":
            case "event_core_train_switch":
                int superxValue = newState;
                // This branch uses the passed-in context; if it is null the setting is left as is,
                // but the remote notification below still runs.
                if(context != null) {
                    LogTool.d(TAG,"onEvent, context is not null");
                    // The read defaults to 1 when the setting is unset, and a write happens only
                    // on a difference; for example, an unset setting with newState 0 writes 0.
                    int currentCoreState = Settings.Global.getInt(context.getContentResolver(), "event_core_train_switch", 1);
                    if(currentCoreState != superxValue) {
                        Settings.Global.putInt(context.getContentResolver(), "event_core_train_switch", superxValue);
                    }
                }
                LogTool.d(TAG, "superxValue is : " + superxValue);
                if (superxValue == 0) {
                    // 开关关闭
                    IRailwayBaseService remoteService = ServiceManager.getService(IRailwayServerService.class);
                    if (remoteService instanceof IRailwayServerService) {
                        ProtocolBean protocolBean = new ProtocolBean("disableSuperxRailway", "");
                        ((IRailwayServerService) remoteService).callbackData(GsonTool.toJson(protocolBean));
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * Does nothing when there is no assistant wrapper. With a wrapper but no context, it skips the
     * controller reset and alarm cancel but still notifies the remote service and empties the
     * views.
     */
    private void clearCrgtService(String reason) {
        LogTool.d(TAG, "clearCrgtService action : " + reason);
        DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (defaultBusinessWrapper != null){
            Context context = defaultBusinessWrapper.getContext();
            LogTool.d(TAG, "clearCrgtService businessWrapper != null");
            if (context != null){
                LogTool.d(TAG, "clearCrgtService context != null");
                RailwayController.getInstance(context).clear();
                RailwayController.getInstance(context).cancelTrainAlarm();
            }
            IRailwayBaseService remoteService = ServiceManager.getService(IRailwayServerService.class);
            if (remoteService instanceof IRailwayServerService) {
                // The reason string becomes the protocol name with an empty payload, and it is
                // sent to the remote callback as JSON.
                ProtocolBean protocolBean = new ProtocolBean(reason, "");
                ((IRailwayServerService) remoteService).callbackData(GsonTool.toJson(protocolBean));
            }
            //清空widget
            defaultBusinessWrapper.processViews(new ArrayList<>());
        }
    }

    @Override
    public EventData jsonToBean(String json) {
        mEventData = GsonTool.fromJson(json, SwitchEventData.class);
        return mEventData;
    }
}
