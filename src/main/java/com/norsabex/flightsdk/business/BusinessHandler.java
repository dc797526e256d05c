/*
 * Runs SDK commands on one background Handler thread and turns them into module callbacks,
 * data-store updates and flight-card view refreshes. Callers build a Message with one of the CMD_
 * codes and pass it to sendMessage. InternalHandler forwards connection, view, exception and
 * report messages to the IModuleCallback. It routes pushed server text through handleServerData,
 * which parses a ProtocolBean and acts on its action string using the business wrapper for this
 * instance's type. A pull command fetches flights from the net service, filters them and stores
 * them in the controller; notifyAllClient then rebuilds the views, and sendFlightNotification
 * gives each flight a notification type from its status and the time left before departure,
 * comparing against the previous snapshot to flag gate and carousel changes.
 */
package com.norsabex.flightsdk.business;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.api.INorsabexNetCallBack;
import com.norsabex.flightsdk.business.api.INorsabexNetService;
import com.norsabex.flightsdk.business.assistant.NorsabexDataSendLogic;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NetworkUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.connect.INorsabexServerService;
import com.norsabex.flightsdk.connect.NorsabexWrapper;
import com.norsabex.flightsdk.controller.NorsabexController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each instance owns a worker thread created in the constructor, and work queued by sendMessage
 * runs there one message at a time. Some view refreshes are posted on from there to the main
 * thread.
 */
public class BusinessHandler {

    /**
     * Command codes carried in Message.what. handleMessage switches on them and silently drops any
     * code not listed there; CMD_CLIENT_DELETE_NOTIFICATION is accepted but does nothing.
     */
    public static final int CMD_CLIENT_CONNECT_STATE_CHANGE = 4;
    public static final int CMD_CLIENT_RECVDATA = 5;
    public static final int CMD_SERVER_PULL_DATA = 1001;
    public static final int CMD_SERVER_DELETE_CARD = 1002;
    public static final int CMD_CLIENT_DELETE_NOTIFICATION = 1003;
    public static final int CMD_CALLBACKVIEWS = 1004;
    public static final int CMD_EXCEPTION = 1005;
    public static final int CMD_DATAREPORT = 1006;
    public static final int CMD_SERVER_NORSABEX_DISABLE = 1007;
    public static final int CMD_SERVER_REFRESHUI = 1008;
    public static final int CMD_SERVER_QUERY_BINDSTATE = 1010;

    public static final int NORSABEX_AUTHORIZED    = 1;
    public static final int NORSABEX_UNAUTHORIZED    = 0;

    /**
     * Values for msg.arg1 of CMD_CLIENT_CONNECT_STATE_CHANGE, mapped to the connected, connect-die
     * and disconnect callbacks; any other arg1 is ignored.
     */
    public static final int STATE_CLIENT_CONNECTED = 1;
    public static final int STATE_CLIENT_DISCONNECT = 2;
    public static final int STATE_CLIENT_CONNECTDIE = 3;

    private static final String TAG = "BusinessHandler";

    /**
     * Selects the wrapper used by handleServerData. When it equals HIBOARD, the instance is exempt
     * from the superx switch, the deleted-card check and the delete and superx-disable actions.
     * Every other path always uses the ASSISTANT wrapper.
     */
    private  BusinessType      type;

    /**
     * Receiver of module events. Most paths check it for null, so a null callback turns the
     * connection, view, exception and report messages into no-ops.
     */
    private IModuleCallback    callback;

    private InternalHandler    workHandler;

    private Context mContext;

    /**
     * Cached "switch_superx_flight" setting, reread on each handleServerData call when mContext is
     * set. It starts at the int default 0, so without a context allData and showOrUpdate are
     * ignored for every type other than HIBOARD.
     */
    private int mSuperxCurrentValue;


    /**
     * Bound to the looper of the constructor's HandlerThread, so messages are handled one after
     * another and never overlap.
     */
    public class InternalHandler extends Handler {
        Context context;

