/*
 * Handles switch events and is the last typed link before the default handler. A parsed
 * SwitchEventData first updates the controller's business state for its switchType. Switching off
 * the assistant, 12306 service or account switch clears local ticket data, alarms and views, then
 * tells the server through a disable channel. The core switch instead mirrors its state into a
 * Settings.Global entry and, when turned off, only notifies the server. Turning the account switch
 * on checks the bind state again.
 */
package com.vivo.railwaysdk.event.factory;

import android.content.Context;
import android.provider.Settings;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.IRailwayBaseService;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.impl.ServiceManager;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.EventType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.connect.IRailwayServerService;
import com.vivo.railwaysdk.controller.ChinaRailwayController;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.SwitchEventData;
import com.vivo.railwaysdk.init.ChinaRailwaySdk;

import java.util.ArrayList;
import java.util.Objects;

public class DevSwitchEvent extends DevAbstractEvent {
    /**
     * Disable channels are sent to the server with an empty param, and each one names the switch
     * that turned the service off.
     */
    private static final String CHANNEL_12306_ASSISTANT_DISABLE = "disableAssistantRailway_12306";
    private static final String CHANNEL_12306_SUPERX_DISABLE = "disableSuperxRailway_12306";
    private static final String CHANNEL_12306_DISABLE = "disableRailway_12306";
    private static final String CHANNEL_VIVO_ACCOUNT_DISABLE = "disableVivoAccount_12306";

    /**
     * Context of the assistant business wrapper. It is refreshed on a handled event only when a
     * wrapper exists, so a cached handler can keep a context from an earlier event.
     */
    public Context businessContext;

    /**
     * Does nothing at all when no assistant wrapper exists. Otherwise it clears controller data
     * and cancels the train alarm when the wrapper has a context, sends the action to the server,
     * and then dispatches an empty view list.
     */
    public final void clearService(String action) {
        LogTool.d("DevAbstractEvent", "clear12306Service action : " + action);
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType
                (BusinessType.ASSISTANT);
        if (businessWrapper != null) {
            Context context = businessWrapper.getContext();
            LogTool.d("DevAbstractEvent", "clear12306Service businessWrapper != null");
            if (context != null) {
                LogTool.d("DevAbstractEvent", "clear12306Service context != null");
                ChinaRailwayController.getInstance(context).clear();
                ChinaRailwayController.getInstance(
                        context).cancelTrainAlarm();
            }
            IRailwayBaseService baseService = ServiceManager.getService(IRailwayServerService.class);
            if (baseService instanceof IRailwayServerService) {
                ProtocolBean protocolBean = new ProtocolBean(
                        action, "");
                IRailwayServerService serverService = (IRailwayServerService) baseService;
                serverService.callbackData(GsonTool.toJson(protocolBean));
            }
            businessWrapper.dispatchViews(new ArrayList<>());
        }
    }

    public EventData parseSwitchEvent(String data) {
        eventData = GsonTool.fromJson(data, SwitchEventData.class);
        return eventData;
    }

    /**
     * Parses into eventData as a side effect, and onEvent casts that field right after.
     */
    public boolean isSwitchEvent(String data) {
        parseSwitchEvent(data);
        if (eventData == null) {
            return false;
        }
        return Objects.equals(eventData.getEventType(), EventType.EVENT_SWITCH.toString());
    }

