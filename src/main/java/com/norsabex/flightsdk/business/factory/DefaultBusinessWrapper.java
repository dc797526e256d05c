/*
 * Implements the SDK's default business layer for one BusinessType. It keeps an in-memory cache of
 * flight beans, parses server JSON into beans and builds flight views. Depending on the type, it
 * sends work either to NorsabexController in-process (ASSISTANT) or over an IClientConnect bridge
 * (types whose isClient() is true). Most asynchronous requests and all outward callbacks are
 * posted as Message codes to a BusinessHandler that was given the same context, type and module
 * callback. The marker for the last deleted card is kept both in fields and in the "norsabex"
 * key-value store, so it survives a restart.
 */
package com.norsabex.flightsdk.business.factory;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norsabex.flightsdk.business.BusinessHandler;
import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.api.IBusinessWrapper;
import com.norsabex.flightsdk.business.api.IDataParser;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.api.IViewGenerator;
import com.norsabex.flightsdk.business.api.IViewProcessor;
import com.norsabex.flightsdk.business.assistant.NorsabexDataSendLogic;
import com.norsabex.flightsdk.business.assistant.Widget22RemoteViewGenerate;
import com.norsabex.flightsdk.business.assistant.Widget42RemoteViewGenerate;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.DataSortUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.connect.IClientConnect;
import com.norsabex.flightsdk.connect.NorsabexConnect;
import com.norsabex.flightsdk.connect.NorsabexWrapper;
import com.norsabex.flightsdk.controller.NorsabexController;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认业务实现类
 */
