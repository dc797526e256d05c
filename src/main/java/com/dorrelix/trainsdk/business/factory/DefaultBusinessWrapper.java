/*
 * Abstract base for a railway business module: it builds a data processor, a view generator and a
 * background message handler, and it turns connection, view, report and exception callbacks into
 * Messages posted to that handler. Data and view calls go to the objects made by initDataProcessor
 * and initViewGenerator, which subclasses may override. For the ASSISTANT type, queryCardIds
 * filters stored trips by a time window and by station names. onLocationChange uses the device
 * position to mark, send or delete trips near their departure or arrival station. Many interface
 * methods are empty here so that subclasses can override only what they need.
 */
package com.dorrelix.trainsdk.business.factory;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.IBusinessWrapper;
import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IDataProcessor;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.api.IRailwayCallback;
import com.dorrelix.trainsdk.business.api.IViewGenerator;
import com.dorrelix.trainsdk.business.api.IViewProcessor;
import com.dorrelix.trainsdk.business.assistant.RailwayDataSendLogic;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.data.storage.KVStorageManager;
import com.dorrelix.trainsdk.business.handler.AssistantHandler;
import com.dorrelix.trainsdk.business.handler.ClientHandler;
import com.dorrelix.trainsdk.business.handler.CommonHandler;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.connect.IClientConnect;
import com.dorrelix.trainsdk.connect.RailwayConnect;
import com.dorrelix.trainsdk.connect.RailwayWrapper;
import com.dorrelix.trainsdk.controller.RailwayController;
import com.dorrelix.trainsdk.event.RailwayEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DefaultBusinessWrapper
        implements IRailwayCallback, IBusinessWrapper, IDataProcessor, IViewGenerator, IViewProcessor,
        IModuleCallback {

    public static final String KEY_USER_ID = "key_userId";

    private static final String TAG = "DefaultBusinessWrapper";

    /**
     * Created in the constructor through the overridable initDataProcessor, so an override runs
     * before any field initializers of the subclass have run.
     */
    protected IDataProcessor mDataProcessor;

    protected IViewGenerator mViewGenerator;

    /**
     * May be null. The constructor and initHandler both check for null, and a null type gets a
     * ClientHandler and no client connection.
     */
    protected BusinessType mType;

    protected Context mContext;

    /**
     * Null when the three-argument constructor is used, which is why init checks it before
     * registering for config changes.
     */
    protected ICrgtDevAbility mAbility;

    private com.dorrelix.trainsdk.business.api.IModuleCallback callback;

    /**
     * Only assigned for client types; for server, assistant or null types it stays null.
     */
    protected IClientConnect mClientConnect;

    public DefaultBusinessWrapper(BusinessType type,
                                  com.dorrelix.trainsdk.business.api.IModuleCallback callback,
                                  Context context) {
        this(type, callback, context, null);
    }

    public DefaultBusinessWrapper(BusinessType type,
                                  com.dorrelix.trainsdk.business.api.IModuleCallback callback,
                                  Context context, ICrgtDevAbility ability) {
        this.mType = type;
        this.callback = callback;
        mContext = context;
        mAbility = ability;
        // The order matters: the processor and generator exist before the handler, and the handler
        // exists before RailwayConnect receives this, so any callback from the connection can
        // already post messages.
        initDataProcessor();
        initViewGenerator(mContext);
        initHandler();

        if (mType != null && mType.isClient()) {
            mClientConnect = new RailwayConnect(this);
        }
    }

    /**
     * Processes every callback Message one at a time on the thread named "RailwaySdk", so handler
     * code never runs on the caller's thread.
     */
    protected CommonHandler mWorkHandler;

    private void initHandler() {
        // Each wrapper instance starts its own HandlerThread, and its looper backs mWorkHandler.
        HandlerThread thread = new HandlerThread("RailwaySdk");
        thread.start();
        // Server types get an AssistantHandler; every other case, including a null type, gets a
        // ClientHandler.
        if (mType != null && mType.isServer()) {
            mWorkHandler = new AssistantHandler(mContext, mType, callback,
                    thread.getLooper());
        } else {
            mWorkHandler = new ClientHandler(mContext, mType, callback,
                    thread.getLooper());
        }
    }

    public abstract boolean isRailwayBind();

    public abstract String sendRequest(String parameter);

    @Override
    public void queryBindState(IBindCallback callback) {
    }

    @Override
    public void unbindRailway(IBindCallback callback) {
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void syncRailwayNetData() {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void updateBindState(boolean bind) {
    }

    @Override
    public void deleteData(String... ids) {
    }

    @Override
    public void enableRailway(boolean enable) {
    }

    // <editor-fold desc="Client Call Back Method">

    @Override
    public void callbackServiceConnected() {
        // All three connection-state callbacks share what = 4, and arg1 tells them apart: 1 for
        // connected, 2 for disconnected and 3 for connection died.
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 1;
        sendMessage(message);
    }

    @Override
    public void callbackServiceDisconnect() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 2;
        sendMessage(message);
    }

    @Override
    public void callbackAuthState(boolean isAuth) {
    }

    @Override
    public void callbackEnableState(boolean isEnable) {
    }

    @Override
    public void callbackViews(List<Map<String, RailwayUiView>> list) {
        Message message = Message.obtain();
        message.what = 1004;
        // The list is posted by reference and read later on the handler thread, so callers should
        // not change it after this call.
        message.obj = list;
        sendMessage(message);
    }

    @Override
    public void onEvent(BusinessType businessType, String type) {
        RailwayEvent.onEvent(type, mContext);
    }

    @Override
    public void callbackConnectDie() {
        Message message = Message.obtain();
        message.what = 4;
        message.arg1 = 3;
        sendMessage(message);
    }

    @Override
    public void callbackDataReport(DataReportBean report) {
        Message message = Message.obtain();
        message.what = 1006;
        message.obj = report;
        sendMessage(message);
    }

    /**
     * Not part of an interface here: it posts the raw server string as what = 5.
     */
    public void callbackServerData(String msg) {
        Message message = Message.obtain();
        message.what = 5;
        message.obj = msg;
        sendMessage(message);
    }

    @Override
    public void callbackException(int code, Exception e) {
        Message msg = Message.obtain();
        // The handler receives the error code in arg1 and the Exception itself in obj.
        msg.what = 1005;
        msg.arg1 = code;
        msg.obj = e;
        sendMessage(msg);
    }

    public void sendMessage(Message message) {
        // mWorkHandler is set in the constructor, so this works on any constructed instance; the
        // message is queued, not handled right away.
        mWorkHandler.sendMessage(message);
    }

    // </editor-fold desc="Client Call Back Method">

    @Override
    public void init(Application application) {
        try {
            // If initialisation or the config-change registration throws, the error goes out as
            // callbackException code 1 and the method returns before the log prefix is set.
            RailwayWrapper.Companion.init(application, "YOUR_APP_ID", "YOUR_APP_KEY", true, false);

            if (mAbility != null) {
                mAbility.registerDevConfigChange(this);
            }
        } catch (Exception e) {
            LogTool.e(TAG, "init exception:" + e);
            callbackException(1, e);
            return;
        }

        // The log prefix is built from the business type, so every later log line shows which
        // module wrote it.
        LogTool.setLogPrefix(mType.toString() + "_Railway--");
        LogTool.d(TAG, "init " + application);
    }

    public ICrgtDevAbility getDevAbility() {
        return mAbility;
    }

    public com.dorrelix.trainsdk.business.api.IModuleCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return mContext;
    }

    // <editor-fold desc="IDataProcessor Method">

    public void initDataProcessor() {
        mDataProcessor = new DefDataProcessor();
    }

    @Override
    public void addOrUpdateData(CrgecentTrainBean data) {
        // Like the other delegates below except sortData, this lets exceptions from the processor
        // reach the caller.
        mDataProcessor.addOrUpdateData(data);
    }

    @Override
    public List<CrgecentTrainBean> getTrainData() {
        return mDataProcessor.getTrainData();
    }

    @Override
    public void updateAllDatas(List<CrgecentTrainBean> datas) {
        mDataProcessor.updateAllDatas(datas);
    }

    @Override
    public void clearData() {
        mDataProcessor.clearData();
    }

    @Override
    public void sortData(List<CrgecentTrainBean> trainTripDataList) {
        try {
            // Only sortData catches exceptions: a failing sort is logged and the caller gets no
            // error.
            mDataProcessor.sortData(trainTripDataList);
        } catch (Exception e) {
            LogTool.e(TAG, "sortData exception: " + e);
        }
    }

    @Override
    public List<CrgecentTrainBean> parseData(String msg) {
        return mDataProcessor.parseData(msg);
    }

    // </editor-fold desc="IDataProcessor Method">

    // <editor-fold desc="IViewGenerator Method">

    public void initViewGenerator(Context context) {
        mViewGenerator = new DefViewGenerator(context);
    }

    @Override
    public Map<String, RailwayUiView> generateView(CrgecentTrainBean bean) {
        return mViewGenerator.generateView(bean);
    }

    // </editor-fold desc="IViewGenerator Method">

    // <editor-fold desc="IViewProcessor Method">

    @Override
    public void processViews(List<Map<String, RailwayUiView>> viewMapList) {
        // Sends the views on as a what = 1004 message, so they are handled on the worker thread
        // rather than the caller's.
        callbackViews(viewMapList);
    }

    // </editor-fold desc="IViewProcessor Method">

    @Override
    public List<String> queryCardIds(long queryStartTime, long queryEndTime, String departStationName, String
            arrivalStationName, String dateType) {
        // Types other than ASSISTANT get a new, empty list instead of an error.
        if (mType != BusinessType.ASSISTANT) {
            LogTool.w(TAG, "the client is not allowed to call this api :" + mType);
            return new ArrayList<>();
        }

        if (RailwayController.getInstance(mContext).isRailwayBound()) {
            // Stored trips are read as a JSON array from the "crgecent_data" storage under the key
            // "trainData" and parsed into CrgecentTrainBean objects.
            String oldDataString = KVStorageManager.getKVStorage("crgecent_data").getString("trainData");
            LogTool.d(TAG, "queryCardIds starttime " + queryStartTime + " endTime " + queryEndTime + "timeType "
                    + dateType + "data " + oldDataString);
            List<String> itemIds = new ArrayList<>();
            ArrayList<CrgecentTrainBean> oldDatas = (ArrayList<CrgecentTrainBean>) GsonTool.fromJson(oldDataString,
                    new TypeToken<ArrayList<CrgecentTrainBean>>() {
                    }.getType());
            // An unparsable or absent stored value ends here with an empty result.
            if (oldDatas == null) {
                LogTool.w(TAG, "oldData is null");
                return itemIds;
            }
            for (CrgecentTrainBean bean : oldDatas) {
                // dateType "1" filters by arrival time, otherwise by departure time
                long queryTime = bean.departureTime;
                if ("1".equals(dateType)) {
                    queryTime = bean.arrivalTime;
                }

                // Both ends of the window are inclusive: with a start of 1000 and an end of 2000,
                // a time of 2000 is kept and 2001 is skipped.
                if (queryTime < queryStartTime || queryTime > queryEndTime) {
                    continue;
                }
                // A null or empty station argument turns that filter off; otherwise the match is
                // exact and case-sensitive against the bean's city-name field.
                if (!TextUtils.isEmpty(departStationName) && !bean.departureCityName.equals(departStationName)) {
                    continue;
                }
                if (!TextUtils.isEmpty(arrivalStationName) && !bean.arrivalCityName.equals(arrivalStationName)) {
                    continue;
                }
                LogTool.d(TAG, "queryCardIds add cardId " + bean.recognizeId);
                // The result holds recognizeId values in stored order; a trip that matches is
                // added once for each time it appears in storage.
                itemIds.add(bean.recognizeId);
            }
            return itemIds;
        }
        LogTool.e(TAG, "Railway is not bound.");
        return new ArrayList<>();
    }

    @Override
    public void onLocationChange(Location location) {
        // Only ASSISTANT reacts to location changes; for every other type the method does nothing.
        if (mType == BusinessType.ASSISTANT) {
            if (location == null) {
                LogTool.w(TAG, "location is null");
                return;
            }

            List<CrgecentTrainBean> trainBeens = RailwayController.getInstance(mContext).queryAllDatas();
            if (trainBeens == null || trainBeens.isEmpty()) {
                LogTool.w(TAG, "onLocationChange trainBeans is null");
                return;
            }

            // Each trip falls into one of three cases: not yet departed (first branch), arrived
            // with a known arrival time (second branch), or in between, which is left alone.
            for (CrgecentTrainBean bean : trainBeens) {
                // The current time is read again for each trip, so a long loop compares each trip
                // against a fresh clock.
                long newDepartureTime = System.currentTimeMillis();
                if (newDepartureTime <= bean.departureTime) {
                    try {
                        // Trips that the helper rejects for a departure notification are skipped
                        // without any distance check.
                        boolean haoTimeValidate = TrainTicketHelper.isValidatedStartTravelNotification(bean);
                        if (!haoTimeValidate) {
                            LogTool.w(TAG, "onLocationChange departureTime isn't valid");
                            continue;
                        }
                        boolean isNearStation = false;
                        // Coordinates are used when both are present; otherwise nearness is
                        // decided from the station name. A coordinate that cannot be parsed
                        // throws, which the catch below logs before it moves on.
                        if (!TextUtils.isEmpty(bean.departureStationLongitude)
                                && !TextUtils.isEmpty(bean.departureStationLatitude)) {
                            isNearStation = TrainTicketHelper.isNearAirportOrStation(location, Double.valueOf(bean.departureStationLongitude),
                                    Double.valueOf(bean.departureStationLatitude));
                        } else {
                            isNearStation = TrainTicketHelper.isNearStation(mContext,
                                    bean.departureStationName,
                                    location);
                        }
                        if (isNearStation) {
                            // at least two hours before departure
                            if (bean.departureTime - 2 * 3600 * 1000 >= System.currentTimeMillis()) {
                                // Example: the offset is 7,200,000 ms, which fits in an int.
                                // Departure at T with the time now T minus 3 hours gives T minus
                                // 7,200,000, which is at least T minus 10,800,000, so the trip is
                                // marked, saved and sent. At T minus 1 hour the check fails.
                                bean.notificationType = "railway_arrival_station_notification";
                                RailwayDataSendLogic railwayPassengerLogic = new RailwayDataSendLogic();
                                // The trip is saved with its new notificationType before it is
                                // sent, so the stored copy matches what was sent.
                                RailwayController.getInstance(mContext).updateData(bean);
                                RailwayDataSendLogic.sendTrainData(mContext, bean);
                            }

                            // This query runs whenever the user is near the departure station,
                            // even inside the two-hour window where no notification is sent.
                            RailwayController.getInstance(mContext).queryRailwayDataByMin(1, bean.arrivalStationName, "");
                        }
                    } catch (Exception e) {
                        LogTool.e(TAG, "onLocationChange exception: " + e.getMessage());
                    }
                    continue;
                } else if (bean.arrivalTime > 0 && newDepartureTime > bean.arrivalTime) {
                    // Unlike the departure branch, only the coordinate parse is inside a try, so an
                    // unparsable coordinate is logged and this trip is skipped.
                    boolean isNearStation = false;
                    if (!TextUtils.isEmpty(bean.arrivalStationLongitude)
                            && !TextUtils.isEmpty(bean.arrivalStationLatitude)) {
                        try {
                            isNearStation = TrainTicketHelper.isNearAirportOrStation(location, Double.valueOf(bean.arrivalStationLongitude),
                                    Double.valueOf(bean.arrivalStationLatitude));
                        } catch (NumberFormatException e) {
                            LogTool.e(TAG, "onLocationChange exception: " + e.getMessage());
                            continue;
                        }
                    } else {
                        isNearStation = TrainTicketHelper.isNearStation(mContext,
                                bean.arrivalStationName,
                                location);
                    }
                    if (!isNearStation) {
                        // trip is over and the user has left the arrival station
                        RailwayController.getInstance(mContext).deleteData(bean.recognizeId);
                    }
                }
            }
        }
    }
}