        public InternalHandler(Context context, Looper looper){
             super(looper);
             this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            LogTool.d(TAG, "handleMessage: " + msg.what + " ,-- " + msg.arg1);
            // getData creates an empty Bundle when the sender set none, so the getString calls
            // below return null instead of throwing when keys are absent.
            BaseBundle data = msg.getData();
            // Resolved up front for every message; only CMD_SERVER_NORSABEX_DISABLE reads
            // baseService and businessWrapper.
            INorsabexBaseService baseService = ServiceManager.getService(
                    INorsabexServerService.class);
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);

            switch (msg.what) {
                case CMD_CLIENT_CONNECT_STATE_CHANGE:
                    if (callback != null) {
                        int state = msg.arg1;
                        LogTool.d(TAG, "state: " + state);
                        switch (state) {
                            case STATE_CLIENT_CONNECTED:
                                callback.callbackServiceConnected();
                                break;
                            case STATE_CLIENT_CONNECTDIE:
                                callback.callbackConnectDie();
                                break;
                            case STATE_CLIENT_DISCONNECT:
                                callback.callbackServiceDisconnect();
                                break;
                        }
                    }
                    break;
                case CMD_CLIENT_RECVDATA:
                    String serverData = null;
                    try{
                        // A non-String obj throws ClassCastException here. It is caught,
                        // serverData stays null, and the empty check below ends handling.
                        serverData = (String) msg.obj;
                    }catch (Exception e){
                        LogTool.e(TAG, "CMD_CLIENT_RECVDATA:" + e.getMessage());
                    }
                    if (TextUtils.isEmpty(serverData)) {
                        LogTool.w(TAG, "serverData is empty");
                        // Returning here has the same effect as break, because nothing follows the
                        // switch.
                        return;
                    }
                    handleServerData(serverData);

                    break;
                case CMD_CLIENT_DELETE_NOTIFICATION:
                    break;
                case CMD_SERVER_DELETE_CARD:
                    // obj must be a String array whose first element is the card id; the deletion
                    // is tagged with the "manual" source.
                    String[] strings = (String[]) msg.obj;
                    NorsabexController.getInstance(context).deleteSingle(strings[0],
                            "manual");
                    break;
                case CMD_CALLBACKVIEWS:
                    if (callback != null) {
                        List<Map<String, NorsabexUiView>> mapList = null;
                        try{
                            // The cast is unchecked for the element types, so only a non-List obj
                            // is caught. In that case mapList is null and callbackViews still
                            // receives it.
                            mapList = (List<Map<String,	NorsabexUiView>>)msg.obj;
                        }catch (Exception e){
                            LogTool.e(TAG, "callbackviews exception: " + e.getMessage());
                        }
                        callback.callbackViews(mapList);
                    }
                    break;
                case CMD_EXCEPTION:
                    if (callback != null) {
                        int errorCode = msg.arg1;
                        Exception exception = null;
                        try{
                             // A non-Exception obj is caught and logged, and the callback still
                             // fires with the error code and a null exception.
                             exception = (Exception) msg.obj;
                        }catch (Exception e){
                            LogTool.e(TAG, "cmd exception: " + e.getMessage());
                        }
                        callback.callbackException(errorCode, exception);
                    }
                    break;
                case CMD_DATAREPORT:
                    try{
                        if (callback != null) {
                            DataReportBean reportBean = (DataReportBean) msg.obj;
                            callback.callbackDataReport(reportBean);
                        }
                    }catch (Exception e){
                        LogTool.e(TAG, "CMD_DATAREPORT exception: " + e.getMessage());
                    }
                    break;
                case CMD_SERVER_PULL_DATA:
                    // Both extras come from the message Bundle and are null if the sender left
                    // them out.
                    pullNorsabexData(data.getString("key_userId"),
                            data.getString("key_request_source"));
                    break;
                case CMD_SERVER_QUERY_BINDSTATE:
                    // obj carries the caller's IBindCallback, which is handed to the net service
                    // unchanged along with the user id and the request source.
                    IBindCallback bindCallback = (IBindCallback) msg.obj;
                    String userId = data.getString("key_userId");
                    String request =  data.getString("key_request_source");
                    queryBindState(userId, bindCallback,request);
                    break;
                //SERVER DISABLE NORSABEX
                case CMD_SERVER_NORSABEX_DISABLE:
                    // The order is: clear the controller cache, send the server service a
                    // "disableNorsabex" protocol with an empty param, then empty the ASSISTANT
                    // views. A missing wrapper stops only the last step.
                    NorsabexController.getInstance(context).clear();
                    if (baseService instanceof INorsabexServerService) {
                        ((INorsabexServerService) baseService).callbackData(
                                GsonTool.toJson(new ProtocolBean(
                                        "disableNorsabex", "")));
                    }
                    if (businessWrapper == null) {
                        return;
                    }
                    businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                    break;
                case CMD_SERVER_REFRESHUI:
                    // An empty old-data list is passed. refreshUi therefore rebuilds views from
                    // the controller, but the gate and carousel checks have nothing to compare and
                    // never flag a change.
                    CopyOnWriteArrayList<NorsabexFlightBean> queryDatas = new CopyOnWriteArrayList<>();
                    notifyAllClient(queryDatas, "refreshUi");
                    break;
            }   
        }
        
    }

    /**
     * Starts a separate HandlerThread named "NorsabexSdk" for each instance and binds
     * InternalHandler to its looper. The context is kept both in the handler and in mContext,
     * which the superx setting read and the pull callback's controller lookup use.
     */
    public BusinessHandler(final Context context, BusinessType type, IModuleCallback callback){
        this.type = type;
        this.callback = callback;
        HandlerThread handlerThread = new HandlerThread("NorsabexSdk");
        handlerThread.start();
        mContext = context;
        workHandler = new InternalHandler(context, handlerThread.getLooper());
    }

    /**
     * Rebuilds ASSISTANT views from the controller's current data, not from oldFlightDatas.
     * oldFlightDatas is only the earlier snapshot that sendFlightNotification uses to detect gate
     * and carousel changes, and source becomes the scene of the delete report.
     */
    private void notifyAllClient(List<NorsabexFlightBean> oldFlightDatas, String source) {
        List<NorsabexFlightBean> flightDatas = NorsabexController.getInstance(null).queryAllDatas();
        LogTool.d(TAG, "notifyAllClient");
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.w(TAG, "notifyAllClient businesswrapper is null");
            return;
        }

        // 如果数据为空就不进行下面的callbackviews了
        if (flightDatas == null || flightDatas.size() == 0) {
            LogTool.d(TAG, "notifyAllClient no flight data");
            // Clears the cards first, then reports a "delete_multi" event tagged with the source
            // scene and the api name. A failure while building or sending the report is logged and
            // does not stop the server callback below.
            businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
            try{
                DataReportBean reportBean = new DataReportBean("delete_multi","","");
                reportBean.setScene(source);
                reportBean.setApi("notifyAllClient");
                businessWrapper.callbackDataReport(reportBean);
            }catch (Exception e){
                LogTool.e(TAG, "notifyAllClient delete error:" + e.getMessage());
            }

            //抓取数据为空时，移除卡片时调用
            INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
            if (service instanceof INorsabexServerService) {
                ((INorsabexServerService)service).callbackData(
                        GsonTool.toJson(new ProtocolBean("allData", "")));
            }
        } else {
            List<Map<String, NorsabexUiView>> views = new ArrayList<Map<String, NorsabexUiView>>();
            // Views are generated in the wrapper's sorted order; unlike getViews, empty view maps
            // are kept in the list.
            businessWrapper.sortData(flightDatas);
            for (NorsabexFlightBean flightBean : flightDatas) {
                LogTool.d(TAG, "notifyAllClient bean count");
                Map<String, NorsabexUiView> viewMap = businessWrapper.generateView(flightBean);
                views.add(viewMap);
            }
            // Views reach the module callback directly, before sendFlightNotification assigns
            // notification types and sends the flights.
            callback.callbackViews(views);
            sendFlightNotification(oldFlightDatas, flightDatas);
        }
    }

    /**
     * Fetches every flight for the user from the net service when the network is up. With no
     * connection, or no net service registered, nothing happens and no callback fires.
     */
    private void pullNorsabexData(String userId, final String source) {
        if (!NetworkUtils.isNetConnected()) {
            LogTool.w(TAG, "pullNorsabexData network not connected");
            return;
        }
        INorsabexBaseService baseService = ServiceManager.getService(
                INorsabexNetService.class);
        if (baseService instanceof INorsabexNetService) {
            ((INorsabexNetService)baseService).queryAllFlightInfo(userId, new INorsabexNetCallBack() {
                @Override public void onFailed(int resultCode,
                        String resultContent) {
                    // A failed query only logs; the cached data and the views stay as they were.
                    LogTool.w(TAG, "pullNorsabexData failure code=" + resultCode + ", content=" + resultContent);
                    
                }

                @Override public void onSuccess(int resultCode,
                        String resultContent) {
                    LogTool.d(TAG, "pullNorsabexData success code" + resultCode);
                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (businessWrapper == null) {
                        LogTool.d(TAG, "pullNorsabexData businessWrapper is null");
                        return;
                    }
                    // In test mode this returns before updateAllDatas, so the controller's data is
                    // left untouched.
                    if (NorsabexController.getInstance(mContext).isNorsabexTest()) {
                        LogTool.d(TAG, "pullNorsabexData is testing status");
                        return;
                    }
                    List<NorsabexFlightBean> datas = businessWrapper.parserData(resultContent);
                    //过滤不支持的航司
                    for (Iterator<NorsabexFlightBean> iterator = datas.iterator();iterator.hasNext();) {
                        NorsabexFlightBean bean = iterator.next();
                        if (!FlightBeanUtils.isNorsabexSupportAirport(bean.getAirlineName())) {
                            LogTool.d(TAG, "pullNorsabexData not support airline, remove");
                            iterator.remove();
                        }
                    }

                    // The snapshot must be taken before updateAllDatas replaces the data. If these
                    // two steps were swapped, the new data would be compared with itself, and no
                    // gate or carousel change could be found.
                    List<NorsabexFlightBean> cacheBeans = NorsabexController.getInstance(null).queryAllDatas();


                    NorsabexController.getInstance(null).updateAllDatas(datas);

                    // The "pull_no_data" scene is used only in the report sent when the stored set
                    // turns out empty.
                    notifyAllClient(cacheBeans, "pull_no_data");
                }
            }, source);

        }
    }

    /**
     * Delegates the bind-status query to the net service. The result reaches the caller only
     * through the given IBindCallback, and nothing happens when no net service is registered.
     */
    private void queryBindState(String userId, IBindCallback callback, String source) {
        INorsabexBaseService baseService = ServiceManager.getService(
                INorsabexNetService.class);
        if (baseService instanceof INorsabexNetService) {
            ((INorsabexNetService) baseService).queryBindStatus(userId, callback, source);
        }

    }

    /**
     * Sets a notification type on each bean in place, then sends the whole list through
     * NorsabexDataSendLogic; an empty list sends nothing. The flight status decides first: "到达"
     * gives the baggage type after a carousel check, "取消" the cancel type and "起飞" the take-off
     * type. Any other status falls through to the time windows below.
     */
    private void  sendFlightNotification(List<NorsabexFlightBean> oldFlightDatas,List<NorsabexFlightBean> datas){
        if(datas.size() > 0){

            for (NorsabexFlightBean bean:datas) {
                LogTool.d(TAG, "sendFlightNotification: " + bean.getFlightStatus());
                String notificationType;
                switch (bean.getFlightStatus()) {
                    case "到达":
                        checkCarouselGateChange(oldFlightDatas, bean);
                        notificationType = "norsabex_flight_baggage_notification";
                        break;
                    case "取消":
                        notificationType = "norsabex_flight_cancel_notification";
                        break;
                    case "起飞":
                        notificationType = "norsabex_flight_take_off_notification";
                        break;
                    default:
                        notificationType = "";
                        break;
                }

                LogTool.d(TAG, "sendFlightNotification notificationType : " + notificationType);

                // 航班状态已确定通知类型时直接使用
                if (! TextUtils.isEmpty(notificationType)) {
                    LogTool.d(TAG, "sendFlightNotification notificationType is not null : " + notificationType);
                    bean.setNotificationType(notificationType);
                    continue;
                }

                // 距计划起飞的剩余时间（毫秒）
                long time = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean) - System.currentTimeMillis();
                LogTool.d(TAG, "sendFlightNotification time: " + time);

                // The thresholds are milliseconds in int arithmetic: 12 h = 43,200,000, 4 h =
                // 14,400,000 and 45 min = 2,700,000, all within int range. For a planned departure
                // 5 h away, time is 18,000,000. That fails the first test and passes the second,
                // giving the departure type plus a boarding gate check.
                if (time > 1000 * 3600 * 12) {
                    LogTool.d(TAG, "sendFlightNotification > 12h");
                    bean.setNotificationType("norsabex_flight_purchase_trigger_notification ");
                }else if(time > 1000 * 3600 * 4){
                    LogTool.d(TAG, "sendFlightNotification >4h<=12h");
                    checkBoardingGateChange(oldFlightDatas, bean);
                    bean.setNotificationType("norsabex_flight_departure_notification");
                }else if (time > 45 * 60 * 1000){
                    checkBoardingGateChange(oldFlightDatas, bean);
                    if ("结束登机".equals(bean.getBoardingStatus())) {
                        LogTool.d(TAG, "45-4 sendFlightNotification NORSABEX_FLIGHT_FINISH_BOARDING_NOTIFICATION");
                        bean.setNotificationType("norsabex_flight_boarding_finish_notification");
                    }else if("开始登机".equals(bean.getBoardingStatus())
                            || "催促登机".equals(bean.getBoardingStatus())
                            || bean.isUserBoardingStatus()){
                        LogTool.d(TAG, "45-4 sendFlightNotification NORSABEX_FLIGHT_START_BOARDING_NOTIFICATION" + " UserBoardingStatus : " + bean.isUserBoardingStatus());
                        bean.setNotificationType("norsabex_flight_boarding_start_notification");
                    }else if(bean.isSecurityCheckStatus() || FlightBeanUtils.isCheckInOverdue(bean)){
                        LogTool.d(TAG, "45-4 sendFlightNotification NORSABEX_FLIGHT_CHECK_IN_OVERDUE_NOTIFICATION" + " SecurityCheckStatus : " + bean.isSecurityCheckStatus());
                        bean.setNotificationType("norsabex_flight_check_in_overdue_notification");
                    }else{
                        LogTool.d(TAG, "45-4 sendFlightNotification NORSABEX_FLIGHT_ARRIVAL_STATION_NOTIFICATION");
                        bean.setNotificationType("norsabex_flight_arrival_station_notification");
                    }
                }else{
                    // This branch covers at most 45 minutes before planned departure, and also the
                    // case where that time has passed but the value from getDepartTimeInMillis is
                    // still in the future. There is no arrival-station fallback here, so anything
                    // not boarding ends as check-in overdue.
                    if (time > 0 || System.currentTimeMillis() - FlightBeanUtils.getDepartTimeInMillis(bean) < 0){

                        checkBoardingGateChange(oldFlightDatas,bean);
                        if ("结束登机".equals(bean.getBoardingStatus())) {
                            LogTool.d(TAG, "0-45 sendFlightNotification FLIGHT_END_BOARDING_STATUS");
                            bean.setNotificationType("norsabex_flight_boarding_finish_notification");
                        }else if("开始登机".equals(bean.getBoardingStatus())
                                || "催促登机".equals(bean.getBoardingStatus())
                                || bean.isUserBoardingStatus()){
                            LogTool.d(TAG, "0-45 sendFlightNotification NORSABEX_FLIGHT_START_BOARDING_NOTIFICATION");
                            bean.setNotificationType("norsabex_flight_boarding_start_notification");
                        }else{
                            LogTool.d(TAG, "0-45 sendFlightNotification NORSABEX_FLIGHT_CHECK_IN_OVERDUE_NOTIFICATION");
                            bean.setNotificationType("norsabex_flight_check_in_overdue_notification");
                        }
                    }else{
                        // Once that departure time has passed, a flight between it and the
                        // destination time is marked taken off. After the destination time it gets
                        // the baggage type only when the carousel is set and is not "待定" or "--";
                        // otherwise the type is cleared to null.
                        if (System.currentTimeMillis() - FlightBeanUtils.getDepartTimeInMillis(bean)
                                > 0 && System.currentTimeMillis() - FlightBeanUtils.getDestTimeInMillis(bean) < 0) {
                            LogTool.d(TAG, "sendFlightNotification NORSABEX_FLIGHT_TAKE_OFF_NOTIFICATION");
                            bean.setNotificationType("norsabex_flight_take_off_notification");
                        }else if(System.currentTimeMillis() - FlightBeanUtils.getDestTimeInMillis(bean) > 0
                                && !TextUtils.isEmpty(bean.getCarousel()) && !"待定".equals(bean.getCarousel()) && !"--".equals(bean.getCarousel())) {
                              bean.setNotificationType("norsabex_flight_baggage_notification");
                        } else {
                            bean.setNotificationType(null);
                        }
                        LogTool.d(TAG, "arrival flightBean.getNotificationType() : " + bean.getNotificationType());
                    }
                }
            }
            // Every bean is sent, including those whose type was set to null.
            NorsabexDataSendLogic sendLogic = new NorsabexDataSendLogic();
            sendLogic.sendFlightDatas(datas);
        }
    }

    /**
     * Queues the message on the worker thread. Callers set the what, arg1, obj and Bundle extras
     * that each case expects.
     */
    public void sendMessage(Message msg){
        workHandler.sendMessage(msg);
    }
    /**
     * Builds views from the wrapper's own stored data in sorted order, dropping beans whose
     * generated view map is empty. A null wrapper or no data yields an empty list, which clears
     * the cards.
     */
    private List<Map<String,NorsabexUiView>> getViews(DefaultBusinessWrapper businessWrapper)	{
        List<Map<String,NorsabexUiView>> mapList = new ArrayList<Map<String,NorsabexUiView>>();
        if (businessWrapper == null) {
            LogTool.w(TAG, "businessWrapper is null");
            return mapList;
        }
        List<NorsabexFlightBean> flightDatas = businessWrapper.getFlightData();
        if(flightDatas == null || flightDatas.isEmpty()){
            LogTool.w(TAG, "getViews  no flightData");
            return mapList;
        }
        businessWrapper.sortData(flightDatas);
        for (NorsabexFlightBean bean : flightDatas) {
            Map<String, NorsabexUiView> viewMap = businessWrapper.generateView(bean);
            if (!viewMap.isEmpty()) {
                mapList.add(viewMap);
            }
        }
        return mapList;
    }

    /**
     * Parses the pushed JSON into a ProtocolBean and dispatches on its action, using the wrapper
     * for this instance's type. A null protocol, an empty action or a missing wrapper ends
     * handling.
     */
    private void handleServerData(String serverData){
        LogTool.d(TAG, "handleServerData type: " + type);
        NorsabexFlightBean flightBean = null;
        ProtocolBean protocol= GsonTool.fromJson(serverData, ProtocolBean.class);
        if (protocol == null) {
            LogTool.d(TAG, "handleServerData protocol is null");
            return;
        }
        String action = protocol.getAction();
        LogTool.d(TAG, "handleServerData: " + action);
        if (TextUtils.isEmpty(action))
            return;
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(type);
        if (businessWrapper == null) {
            LogTool.d(TAG, "handleServerData businessWrapper is null");
            return;
        }

        if (mContext != null) {
            // Reads the global setting with a default of 1, so an absent setting counts as
            // enabled. A value of 0 turns off allData and showOrUpdate for every type other than
            // HIBOARD.
            mSuperxCurrentValue = Settings.Global.getInt(mContext.getContentResolver(),
                    "switch_superx_flight", 1);
        }
        LogTool.d(TAG, "action is : " + action + " mSuperxCurrentValue is : " + mSuperxCurrentValue + " type is : " + type);

        switch (action)	{
            case "allData":
                if (mSuperxCurrentValue == 0
                        && type != BusinessType.HIBOARD) {
                    LogTool.d(TAG, "mSuperxCurrentValue is 0 && is not HIBOARD");
                    return;
                }

                String param = protocol.getParam();
                // An empty param means the server sent no flights, so the cards are cleared
                // without touching the stored data.
                if (TextUtils.isEmpty(param)) {
                    LogTool.d(TAG, "flightDatas is null");
                    businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                    return;
                }
                // The param is decrypted before it is parsed as a JSON list of flight beans.
                param = NorsabexWrapper.decrypt(param);
                Type listType=new TypeToken<List<NorsabexFlightBean>>(){}.getType();
                List<NorsabexFlightBean> flightDatas =(List<NorsabexFlightBean>)GsonTool.fromJson(param,listType);
                LogTool.d(TAG,"beans: "+flightDatas);
                if (flightDatas != null && flightDatas.size() > 0) {
                    LogTool.d(TAG,"beans size: "+flightDatas.size());
                    for(NorsabexFlightBean bean : flightDatas) {
                        wrapperAction(bean, "allData");
                    }
                    // Data is stored and sorted before the deleted-card check, so a skipped
                    // refresh still keeps the new data. The check uses the first bean after
                    // sorting.
                    businessWrapper.updateAllDatas(flightDatas);
                    businessWrapper.sortData(flightDatas);
                    if (businessWrapper.isDeleteCardAndType(flightDatas.get(0).getCardId(),
                            flightDatas.get(0).getNotificationType())
                            && type != BusinessType.HIBOARD) {
                        LogTool.d(TAG, "not update ,has deleted by user");
                        return;
                    }

                    // The refresh is posted to the main looper, and getViews runs there, so it
                    // reads whatever the wrapper holds when the Runnable executes.
                    new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override public void run() {
                                            businessWrapper.processViews(getViews(businessWrapper));
                                        }
                                    });
                    
                }



                break;

            case "bind":
            case "unbind":
                if(callback == null){
                    LogTool.d(TAG, "callback is null");
                    return;
                }

                // Param "1" means bound. Any other non-empty value means unbound, which also
                // clears the stored data and the cards; an all-blank param is ignored.
                String bindState = protocol.getParam().trim();
                LogTool.d(TAG, "bindState: " + bindState);
                if (!TextUtils.isEmpty(bindState)) {
                    boolean bind = TextUtils.equals("1", bindState);
                    callback.callbackAuthState(bind);
                    if (!bind) {
                        businessWrapper.clearData();
                        businessWrapper.processViews(new ArrayList<Map<String,NorsabexUiView>>());
                    }
                }
                break;

            case "showOrUpdate":
                if (mSuperxCurrentValue == 0
                        && type != BusinessType.HIBOARD) {
                    LogTool.d(TAG, "mSuperxCurrentValue is 0 && is not HIBOARD");
                    return;
                }

                // The param is decrypted and parsed as a single bean, and wrapperAction skips a
                // null result. The bean is then added or replaced in the wrapper before a
                // main-thread refresh.
                flightBean = GsonTool.fromJson(NorsabexWrapper.decrypt(protocol.getParam()), NorsabexFlightBean.class);
                wrapperAction(flightBean, "showOrUpdate");
                businessWrapper.addOrUpdateData(flightBean);

                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                businessWrapper.processViews(getViews(businessWrapper));
                            }
                        });

                break;

            case "cancelShow":
                    // The param is passed to deleteData as is, then the remaining cards are
                    // rebuilt on the main thread.
                    businessWrapper.deleteData(protocol.getParam());
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override public void run() {
                                    businessWrapper.processViews(getViews(businessWrapper));
                                }
                            });
                break;

            case "deleteNotification":

                    // HIBOARD ignores deleteNotification and disableSuperxNorsabex. Other types
                    // clear their data and views.
                    if (type != BusinessType.HIBOARD) {
                        // The first stored card's id and notification type are recorded before
                        // clearing. allData later checks its first sorted bean against them and
                        // skips redisplaying that card.
                        List<NorsabexFlightBean> currentDatas = businessWrapper.getFlightData();
                        if (currentDatas.size() > 0) {
                            NorsabexFlightBean currentData= currentDatas.get(0);
                            businessWrapper.setDeleteCardId(currentData.getCardId());
                            businessWrapper.setDeleteNotificationType(
                                    currentData.getNotificationType());
                        }
                        businessWrapper.clearData();
                        businessWrapper.processViews(new ArrayList<Map<String,NorsabexUiView>>());
                    }
                break;
            case "bindException":
                // Error code 6 is used for bind failures and 7 for unbind failures; the exception
                // message is the trimmed param.
                callback.callbackException(6, new Exception(protocol.getParam().trim()));
                break;
            case "unbindException":
                callback.callbackException(7, new Exception(protocol.getParam().trim()));
                break;
            case "disableNorsabex":
                // Unlike the superx disable action below, this one applies to every type, HIBOARD
                // included, and also reports the disabled state.
                businessWrapper.clearData();
                businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                if (callback != null) {
                    callback.callbackEnableState(false);
                }
                break;
            case "disableSuperxNorsabex":
                LogTool.d(TAG, "ACTION_SERVER_DISABLE_SUPERX_NORSABEX");

                if (type != BusinessType.HIBOARD) {
                    businessWrapper.clearData();
                    businessWrapper.processViews(new ArrayList<Map<String, NorsabexUiView>>());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans the old snapshot for beans with the same card id. The first match whose new gate is
     * non-empty and differs from the old one marks the bean with the old gate and the change flag.
     * For example, old "A12" and new "B3" give oldBoardingGate "A12" and a true flag. An empty new
     * gate never flags a change, while a null old gate with a set new gate does.
     */
    private void checkBoardingGateChange(List<NorsabexFlightBean> oldFlightDatas, NorsabexFlightBean bean) {
        if (oldFlightDatas == null || oldFlightDatas.size() <= 0) {
            LogTool.d(TAG, "no old flight data");
            return;
        }
        for (NorsabexFlightBean oldBean : oldFlightDatas) {
            if (TextUtils.equals(oldBean.getCardId(), bean.getCardId())) {
                String oldBoardingGate = oldBean.getBoardingGate();
                String boardingGate = bean.getBoardingGate();
                LogTool.d(TAG, "is different : "+!TextUtils.equals(boardingGate, oldBoardingGate));
                if (!TextUtils.isEmpty(boardingGate) && !TextUtils.equals(oldBoardingGate, boardingGate)) {
                    LogTool.d(TAG, "is different");
                    bean.setOldBoardingGate(oldBoardingGate);
                    bean.setBoardingGateChange(true);
                    return;
                }
            }
        }
    }

    /**
     * Uses the same matching as the gate check, applied to the baggage carousel. It is called only
     * for flights whose status is "到达".
     */
    private void checkCarouselGateChange(List<NorsabexFlightBean> oldFlightDatas, NorsabexFlightBean bean){
        if(oldFlightDatas == null || oldFlightDatas.size() <= 0){
            LogTool.d(TAG, "checkCarouselGateChange no old flight data");
            return;
        }

        for (NorsabexFlightBean oldBean : oldFlightDatas) {
            if (TextUtils.equals(oldBean.getCardId(), bean.getCardId())) {
                String oldCarouselGate = oldBean.getCarousel();
                String carouselGate = bean.getCarousel();
                LogTool.d(TAG, "oldCarousel: " + oldCarouselGate + " ,carousel: " + carouselGate);

                if (!TextUtils.isEmpty(carouselGate) && !TextUtils.equals(oldCarouselGate, carouselGate)) {
                    bean.setOldCarousel(oldCarouselGate);
                    bean.setCarouselChange(true);
                    return;
                }
            }
        }
    }

    /**
     * Tags the bean with the protocol action that delivered it; a null bean is skipped.
     */
    private void wrapperAction(NorsabexFlightBean bean, String action){
        if (bean == null)
            return;
        bean.setAction(action);
    }


    /**
     * Maps a status string directly to a notification type. Both boarding-start statuses share one
     * type, and any other status yields the empty string.
     */
    private String getNotificationType(String flightStatus){

        switch(flightStatus){
            case "起飞":
                return "norsabex_flight_take_off_notification";
            case "到达":
                return "norsabex_flight_baggage_notification";
            case "取消":
                return "norsabex_flight_cancel_notification";
            case "开始登机":
            case "催促登机":
                return "norsabex_flight_boarding_start_notification";
        }
        return "";
    }

}