public class DefaultBusinessWrapper implements IBusinessWrapper, IDataParser, IViewGenerator,
        IViewProcessor, IModuleCallback {
    private static final String TAG = "DefaultBusinessWrapper";
    /**
     * Every callback and asynchronous request in this class becomes a Message sent here, and the
     * what code selects the action. Code 4 carries connection events in arg1 (1 connected, 2
     * disconnected, 3 died). Code 5 carries raw server data. The 1001–1010 codes carry sync,
     * delete, views, exceptions, reports, disable, assistant refresh and bind-state queries.
     */
    private BusinessHandler internalHandler;
    /**
     * 业务类型
     */
    protected BusinessType mType;
    /** 保存的航班数据 */
    protected List<NorsabexFlightBean> mCurrentFlightBeans = null;
    /**
     * The module callback passed in, also handed to BusinessHandler. parserData and refreshUI
     * report failures on it directly, so those exceptions skip the handler.
     */
    private IModuleCallback callback;
    protected Context mContext;
    /**
     * Null when the three-argument constructor is used. syncNorsabexNetData and queryBindState
     * then have no device id and stop early.
     */
    protected IDevAbility mAbility;

    /**
     * Set only in the constructor, and only for client types. Each client-side method checks it
     * for null, so ASSISTANT or null types log and return instead.
     */
    private IClientConnect connect;

    /**
     * In-memory copy of the persisted deleted-card id, read by isDeleteCardAndType and rewritten
     * only through setDeleteCardId.
     */
    private String mDeleteCardId;

    /**
     * In-memory copy of the persisted notification type that goes with mDeleteCardId.
     */
    private String mDeleteNotificationType;

    /**
     * Used as the key-value store key for the deleted-card id, both when it is loaded in the
     * constructor and when it is saved in setDeleteCardId.
     */
    public static final String KEY_DELETE_CARD_ID = "key_delete_card_id";
    public static final String KEY_DELETE_CARD_NOTIFICATION_TYPE = "key_delete_notification_type";

    /**
     * Bundle key for the caller-supplied source in messages 1001 and 1010.
     */
    public static final String KEY_REQUEST_SOURCE = "key_request_source";

    /**
     * Bundle key for the device id from IDevAbility.queryDevId in messages 1001 and 1010.
     */
    public static final String KEY_USER_ID = "key_userId";


    /**
     * 构造器
     */
    public DefaultBusinessWrapper(BusinessType businessType, IModuleCallback callback, Context context) {
        // Passes a null ability, so any path needing a device id returns without posting a
        // message.
        this(businessType, callback, context, null);
    }

    public DefaultBusinessWrapper(BusinessType businessType, IModuleCallback callback,
                                  Context context, IDevAbility ability) {
        mType = businessType;
        this.callback = callback;
        mContext = context;
        mAbility = ability;
        // A CopyOnWriteArrayList lets getFlightData callers iterate while the synchronized writers
        // change the contents; each iterator sees a snapshot.
        mCurrentFlightBeans = new CopyOnWriteArrayList<>();
        internalHandler = new BusinessHandler(mContext, mType, this.callback);
        // A null mType skips this branch, leaving connect null, so every client method logs and
        // returns.
        if(mType != null && mType.isClient()){
            connect = new NorsabexConnect(this);
        }

        // The last deleted card id and notification type are reloaded from the "norsabex" store, so
        // isDeleteCardAndType still matches after a restart. The setters below write to the same
        // keys.
        mDeleteCardId = KVStorageManager.getKVStorage("norsabex").getString(KEY_DELETE_CARD_ID);

        mDeleteNotificationType = KVStorageManager.getKVStorage("norsabex").getString(KEY_DELETE_CARD_NOTIFICATION_TYPE);
    }

    @Override
    public void callbackException(int exceptionType, Exception exception) {
        // Exceptions go through the handler as code 1005, with the numeric type in arg1 and the
        // exception in obj, instead of calling the callback on the reporting thread.
        Message message = Message.obtain();
        message.what = 1005;
        message.arg1 = exceptionType;
        message.obj = exception;
        internalHandler.sendMessage(message);
    }

    @Override
    public void callbackDataReport(DataReportBean dataReportBean) {
        // Data reports travel as code 1006 with the bean in obj.
        Message message = Message.obtain();
        message.what = 1006;
        message.obj = dataReportBean;
        internalHandler.sendMessage(message);
    }

    public void callbackServerData(String data) {
        // Same code 5 that refreshUI posts for client types, so data pushed by the service and
        // data pulled by refreshUI reach the handler by one path.
        Message message = Message.obtain();
        message.what = 5;
        message.obj = data;
        internalHandler.sendMessage(message);
    }

    /**
     * Auth state changes are not acted on here.
     */
    @Override
    public void callbackAuthState(boolean isBind) {

    }

    /**
     * Enable state changes are not acted on here.
     */
    @Override
    public void callbackEnableState(boolean isEnable) {

    }

    /**
     * 断开服务连接桥信息
     */
    @Override
    public void callbackServiceDisconnect() {
        // Code 4 with arg1 2 marks a disconnect; callbackServiceConnected uses 1 and
        // callbackConnectDie uses 3 under the same code.
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 2;
        internalHandler.sendMessage(message);

    }

    /**
     * 回调服务连接桥信息
     */
    @Override
    public void callbackServiceConnected() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 1;
        internalHandler.sendMessage(message);

    }

    /**
     * 回调连接死亡
     */
    @Override
    public void callbackConnectDie() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 3;
        internalHandler.sendMessage(message);

    }

    /**
     * 向外部使用发送信息
     */
    @Override
    public void callbackViews(List<Map<String, NorsabexUiView>> viewMaps) {
        // Views reach the handler as code 1004 with the list of maps in obj.
        Message message = Message.obtain();
        message.what = 1004;
        message.obj = viewMaps;
        internalHandler.sendMessage(message);
    }

    @Override
    public void processViews(List<Map<String, NorsabexUiView>> viewMaps) {
        // Forwards processed views to callbackViews, so they are delivered through the handler as
        // code 1004.
        callbackViews(viewMaps);
    }

    /**
     * Resources are looked up by name through ResTool. The result map holds one NorsabexUiView with
     * one inflated view, under the key "default".
     */
    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean fligthBean) {
        // 获取布局id
        int layoutId = ResTool.getLayoutId(mContext, "item_flight");
        // 加载布局
        View contentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        ImageView flightImageView =
                (ImageView) contentView.findViewById(ResTool.getId(mContext, "icon"));
        // The drawable is looked up by the resource name "flight" rather than a compiled R
        // constant.
        flightImageView.setImageResource(ResTool.getDrawableId(mContext, "flight"));
        TextView startTimeView =
                (TextView) contentView.findViewById(ResTool.getId(mContext, "start_time"));
        // setText is given a string resource id, so the shown text comes from the app's string
        // resources, not the bean passed in.
        startTimeView.setText(ResTool.getStringId(mContext, "startTime"));
        TextView endTimeView =
                (TextView) contentView.findViewById(ResTool.getId(mContext, "end_time"));
        endTimeView.setText(ResTool.getStringId(mContext, "endTime"));
        TextView flightSourceView =
                (TextView) contentView.findViewById(ResTool.getId(mContext, "flight_source"));
        flightSourceView.setText(ResTool.getStringId(mContext, "source"));
        // The background is set from a color resource id resolved by the name "red".
        flightSourceView.setBackgroundResource(ResTool.getColorId(mContext, "red"));
        // The click listener only logs; the click has no other effect.
        flightSourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LogTool.e(TAG, "flightSourceView click");
            }
        });
        NorsabexUiView norsabexUiView = new NorsabexUiView();
        ArrayList<View> views = new ArrayList<View>();
        views.add(contentView);
        norsabexUiView.setViews(views);
        Map<String, NorsabexUiView> viewMap = new HashMap<String, NorsabexUiView>();
        viewMap.put("default", norsabexUiView);
        return viewMap;
    }

    @Override
    public void onLocationChange(Location gpsLocation) {
        // Only the ASSISTANT type reacts to location updates; every other type returns at once.
        if (mType != BusinessType.ASSISTANT) {
            return;
        }

        try {
            if (null == gpsLocation) {
                LogTool.w(TAG, "location is null");
                return;
            }
            // Stored flights are re-read from the controller on every location update.
            List<NorsabexFlightBean> flightBeans =
                    NorsabexController.getInstance(mContext).queryAllDatas();
            if (null != flightBeans && flightBeans.size() > 0) {
                // Flights come from NorsabexController's stored data, not from mCurrentFlightBeans.
                for (NorsabexFlightBean flightBean : flightBeans) {
                    // Only flights whose start time falls in the range FlightBeanUtils accepts are
                    // checked against the location.
                    if (FlightBeanUtils.isStartFlightTimeRangeValidated(flightBean)) {
                        String startAddress = flightBean.getDeptAirportName();
                        LogTool.d(TAG, "isStartFlightTimeRangeValidated");
                        if (TextUtils.isEmpty(startAddress)) {
                            LogTool.w(TAG, "deptAirportName is empty");
                            // An empty departure airport name skips only this flight; later
                            // flights in the list are still checked.
                            continue;
                        }
                        // The departure airport name is converted to an Address; a null result
                        // skips the proximity check for this flight.
                        Address deptAddress = FlightBeanUtils.name2Location(mContext, startAddress);
                        LogTool.d(TAG, "onLocationChange deptAddress: " + deptAddress);
                        if (null != deptAddress) {
                            // When the device is near the departure airport, the notification type
                            // is set and saved with updateData before the bean is sent, so the
                            // stored copy carries the same type. The loop continues, so more than
                            // one flight can be marked on the same update.
                            if (FlightBeanUtils.isNearAirport(gpsLocation, deptAddress.getLongitude(),
                                    deptAddress.getLatitude())) {
                                flightBean
                                        .setNotificationType("norsabex_flight_arrival_station_notification");
                                NorsabexController.getInstance(mContext).updateData(flightBean);
                                NorsabexDataSendLogic norsabexDataSendLogic = new NorsabexDataSendLogic();
                                norsabexDataSendLogic.sendFlightData(flightBean);
                            }
                        }
                        LogTool.d(TAG, "not valid time range");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole scan, so flights after the failing one are not checked
            // on this update.
            LogTool.e(TAG, "onLocationChange exception: " + e.getMessage());
        }
    }

    @Override
    public List<NorsabexFlightBean> parserData(String serverData) {
        // An empty or null input returns this empty list without calling the callback.
        CopyOnWriteArrayList<NorsabexFlightBean> flightBeans = new CopyOnWriteArrayList<>();
        if (TextUtils.isEmpty(serverData)) {
            LogTool.d(TAG, "parserData data is empty");
            return flightBeans;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverData);
            // JSONObject.get throws JSONException when "mobileCardInfoList" is missing. That
            // reaches the catch, reports type 3 and returns the empty list. For example,
            // {"mobileCardInfoList":[{...}]} yields a one-element list.
            Object dataObject = jsonObject.get("mobileCardInfoList");
            String mobileCardInfoList = dataObject.toString();
            Type type = new TypeToken<ArrayList<NorsabexFlightBean>>() {}.getType();
            // On success the list Gson built is returned, not the CopyOnWriteArrayList made above.
            return (List<NorsabexFlightBean>) GsonTool.fromJson(mobileCardInfoList, type);
        } catch (JSONException e) {
            // Reported straight to the module callback rather than posted through internalHandler.
            callback.callbackException(3, e);
            LogTool.e(TAG, "parserData:" + e);
        }
        return flightBeans;
    }

    /**
     * 内部数据缓存结构为CopyOnWriteArrayList
     * @param flightBean
     * 相同航班cardid的值相同
     * 如果缓存中数据存在，则删除，缓存中添加
     */
    @Override
    public synchronized void addOrUpdateData(NorsabexFlightBean flightBean) {
        if (null == flightBean) {
            LogTool.w(TAG, "addOrUpdateData flightBean is null");
            return;
        }
        // With an empty cache there is nothing to replace, so the bean is appended at once.
        if(mCurrentFlightBeans.size() == 0){
            LogTool.d(TAG, "addOrUpdateData add data1: " + flightBean.getCardId());
            mCurrentFlightBeans.add(flightBean);
            return;
        }
        NorsabexFlightBean oldFlightBean = null;
        // Matches by card id only; TextUtils.equals also treats two null ids as equal. Only the
        // first match is taken.
        for(NorsabexFlightBean bean:mCurrentFlightBeans){
           if(TextUtils.equals(bean.getCardId(),flightBean.getCardId())){
               oldFlightBean = bean;
               break;
           }
        }
        if(null != oldFlightBean ){
            LogTool.d(TAG, "addOrUpdateData remove: " + oldFlightBean.getCardId());
            LogTool.d(TAG, "before remove: " + mCurrentFlightBeans.size());
            mCurrentFlightBeans.remove(oldFlightBean);
            LogTool.d(TAG, "after remove: "  + mCurrentFlightBeans.size());
        }
        // The new bean is appended at the end, so an update moves it. For example, [A, B, C]
        // updated with B' becomes [A, C, B']; getFlightData and isShowManualCard re-sort before
        // use.
        mCurrentFlightBeans.add(flightBean);
        LogTool.d(TAG, "addOrUpdateData add data2: " + flightBean.getCardId());
    }

    @Override
    public synchronized void updateAllDatas(List<NorsabexFlightBean> flightDatas) {
        LogTool.d(TAG, "updateAllDatas");
        // The cache is cleared first, so a null or empty argument leaves it empty rather than
        // unchanged.
        mCurrentFlightBeans.clear();
        if (flightDatas != null && flightDatas.size() > 0) {
            mCurrentFlightBeans.addAll(flightDatas);
        }
    }

    /**
     * 删除指定的卡片编号
     */
    @Override
    public synchronized void deleteData(String cardId) {
        if(mCurrentFlightBeans.size() == 0){
            LogTool.d(TAG, "no data");
            return;
        }
        // Iteration runs over a snapshot of the CopyOnWriteArrayList, so removing inside the loop
        // throws no ConcurrentModificationException, and every bean with this id is removed, not
        // just the first.
        for(NorsabexFlightBean singleFlightBean:mCurrentFlightBeans){
            if(TextUtils.equals(singleFlightBean.getCardId(),cardId)){
                mCurrentFlightBeans.remove(singleFlightBean);
                LogTool.d(TAG, "remove data: " + cardId);
            }
        }
    }

    @Override
    public synchronized void clearData() {
        LogTool.d(TAG, "clearData");
        mCurrentFlightBeans.clear();
    }

    /**
     * 判断一个数据是否需要显示
     * 如果所有的数据都已经过期，则不需要显示
     */
    @Override
    public boolean isShowManualCard(long currentTime) {
        // Sorts the cache in place and compares currentTime with the departure time of the first
        // bean in the sorted order. For example, with currentTime 1000 and first departure 2000 it
        // returns true; with 3000 it returns false. An empty cache also returns true.
        if (mCurrentFlightBeans.size() > 0) {
            sortData(mCurrentFlightBeans);
            long departTimeInmillis =
                    FlightBeanUtils.getDepartTimeInMillis(mCurrentFlightBeans.get(0));
            if(currentTime<departTimeInmillis){
                return true;
            }else{
                return false;
            }
        }
        return true;
    }

    public List<NorsabexFlightBean> getFlightData() {
        if (mCurrentFlightBeans.size() > 0) {
            // Sorting happens on the cache itself, and the live list is returned, so callers see
            // later changes from addOrUpdateData and the other writers.
            sortData(mCurrentFlightBeans);
        }
        return mCurrentFlightBeans;
    }

    @Override
    public void sortData(List<NorsabexFlightBean> flightBeans) {
        // Sorts the given list in place with the shared comparator from DataSortUtils.
        Collections.sort(flightBeans, DataSortUtils.getDataSortComparator());
    }

    @Override
    public void syncNorsabexNetData(String source) {
        // Four checks must all pass before message 1001 is posted: ASSISTANT type, a bound SDK,
        // not test mode and a non-empty device id.
        if(mType != BusinessType.ASSISTANT){
            LogTool.w(TAG, "the client is not allowed to call this api :" + mType);
            return;
        }
        if(!NorsabexController.getInstance(mContext).isNorsabexBound()){
            LogTool.e(TAG, "norsabex sdk is not bound.");
            return;
        }
        if(NorsabexController.getInstance(mContext).isNorsabexTest()){
            LogTool.e(TAG,"norsabex test, not update");
            return;
        }
        // Starts empty, so a null ability fails the empty-id check below.
        String id = "";
        if(mAbility != null){
            id = mAbility.queryDevId();
        }
        //校验
        if(TextUtils.isEmpty(id)){
            LogTool.w(TAG, "syncNorsabexNetData id is empty");
            return;
        }
        //线程处理
        Message message = Message.obtain();
        message.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID,id);
        bundle.putString(KEY_REQUEST_SOURCE,source);
        message.setData(bundle);
        internalHandler.sendMessage(message);
    }

    @Override
    public void enableNorsabex(boolean flag) {
        if(mType != BusinessType.ASSISTANT){
            LogTool.d(TAG,"cliet isn't allowed");
            return;
        }
        // The flag is stored before acting, so isNorsabexEnabled reflects it even if the sync
        // below is skipped because the SDK is not bound.
        NorsabexController.getInstance(mContext).setNorsabexEnabled(flag);
        if(!flag){
            disableNorsabex();
        }else{
            if(!isNorsabexBind()){
                LogTool.d(TAG, "enableNorsabex don't bind");
                return;
            }
            // The request source is the fixed string "enableNorsabex".
            syncNorsabexNetData("enableNorsabex");
        }
    }

    @Override
    public void disableNorsabex() {
        if(mType != BusinessType.ASSISTANT){
            LogTool.w(TAG, "disableNorsabex not allow type: " + mType);
            return;
        }
        // The actual disable work runs in the handler as code 1007.
        Message message = Message.obtain();
        message.what = 1007;
        internalHandler.sendMessage(message);
    }

    @Override
    public boolean isNorsabexEnabled() {
        // ASSISTANT reads the local controller; client types ask the service over connect.
        if(mType == BusinessType.ASSISTANT){
            return NorsabexController.getInstance(mContext).isNorsabexEnabled();
        }

        if(connect == null){
            LogTool.w(TAG,"isNorsabexEnabled connect is null");
            // Without a connection, and after a failed remote call below, the answer defaults to
            // true.
            return true;
        }
        try {
            return connect.isNorsabexEnabled();
        } catch (Exception e) {
            LogTool.d(TAG, "isNorsabexEnabled:" + e);
            // Remote failures are reported with type 5, as are the other connect errors in this
            // class.
            callbackException(5, e);
        }
        return true;
    }

    /**
     * 装载sdk
     */
    @Override
    public void init(Application application) {
        try {
            // A failed init reports type 1 and returns before the log prefix is set.
            NorsabexWrapper.init(application,"YOUR_NORSABEX_APP_ID","gray");
        } catch (Exception e) {
            LogTool.e(TAG, "init exception:" + e);
            callbackException(1, e);
            return;
        }
        // The log prefix includes the business type, so log lines from each type can be told
        // apart.
        LogTool.setLogPrefix(mType.toString() + "_Norsabex--");
        LogTool.d(TAG, "init " + application);
    }

    @Override
    public void connect() {
        // ASSISTANT has no service to bind; only client types bind through connect.
        if(mType == BusinessType.ASSISTANT){
            return;
        }
        if(connect == null){
            LogTool.w(TAG,"connect is null");
            return;
        }
        try {
            connect.bindService(mContext);
        } catch (Exception e) {
            LogTool.w(TAG, "connect Exception : " + e);
            callbackException(5, e);
        }
    }

    @Override
    public void disconnect() {
        // ASSISTANT has nothing to unbind; binding is only done by client types.
        if(mType == BusinessType.ASSISTANT){
            return;
        }

        if(connect == null){
            LogTool.w(TAG,"disconnect is null");
            return;
        }

        try {
            connect.unbindService(mContext);
        } catch (Exception e) {
            callbackException(5, e);
        }
    }

    @Override
    public void bindNorsabex(IBindCallback bindCallback,String source) {
        // ASSISTANT binds through the controller with the caller's callback. HIBOARD sends a
        // "bind" ProtocolBean as JSON that carries only the action and source. Other client types
        // do nothing.
        if(mType == BusinessType.ASSISTANT){
            LogTool.d(TAG, "bindNorsabex assistant");
            NorsabexController.getInstance(mContext).bindNorsabexByCallback(bindCallback,source);
            return;
        }
        if(connect == null){
            LogTool.w(TAG, "bindNorsabex connect is null");
            return;
        }

        if(mType == BusinessType.HIBOARD){
            LogTool.d(TAG, "bindNorsabex hiboard");
            try {
                ProtocolBean protocolBean = new ProtocolBean("bind", null);
                protocolBean.setSource(source);
                connect.sendRequest(GsonTool.toJson(protocolBean));
            } catch (Exception e) {
                callbackException(5, e);
            }
        }
    }

    @Override
    public void unbindNorsabex(IBindCallback bindCallback,String source) {
        // Mirrors bindNorsabex: ASSISTANT goes through the controller, HIBOARD sends an "unbind"
        // ProtocolBean, and other types do nothing.
        if(mType == BusinessType.ASSISTANT){
            LogTool.d(TAG, "unbindNorsabex assistant");
            NorsabexController.getInstance(mContext).unbindNorsabex(bindCallback,source);
            return;
        }
        if(connect == null){
            LogTool.w(TAG, "unbindNorsabex is null");
            return;
        }

        if(mType == BusinessType.HIBOARD){
            LogTool.d(TAG, "unbindNorsabex hiboard");
            try {
                ProtocolBean protocolBean = new ProtocolBean("unbind", null);
                protocolBean.setSource(source);
                connect.sendRequest(GsonTool.toJson(protocolBean));
            } catch (Exception e) {
                callbackException(5, e);
            }
        }
    }

    @Override
    public void refreshUI() {
        
        // ASSISTANT refresh runs in the handler as code 1008.
        if(mType == BusinessType.ASSISTANT){
            Message message = Message.obtain();
            message.what = 1008;
            internalHandler.sendMessage(message);
            return;
        }
        if(connect == null){
            LogTool.w(TAG, "refreshUI connect is null");
            return;
        }
        try {
            // Client types pull all data synchronously from the service and forward the raw string
            // as code 5; an empty reply posts nothing.
            String serverData = connect.queryAllData();
            if(TextUtils.isEmpty(serverData)){
                LogTool.d(TAG, "queryAllData no data, type: " + mType);
                return;
            }
            //直接发送信息
            Message message = Message.obtain();
            message.what = 5;
            message.obj = serverData;
            internalHandler.sendMessage(message);
        } catch (Exception e) {
            LogTool.w(TAG, "refreshUI exception: " + e.getMessage());
            // This path reports to the module callback directly, not through callbackException and
            // the handler.
            callback.callbackException(5, e);
        }
    }

    @Override
    public NorsabexUiView getUIView(int size, String cardId,EnvironmentConfig environment) {
        // Returns null unless the type is ASSISTANT, the SDK is bound and stored data exists.
        if(mType != BusinessType.ASSISTANT){
            LogTool.w(TAG, "getUIView the client is not allowed to call this api :" + mType);
            return null;
        }
        if(!NorsabexController.getInstance(mContext).isNorsabexBound()){
            LogTool.w(TAG, "getUIView norsabex sdk is not bound.");
            return null;
        }
        List<NorsabexFlightBean> flightBeans = NorsabexController.getInstance(mContext).queryAllDatas();
        if(flightBeans == null || flightBeans.isEmpty()){
            LogTool.w(TAG, "getUIView flightBeans is null");
            return null;
        }
        for(NorsabexFlightBean bean:flightBeans){
            if(bean != null && TextUtils.equals(bean.getCardId(), cardId)){
                // The size selects the generator: 42 or 22, each with initView before generation.
                // A matching bean with any other size, such as 41, falls through, and the method
                // ends with null.
                if(size == 42){
                    Widget42RemoteViewGenerate.getInstance(mContext).initView();
                    NorsabexUiView view = Widget42RemoteViewGenerate.getInstance(mContext).innerGenerate42View(bean,environment);
                    return view;
                }
                if(size == 22){
                    Widget22RemoteViewGenerate.getInstance(mContext).initView();
                    NorsabexUiView view = Widget22RemoteViewGenerate.getInstance(mContext).innerGenerate22View(bean,environment);
                    return view;
                }
            }
        }
        return null;
    }

    @Override
    public void queryBindState(IBindCallback bindCallback,String source) {
        if(mType == BusinessType.ASSISTANT){
            // Message.getData creates and attaches a Bundle when none exists, so the values put
            // below travel with the message.
            Message message = Message.obtain();
            message.what = 1010;
            Bundle bundle = message.getData();
            // With no ability, the method returns without posting, so the bind callback is never
            // invoked.
            if(mAbility == null){
                LogTool.d(TAG,"ability is null");
                return;
            }
            bundle.putString(KEY_USER_ID, mAbility.queryDevId());
            bundle.putString(KEY_REQUEST_SOURCE,source);
            // The caller's callback rides in obj, so the handler can answer it for message 1010.
            message.obj = bindCallback;
            internalHandler.sendMessage(message);
            return;
        }
        LogTool.w(TAG, "not valid type: " + mType);
    }

    @Override
    public boolean isNorsabexBind() {
        // Unlike isNorsabexEnabled, the client-side fallback here is false when there is no
        // connection or the call fails.
        if(mType == BusinessType.ASSISTANT){
            return NorsabexController.getInstance(mContext).isNorsabexBound();
        }
        if(connect == null){
            LogTool.w(TAG, "isNorsabexBind connect is null");
            return false;
        }
        try {
            return connect.isNorsabexBind();
        } catch (Exception e) {
            callbackException(5, e);
        }
        return false;
    }

    @Override
    public List<String> queryCardIds(long startTime, long endTime, String startCity, String endCity,
                                     String timeType) {
        if(mType != BusinessType.ASSISTANT){
            LogTool.w(TAG, "the client is not allowed to call this api :" + mType);
            return new ArrayList<>();
        }
        if(!NorsabexController.getInstance(mContext).isNorsabexBound()){
            LogTool.e(TAG, "norsabex sdk is not bound.");
            return new ArrayList<>();
        }
        // Reads the flight list stored as JSON under "flightData", not mCurrentFlightBeans.
        String storage_data = KVStorageManager.getKVStorage("norsabex").getString("flightData");
        LogTool.d(TAG,"queryCardIds starttime " + startTime + " endTime " + endTime +"startcity " + startCity+"endcity " + endCity+"timeType " + timeType);
        List<String> cardIds = new ArrayList<>();
        List<NorsabexFlightBean> datas = (List<NorsabexFlightBean>) GsonTool.fromJson(storage_data,new TypeToken<ArrayList<NorsabexFlightBean>>(){}.getType());
        if(null == datas){
            LogTool.w(TAG, "oldDatas is null");
            return cardIds;
        }
        LogTool.d(TAG,"datas size is " + datas.size());
        // One formatter is reused, and its time zone is reset for each bean before parsing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for(NorsabexFlightBean bean:datas){
            if(bean.getDeptTime() == null){
                continue;
            }

            // By default the departure date and time are parsed in the departure time zone; a
            // timeType of "1" switches to the arrival date, time and zone.
            String timeStr = bean.getDeptDate()+" "+bean.getDeptTime();
            sdf.setTimeZone(TimeZone.getTimeZone(bean.getDeptTimeZone()));
                if("1".equals(timeType)){
                    timeStr = bean.getDestDate()+" "+bean.getDestTime();
                    sdf.setTimeZone(TimeZone.getTimeZone(bean.getDestTimeZone()));
                }
            // Parsing with a ParsePosition returns null instead of throwing, so unparseable times
            // are skipped.
            Date flightDate = sdf.parse(timeStr, new ParsePosition(0));
            if(flightDate == null){
                continue;
            }
            long time = flightDate.getTime();
            // Both bounds are inclusive. For example, with a range of 1000 to 9000, a parsed time
            // of 9000 matches and 9001 does not.
            if(time>=startTime && time<=endTime){
                // An empty startCity or endCity means no filter on that side; otherwise the names
                // must match exactly.
                if(!TextUtils.isEmpty(startCity)){
                    if(!bean.getDeptCityName().equals(startCity)){
                        LogTool.d(TAG,"startcity is not match");
                        continue;
                    }
                }
                if(!TextUtils.isEmpty(endCity)){
                    if(!bean.getDestCityName().equals(endCity)){
                        LogTool.d(TAG,"endcity is not match");
                        continue;
                    }
                }
                LogTool.d(TAG,"queryCardIds add cardId " + bean.getCardId());
                cardIds.add(bean.getCardId());
            }else{
                LogTool.d(TAG,"time is not match and time is " + time);
            }
        }

        return cardIds;
    }

    @Override
    public String sendRequest(String request) {
        // ASSISTANT has no remote service, so it returns null, as it also does on a missing
        // connection or RemoteException.
        if(mType == BusinessType.ASSISTANT){
            return null;
        }
        if(connect == null){
            LogTool.w(TAG, "sendRequest connect is null");
            return null;
        }
        try {
            return connect.sendRequest(request);
        } catch (RemoteException e) {
            callbackException(5, e);
        }
        return null;
    }

    @Override
    public void deleteSingle(String cardId, String source) {
        // Only ASSISTANT deletes here, and it hands the work to NorsabexController. Other types
        // just log.
        if(mType != BusinessType.ASSISTANT){
            LogTool.w(TAG, "deleteSingle cardId:" + cardId + ",source:"+source);
            return;
        }
        // The caller's source is passed on to the controller along with the id.
        NorsabexController.getInstance(mContext).deleteSingle(cardId, source);
    }

    @Override
    public void deleteSingle(String... cardIds) {
        LogTool.d(TAG, "deleteSingle:"+mType + " cardIds:" + Arrays.toString(cardIds));
        // ASSISTANT posts the whole id array as code 1002. SYSTEMUI sends a "deleteNotification"
        // request carrying only the first id. Other types only log.
        if(mType == BusinessType.ASSISTANT){
            Message message = Message.obtain();
            message.what = 1002;
            message.obj = cardIds;
            internalHandler.sendMessage(message);
            return;
        }
        if(mType == BusinessType.SYSTEMUI){
            try {
                ProtocolBean protocolBean = new ProtocolBean("deleteNotification", cardIds[0]);
                connect.sendRequest(GsonTool.toJson(protocolBean));
            } catch (Exception e) {
                callbackException(5, e);
            }
            return;
        }
    }

    /**
     * Updates both the field and the "norsabex" store, so the value the constructor reloads
     * matches the one last set.
     */
    public void setDeleteCardId(String deleteCardId){
        String key = KEY_DELETE_CARD_ID;
        LogTool.d(TAG, "setDeleteCardId: " + deleteCardId);
        mDeleteCardId = deleteCardId;
        KVStorageManager.getKVStorage("norsabex").putString(key, deleteCardId);
    }

    /**
     * Stored under its own key, alongside the card id, so the pair can be matched together later.
     */
    public void setDeleteNotificationType(String notificationType){
        String key = KEY_DELETE_CARD_NOTIFICATION_TYPE;
        LogTool.d(TAG, "setDeleteNotificationType: " + notificationType);
        mDeleteNotificationType = notificationType;
        KVStorageManager.getKVStorage("norsabex").putString(key, notificationType);
    }

    /**
     * Both the id and the notification type must match. The same card with a different
     * notification type is not treated as deleted.
     */
    public boolean isDeleteCardAndType(String cardId, String notificationType){
        return TextUtils.equals(mDeleteCardId,cardId) && TextUtils.equals(mDeleteNotificationType,notificationType);
    }

    public IModuleCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return mContext;
    }

    public IDevAbility getDevAbility() {
        return mAbility;
    }
}