    @Override
    public void onEvent(String data, Context context) {
        if (!isSwitchEvent(data)) {
            LogTool.d("DevAbstractEvent", "switchEvent intercept");
            // Data that is not a switch event ends at the default handler, which only logs.
            setNextEvent(DevEventFactory.getDevEventByEventType(EventType.DEFAULT));
            super.onEvent(data, context);
            return;
        }
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType
                (BusinessType.ASSISTANT);
        if (businessWrapper != null) {
            businessContext = businessWrapper.getContext();
        }
        LogTool.d("DevAbstractEvent", "switchEvent handle");
        SwitchEventData switchEventData = (SwitchEventData) eventData;
        // Without a switchType nothing is changed, not even the business state.
        if (switchEventData.getSwitchType() == null) {
            LogTool.w("DevAbstractEvent", "switchEvent without switchType");
            return;
        }
        ChinaRailwaySdk.isChinaRailwayAvaiable();
        // When businessContext is still null, the business state update is skipped, but the
        // per-type handling below still runs.
        if (businessContext != null) {
            ChinaRailwayController.getInstance(businessContext).updateBusinessState(
                    switchEventData.getSwitchType(), switchEventData.isOn());
        }
        ChinaRailwaySdk.isChinaRailwayAvaiable();
        boolean newState = switchEventData.isOn();
        LogTool.d("DevAbstractEvent", "SwitchType : " + switchEventData.getSwitchType()
                + "---newState : " + newState);
        // Unknown types only get the state update above.
        switch (switchEventData.getSwitchType()) {
            //高铁开关
            case "event_train_switch":
            case "event_assistant_switch":
                // Switching on needs nothing beyond the state update. Switching off clears local
                // data and notifies the server on the assistant channel.
                if (!newState) {
                    clearService(
                            CHANNEL_12306_ASSISTANT_DISABLE);
                    return;
                }
                break;
            //superx开关
            case "event_core_switch":
            case "event_core_train_switch":
                // The core cases use the context passed in, not businessContext. The
                // Settings.Global entry defaults to 1 when absent and is written only when it
                // differs. Example: an absent entry reads 1, so an off event writes 0 and an on
                // event writes nothing.
                if (context != null) {
                    LogTool.d("DevAbstractEvent", "onEvent, context is not null");
                    int currentValue = Settings.Global.getInt(context.getContentResolver(),
                            "event_core_train_switch",
                            1);
                    LogTool.d("DevAbstractEvent", "onEvent, currentValue is : " + currentValue);
                    if (currentValue != (newState ? 1 : 0)) {
                        Settings.Global.putInt(context.getContentResolver(),
                                "event_core_train_switch", newState ? 1 : 0);
                    }
                }
                LogTool.d("DevAbstractEvent", "superxValue is : " + (newState ? 1 : 0));
                // Turning the core switch off only notifies the server, and local tickets, alarms
                // and views are kept.
                if (!newState) {
                    IRailwayBaseService baseService = ServiceManager.getService(IRailwayServerService.class);
                    if (baseService instanceof IRailwayServerService) {
                        ProtocolBean protocolBean = new ProtocolBean(
                                CHANNEL_12306_SUPERX_DISABLE, "");
                        IRailwayServerService serverService = (IRailwayServerService) baseService;
                        serverService.callbackData(GsonTool.toJson(protocolBean));
                    }
                }
                break;
            //12306 服务开关
            case "event_12306_enabled":
                // Off clears everything under the general disable channel. On changes nothing
                // beyond the state update.
                if (!newState) {
                    clearService(CHANNEL_12306_DISABLE);
                }
                break;
            //账号状态
            case "event_vivo_account_state":
                // Local data is cleared before the stored bind value is removed. removeBindValue
                // uses the passed-in context rather than the business one.
                if (!newState) {
                    clearService(CHANNEL_VIVO_ACCOUNT_DISABLE);
                    ChinaRailwayController.getInstance(context).removeBindValue();

                } else {
                    // Signing in to the account checks the bind state again asynchronously. Only a
                    // successful answer updates it, and a failure is just logged.
                    ChinaRailwaySdk.queryChinaRailwayBindState(new IBindCallback() {
                        @Override
                        public void callbackState(boolean isBind, String msg) {
                            LogTool.d("DevAbstractEvent", "isBind : " + isBind
                                    + "--msg : " + msg);
                            ChinaRailwaySdk.updateChinaRailwayBindState(isBind);
                        }

                        @Override
                        public void callbackFailure(String msg) {
                            LogTool.w("DevAbstractEvent", "callbackFailure : " + msg);
                        }
                    });
                }
                break;

        }
    }
}
