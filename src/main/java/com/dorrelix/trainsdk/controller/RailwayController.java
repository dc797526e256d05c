/*
 * Coordinates railway trip data through one process-wide instance. Storage and state queries go to
 * a RailwayDataManager, network requests run on a private handler thread, and results go to
 * alarms, notifications and client views. A typical refresh checks the network and availability,
 * then posts a RailwayNetHelper query. It parses the response with the assistant wrapper, stores
 * it through updateAllDatas, rebuilds alarms from the stored list and ends in notifyAllClient.
 * Bind, unbind and disable events are also sent to a registered IRailwayServerService as JSON
 * ProtocolBean messages. Each request type keeps its own retry counter, so error code 14001
 * triggers a limited number of token queries until a later successful response resets it.
 */
package com.dorrelix.trainsdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IRailwayBaseService;
import com.dorrelix.trainsdk.business.api.IRailwayNetCallBack;
import com.dorrelix.trainsdk.business.api.IServerController;
import com.dorrelix.trainsdk.business.assistant.RailwayDataSendLogic;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.impl.RailwayAlarmHelper;
import com.dorrelix.trainsdk.business.impl.RailwayNetHelper;
import com.dorrelix.trainsdk.business.impl.ServiceManager;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.DataSortUtils;
import com.dorrelix.trainsdk.business.utils.NetworkUtils;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.connect.IRailwayServerService;
import com.dorrelix.trainsdk.init.RailwaySdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体业务的服务类
 */

public class RailwayController implements IServerController {

    private static final String TAG = "RailwayController";
    /**
     * Single instance, volatile so the double-checked locking in getInstance publishes a fully
     * constructed controller to other threads.
     */
    private volatile static RailwayController sManager;
    private Context mContext;
    private RailwayDataManager mDataManager;
    /**
     * Handler on a dedicated HandlerThread; every network request is posted here, so requests
     * start one at a time and off the caller's thread.
     */
    private Handler mHandler;
    private RailwayAlarmHelper mRailwayAlarmHelper;

    /**
     * Per-request retry counters for error 14001, each compared with QUERY_MAX_COUNT before a
     * token query and reset to zero in the matching onSuccess; volatile because network callbacks
     * read and write them.
     */
    private volatile int mQueryBindStatusCount = 0;
    /**
     * With a value of 1, a request failing with 14001 gets one token query: count 0 < 1 passes and
     * becomes 1, and a second 14001 before any success sees 1 < 1 and stops.
     */
    private final int QUERY_MAX_COUNT = 1;
    private volatile int mQueryAllTrainInfo = 0;
    private volatile int mDoUserUnbind = 0;
    private volatile int mQueryTrainInfoByPoll2 = 0;
    private volatile int mQueryRailwayDataByRealTime = 0;
    private volatile int mQueryRailwayDataByMin = 0;

    /**
     * Assistant wrapper fetched once at construction; parsing, sorting, view generation and view
     * callbacks all go through it, and several methods stop early when it is null.
     */
    private DefaultBusinessWrapper mAssistantWrapper;

    private RailwayController(Context context) {
        mContext = context;
        LogTool.d(TAG, "RailwayController");
        HandlerThread mHandlerThread = new HandlerThread("RailwayController");
        // The thread must be started before getLooper() can hand a looper to the Handler.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mDataManager = new RailwayDataManager(context);
        mAssistantWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);

        mRailwayAlarmHelper = new RailwayAlarmHelper(context);
        // Registers this controller only when the lookup returns an IRailwayServerService;
        // otherwise the controller still works and protocol messages are skipped wherever the same
        // instanceof check repeats.
        IRailwayBaseService serverService = ServiceManager.getService(IRailwayServerService.class);
        if (serverService instanceof IRailwayServerService) {
            ((IRailwayServerService) serverService).registerController(this);
        }
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static RailwayController getInstance(Context context) {
        if (sManager == null) {
            synchronized (RailwayController.class) {
                if (sManager == null) {
                    sManager = new RailwayController(context);
                }
            }
        }
        return sManager;
    }

    /**
     * Hands a non-empty list to RailwayDataSendLogic; any exception, including one from a null
     * list, is caught and logged, so notifyAllClient still goes on to build views.
     */
    private void sendTrainNotification(List<CrgecentTrainBean> trainBeans) {
        LogTool.d(TAG, "sendTrainNotification");
        try {
            if (trainBeans.size() > 0) {
                RailwayDataSendLogic trainCardNotificationUtil = new RailwayDataSendLogic();
                trainCardNotificationUtil.sendTrainDatas(trainBeans);
            } else {
                LogTool.d(TAG, "sendTrainNotification，trainBeans.size() <= 0");
            }
        } catch (Exception e) {
            LogTool.d(TAG, "sendTrainNotification e:" + e.getMessage());
        }

    }

    public void cancelTrainAlarm() {
        mRailwayAlarmHelper.cancelMultiAlarm();
    }

    /**
     * 新旧数据进行比较，是否有增加
     */
    public boolean checkDatasAdd(List<CrgecentTrainBean> newTrainBeans) {
        return mDataManager.checkDatasAdd(newTrainBeans);
    }

    public void clear() {
        mDataManager.clear();
    }

    @Override
    public void deleteData(String id) {
        // After removing the entry, alarms are cancelled and set again from the data queryAllDatas
        // returns, so alarms follow what is left.
        mDataManager.deleteData(id);
        mRailwayAlarmHelper.cancelMultiAlarm();
        mRailwayAlarmHelper.setMultiAlarm(queryAllDatas());
    }

    public void deleteSuperXData(String crgtOrderId) {
        LogTool.d(TAG, "deleteSuperXData");
        mDataManager.updateSuperXDeleteData(crgtOrderId);
    }

    public void disableRailway() {
        IRailwayBaseService serverService = ServiceManager.getService(IRailwayServerService.class);
        // Clears stored data through the singleton, which is this same instance once constructed,
        // before the server service is told.
        RailwayController.getInstance(mContext).clear();
        if (serverService instanceof IRailwayServerService) {
            // The disableRailway message carries an empty payload.
            ProtocolBean protocolBean = new ProtocolBean("disableRailway", "");
            ((IRailwayServerService) serverService).callbackData(GsonTool.toJson(protocolBean));
        }
        // Without a wrapper the method returns here, so the empty view list, broadcast
        // unregistration and alarm cancellation below run only when a wrapper exists.
        if (mAssistantWrapper == null) {
            return;
        }
        ArrayList<Map<String, RailwayUiView>> list = new ArrayList<>();
        // An empty list goes to processViews, the same way notifyAllClient handles the no-data
        // case.
        mAssistantWrapper.processViews(list);

         mRailwayAlarmHelper.unRegisterBroadcast();
         mRailwayAlarmHelper.cancelMultiAlarm();
    }

    public boolean getBindValue() {
        return mDataManager.getBindValue();
    }

    public CrgecentTrainBean getData(String orderId) {
        return mDataManager.getData(orderId);
    }

    public String getOpenId() {
        // Reads the field once into a local, so the null check and the later call use the same
        // reference. Returns null when the wrapper or its device ability is missing, and callers
        // pass that null on as the open id of their network queries.
        DefaultBusinessWrapper assistantWrapper = mAssistantWrapper;
        if (assistantWrapper == null) {
            LogTool.d(TAG, "getOpenId businessWrapper == null");
            return null;
        }
        ICrgtDevAbility devAbility = assistantWrapper.getDevAbility();
        if (devAbility == null) {
            LogTool.d(TAG, "getOpenId devAbility == null");
            return null;
        }
        return devAbility.queryOpenId();
    }

    public String getSuperXDeleteDataNotificationType() {
        return mDataManager.getSuperXDeleteDataNotificationType();
    }

    /**
     * 交通绑定状态
     *
     * @return 是否绑定 true: 已绑定 false: 未绑定
     */
    @Override
    public boolean isRailwayBound() {
        return mDataManager.isRailwayBind();
    }

    /**
     * Same availability check that gates every data request before it is posted.
     */
    public boolean isRailwayAvaiable() {
        return mDataManager.isCrgtAvailable();
    }
    /**
     * 交通开关
     *
     * @return 交通是否可用 true: 可用 false: 不可用
     */
    @Override
    public boolean isRailwayEnabled() {
        return mDataManager.isRailwayEnabled();
    }

    /**
     * Returns true for a null or empty list. Otherwise it sorts the caller's list in place with
     * DataSortUtils and compares startTimeMillis with the first element's departureTime. Example:
     * a start of 1000 against a first departure of 2000 gives true, while a start of 2000 or later
     * gives false because the test is strict.
     */
    public boolean isShowOldTrainCard(long startTimeMillis, List<CrgecentTrainBean> trainBeans) {
        if (trainBeans == null || trainBeans.size() == 0) {
            LogTool.d(TAG, "isShowOldTrainCard trainBeans == null");
            return true;
        }
        Collections.sort(trainBeans, DataSortUtils.getDataSortComparator());
        for (CrgecentTrainBean trainBean : trainBeans) {
            LogTool.d(TAG, "isShowOldTrainCard trainBean:" + trainBean.departureTime);
        }
        // 起始时间早于排序后第一条数据的出发时间
        if (startTimeMillis < trainBeans.get(0).departureTime) {
            LogTool.d(TAG, "isShowOldTrainCard startTimeMillis :" + startTimeMillis + "trainBeans.get(0).departureTime :" + trainBeans.get(0).departureTime);
            return true;
        } else {
            return false;
        }
    }

    public boolean isSuperXDataDelete(CrgecentTrainBean trainBean) {
        LogTool.d(TAG, "isSuperXDataDelete");
        return mDataManager.isSuperXNotificationDelete(trainBean);
    }

    /**
     * 将订单数据通知客户端，无数据时通知清空
     */
    public void notifyAllClient(final List<CrgecentTrainBean> trainBeans) {
        LogTool.d(TAG, "notifyAllClient");
        // Nothing is sent unless a wrapper exists and RailwaySdk reports a bound account; in that
        // case the list is ignored.
        if (mAssistantWrapper == null || !RailwaySdk.isRailwayBind()) {
            LogTool.w(TAG, "notifyAllClient businesswrapper is null or is not bind");
            return;
        }
        // A null or empty list means clearing: an empty view list goes to the wrapper, and an
        // allData message with an empty payload goes to the server service.
        if (trainBeans == null || trainBeans.size() == 0) {
            LogTool.d(TAG, "notifyAllClient no train data");
            ArrayList<Map<String, RailwayUiView>> list = new ArrayList<>();
            mAssistantWrapper.processViews(list);
            IRailwayBaseService serverService = ServiceManager.getService(IRailwayServerService.class);
            LogTool.d(TAG, "serverService : " + serverService);
            if (serverService instanceof IRailwayServerService) {
                ProtocolBean protocolBean = new ProtocolBean("allData", "");
                ((IRailwayServerService) serverService).callbackData(GsonTool.toJson(protocolBean));
            }
            return;
        }

        // A fresh single-thread executor is created per call; shutdown right after execute still
        // lets the submitted task run, and the thread then ends.
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The notification gets the list before sortData is called on it.
                sendTrainNotification(trainBeans);
                List<Map<String, RailwayUiView>> list = new ArrayList<>();
                // sortData is called on the list before the loop walks that same list, producing
                // one view per bean for callbackViews.
                mAssistantWrapper.sortData(trainBeans);
                for (CrgecentTrainBean trainBean : trainBeans) {
                    LogTool.d(TAG, "notifyAllClient bean count");
                    list.add(mAssistantWrapper.generateView(trainBean));
                }
                mAssistantWrapper.callbackViews(list);
            }
        });
        threadPool.shutdown();
    }

    @Override
    public void pullRailwayData() {
        // Returns silently when offline or when CRGT data is unavailable; there is no callback to
        // report either case.
        if (!NetworkUtils.isNetConnected()) {
            LogTool.w(TAG, "pullRailwayData network not connected");
            return;
        }

        if (!mDataManager.isCrgtAvailable()) {
            LogTool.d(TAG, "isCrgtAvailable false");
            return;
        }

        // The flag keeps the broadcast from being registered again on every pull.
        if (!mRailwayAlarmHelper.mIsRegisterBroadcast){
            mRailwayAlarmHelper.registerBroadcast(mContext);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Token and open id are read on the handler thread when the request starts, not
                // when pullRailwayData is called.
                RailwayNetHelper.queryAllTrainInfo(mContext, mDataManager.getCrgToken(), getOpenId(), new IRailwayNetCallBack() {
                    @Override
                    public void onFailed(int errCode, String errContent) {
                        LogTool.w(TAG, "pullRailwayData failure code=" + errCode + ", content=" + errContent);
                        // Only 14001 leads to a token query, tagged with this request's name;
                        // other failures are only logged, and a raised counter stays raised until
                        // a success.
                        if (errCode == 14001 && mQueryAllTrainInfo < QUERY_MAX_COUNT) {
                            mQueryAllTrainInfo++;
                            RailwayNetHelper.queryToken(mContext,"queryAllTrainInfo", null,null);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogTool.d(TAG, "pullRailwayData success code=" + statusCode + "---content : " + content);
                        // A non-zero status ends the callback before parsing and leaves the retry
                        // counter as it was.
                        if (statusCode != 0) {
                            return;
                        }

                        if (mAssistantWrapper == null) {
                            LogTool.d(TAG, "pullRailwayData businessWrapper is null");
                            return;
                        }
                        List<CrgecentTrainBean> trainBeans = mAssistantWrapper.parseData(content);
                        LogTool.d(TAG, "pullRailwayData trainBeans : " + trainBeans);
                        // Alarms are rebuilt and clients notified from the list updateAllDatas
                        // returns, not from the freshly parsed beans.
                        List<CrgecentTrainBean> updatedAllTrainDatas = RailwayController.this.updateAllDatas(trainBeans);
                        // 更新闹钟提醒
                        mRailwayAlarmHelper.cancelMultiAlarm();
                        mRailwayAlarmHelper.setMultiAlarm(updatedAllTrainDatas);
                        notifyAllClient(updatedAllTrainDatas);
                        // The counter resets only after a response has been fully handled.
                        mQueryAllTrainInfo = 0;
                    }
                });
            }
        });
    }

    @Override
    public List<CrgecentTrainBean> queryAllDatas() {
        LogTool.d(TAG, "queryAllDatas");
        return mDataManager.queryAllDatas();
    }

    @Override
    public void queryBindState(final String authCode, final IBindCallback callback) {
        // Each posted request ends in one callback result, except when a 14001 token query is
        // made; then the callback object is handed to queryToken instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RailwayNetHelper.queryBindStatus(mContext, mDataManager.getCrgToken(), authCode, new IRailwayNetCallBack() {
                    @Override
                    public void onFailed(int errCode, String errContent) {
                        LogTool.w(TAG, "queryBindState failure code=" + errCode + ", content=" + errContent);
                        // The auth code and callback go along with the token query; once the
                        // counter reaches the limit, the failure text goes straight to the
                        // callback.
                        if (errCode == 14001 && mQueryBindStatusCount < QUERY_MAX_COUNT) {
                            mQueryBindStatusCount++;
                            RailwayNetHelper.queryToken(mContext, "queryBindStatus", authCode, callback);
                        } else {
                            callback.callbackFailure(errContent);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogTool.d(TAG, "queryBindState success code=" + statusCode);
                        try {
                            JSONObject dataObj = new JSONObject(content);
                            JSONObject data = dataObj.optJSONObject("data");
                            // All three flags must be present and non-null, or the raw content
                            // goes to callbackFailure; isAbnormal is required but only logged.
                            if (data != null && !data.isNull("isAuth") && !data.isNull("isBind") && !data.isNull("isAbnormal")) {
                                boolean isAuth = data.optBoolean("isAuth");
                                boolean isBind = data.optBoolean("isBind");
                                boolean isAbnormal = data.optBoolean("isAbnormal");

                                LogTool.d(TAG, "isAuth : " + isAuth + "isBind : " + isBind + "isAbnormal : " + isAbnormal);
                                // Bound means authorized and bound together: isAuth true with
                                // isBind false gives false, which stores an unbound state, updates
                                // the wrapper and sends an unbind message with payload 0.
                                boolean isBound = isAuth && isBind;
                                // Local state is written before the wrapper and server service
                                // hear of it and before the callback fires.
                                updateBindState(isBound);
                                if (mAssistantWrapper != null) {
                                    LogTool.d(TAG, "mAssistantWrapper ！= null");
                                    mAssistantWrapper.updateBindState(isBound);
                                }
                                // 未绑定时通知服务端已解绑
                                if (!isBound) {
                                    LogTool.d(TAG, "queryBindState notify unbind");
                                    IRailwayBaseService serverService = ServiceManager.getService(IRailwayServerService.class);
                                    if (serverService instanceof IRailwayServerService) {
                                        LogTool.d(TAG, "queryBindState notify unbind serverService instanceof IRailwayServerService");
                                        ProtocolBean protocolBean = new ProtocolBean("unbind", "0");
                                        ((IRailwayServerService) serverService).callbackData(GsonTool.toJson(protocolBean));
                                    }
                                }
                                callback.callbackState(isBound, content);
                            } else {
                                callback.callbackFailure(content);
                            }
                        } catch (JSONException e) {
                            LogTool.e(TAG, "queryBindState err:" + e);
                            // A JSON parse error is reported as a not-bound state carrying the
                            // exception text, not as a failure.
                            callback.callbackState(false, e.toString());
                        }
                        // 清空统计次数
                        mQueryBindStatusCount = 0;
                    }
                });
            }
        });
    }

    /**
     * Checks only network and availability before posting; type, station name and app name pass
     * through unchanged.
     */
    public void queryRailwayDataByMin(final int type, final String stationName, final String appName) {
        if (!NetworkUtils.isNetConnected()) {
            LogTool.w(TAG, "queryRailwayDataByMin network not connected");
            return;
        }

        if (!mDataManager.isCrgtAvailable()) {
            LogTool.d(TAG, "queryRailwayDataByMin isCrgtAvailable false");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RailwayNetHelper.queryRailwayDataByMin(mContext, mDataManager.getCrgToken(), getOpenId(), type, stationName, appName, new IRailwayNetCallBack() {

                    @Override
                    public void onFailed(int errCode, String errContent) {
                        LogTool.w(TAG, "queryRailwayDataByMin failure code=" + errCode + ", content=" + errContent);
                        if (errCode == 14001 && mQueryRailwayDataByMin < QUERY_MAX_COUNT) {
                            mQueryRailwayDataByMin++;
                            // The retry for this request goes through queryByMinToken with the
                            // original arguments instead of queryToken.
                            RailwayNetHelper.queryByMinToken(mContext,type, stationName, appName);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Success only logs the content and resets the counter; the response is
                        // not parsed or stored here.
                        LogTool.d(TAG, "queryRailwayDataByMin success code=" + statusCode + " content:" + content);
                        // 清空统计次数
                        mQueryRailwayDataByMin = 0;
                    }
                });
            }
        });
    }

    public void queryRailwayDataByPoll2() {
        if (!NetworkUtils.isNetConnected()) {
            LogTool.w(TAG, "queryRailwayDataByPoll2 network not connected");
            return;
        }

        if (!mDataManager.isCrgtAvailable()) {
            LogTool.d(TAG, "queryRailwayDataByPoll2 isCrgtAvailable false");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RailwayNetHelper.queryTrainInfoByPoll2(mContext, mDataManager.getCrgToken(), getOpenId(), new IRailwayNetCallBack() {

                    @Override
                    public void onFailed(int errCode, String errContent) {
                        LogTool.w(TAG, "queryRailwayDataByPoll2 failure code=" + errCode + ", content=" + errContent);
                        if (errCode == 14001 && mQueryTrainInfoByPoll2 < QUERY_MAX_COUNT) {
                            mQueryTrainInfoByPoll2++;
                            // Unlike queryBindState, this token query gets no callback.
                            RailwayNetHelper.queryToken(mContext,"queryTrainInfoByPoll2", null,null);
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // As with queryRailwayDataByMin, the content is only logged and the
                        // counter reset.
                        LogTool.d(TAG, "queryRailwayDataByPoll2 success code=" + statusCode + " content:" + content);
                        // 清空统计次数
                        mQueryTrainInfoByPoll2 = 0;
                    }
                });
            }
        });
    }

    public void queryRailwayDataByRealTime(final String delayTime) {
        if (!NetworkUtils.isNetConnected()) {
            LogTool.w(TAG, "queryRailwayDataByRealTime network not connected");
            return;
        }

        if (!mDataManager.isCrgtAvailable()) {
            LogTool.d(TAG, "queryRailwayDataByRealTime isCrgtAvailable false");
            return;
        }

        // A wrapper is fetched from the factory at call time for data reports, separate from
        // mAssistantWrapper, which parsing still uses; a null result stops the method before any
        // request is posted.
        final DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.d(TAG, "pullRailwayData businessWrapper is null");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RailwayNetHelper.queryRailwayDataByRealTime(mContext, mDataManager.getCrgToken(), getOpenId(), new IRailwayNetCallBack() {
                    @Override
                    public void onFailed(int errCode, String errContent) {
                        LogTool.w(TAG, "queryRailwayDataByRealTime failure code=" + errCode + ", content=" + errContent);
                        // Every failure is reported as an event_ai_accurate event with the error
                        // code, before any token query.
                        businessWrapper.callbackDataReport(new DataReportBean("event_ai_accurate", "", String.valueOf(errCode)));
                        if (errCode == 14001 && mQueryRailwayDataByRealTime < QUERY_MAX_COUNT) {
                            mQueryRailwayDataByRealTime++;
                            RailwayNetHelper.queryToken(mContext,"queryRailwayDataByRealTime", null,null);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogTool.d(TAG, "queryRailwayDataByRealTime success code=" + statusCode + " content:" + content);
                        if (statusCode != 0) {
                            return;
                        }
                        if (mAssistantWrapper == null) {
                            LogTool.d(TAG, "pullRailwayData businessWrapper is null");
                            return;
                        }
                        List<CrgecentTrainBean> trainBeans = mAssistantWrapper.parseData(content);
                        // The reported code starts as the status, which is 0 at this point.
                        String finalErrCode = String.valueOf(statusCode);

                        // With a non-empty delayTime and checkDatasAdd true, the report becomes
                        // for example 0;delayTime=30 for a delayTime of 30. checkDatasAdd runs
                        // before updateAllDatas, and when delayTime is empty the short-circuit
                        // skips it.
                        if ((!TextUtils.isEmpty(delayTime)) && checkDatasAdd(trainBeans)) {
                            // 有新增数据时附带上报延迟时间
                            finalErrCode = finalErrCode + ";delayTime=" + delayTime;
                        }
                        List<CrgecentTrainBean> updatedAllTrainDatas = RailwayController.this.updateAllDatas(trainBeans);
                        // 更新闹钟提醒
                        mRailwayAlarmHelper.cancelMultiAlarm();
                        mRailwayAlarmHelper.setMultiAlarm(updatedAllTrainDatas);
                        notifyAllClient(updatedAllTrainDatas);
                        // The report follows the client notification; the early returns above send
                        // no report for a non-zero status or a missing wrapper.
                        businessWrapper.callbackDataReport(new DataReportBean("event_ai_accurate", "", finalErrCode));
                        mQueryRailwayDataByRealTime = 0;
                    }
                });
            }
        });
    }

    public void saveBindValue(boolean value) {
        mDataManager.saveBindValue(value);
    }

    /**
     * 将订单数据排序生成视图后回调给客户端
     */
    public void sendToXiaoVTrainInfo(final List<CrgecentTrainBean> trainBeans) {
        // toString is called on the caller's thread, so the list must be non-null. The same view
        // path as notifyAllClient follows, without its wrapper and bind checks or the train
        // notification.
        LogTool.d(TAG, "sendToXiaoVTrainInfo trainBeans :" + trainBeans.toString());
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<Map<String, RailwayUiView>> list = new ArrayList<>();
                mAssistantWrapper.sortData(trainBeans);
                for (CrgecentTrainBean trainBean : trainBeans) {
                    LogTool.d(TAG, "notifyAllClient bean count");
                    list.add(mAssistantWrapper.generateView(trainBean));
                }
                mAssistantWrapper.callbackViews(list);
            }
        });
        threadPool.shutdown();
    }

    public void setRailwayEnabled(boolean isEnabled) {
        // The enabled flag is persisted first in every case, before disabling or pulling.
        mDataManager.updateBusinessState("event_crgt_enabled", isEnabled);
        // Disabling clears data and alarms; enabling pulls data only when an account is bound.
        if (!isEnabled) {
            // 关闭交通开关，清除所有的Alert和缓存
            disableRailway();
            return;
        } else if (!isRailwayBound()) {
            LogTool.d(TAG, "enableRailway don't bind");
            return;
        }

        pullRailwayData();
    }


    /**
     * Sets alarms without cancelling existing ones, whereas the refresh paths cancel before
     * setting.
     */
    public void setTrainAlarm(List<CrgecentTrainBean> trainBeans) {
        mRailwayAlarmHelper.setMultiAlarm(trainBeans);
    }

    /**
     * 解绑交通信息
     */
    @Override
    public void unbindRailway(final IBindCallback callback) {
        // When offline, the callback is never called.
        if (!NetworkUtils.isNetConnected()) {
            LogTool.w(TAG, "unbindRailway network not connected");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RailwayNetHelper.doUserUnbind(mContext, mDataManager.getCrgToken(), getOpenId(), new IRailwayNetCallBack() {
                    @Override
                    public void onFailed(int errCode, String errContent) {
                        LogTool.w(TAG, "unbindRailway failure code=" + errCode + ", content=" + errContent);
                        // The same one-time token query as queryBindState, passing the callback
                        // but no auth code.
                        if (errCode == 14001 && mDoUserUnbind < QUERY_MAX_COUNT) {
                            mDoUserUnbind++;
                            RailwayNetHelper.queryToken(mContext,"doUserUnbind", null,callback);
                        } else {
                            callback.callbackFailure(errContent);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogTool.d(TAG, "unbindRailway success code=" + statusCode);
                        try {
                            JSONObject object = new JSONObject(content);
                            // Missing fields fall back to the optInt and optBoolean defaults of 0
                            // and false, so a body without success counts as a failure and errmsg
                            // goes to callbackFailure.
                            int code = object.optInt("code");
                            boolean success = object.optBoolean("success");
                            String errmsg = object.optString("errmsg");
                            boolean data = object.optBoolean("data");
                            if (code == 0 && success) {
                                // data true means the unbind went through: isBind becomes false,
                                // which is stored and returned. With data false the account is
                                // still reported bound, yet the unbind message below is sent
                                // either way.
                                boolean isBind = !data;
                                LogTool.d(TAG, "unbindRailway isBind" + isBind);
                                updateBindState(isBind);
                                callback.callbackState(isBind, content);
                                // 通知服务端已解绑
                                IRailwayBaseService serverService = ServiceManager.getService(IRailwayServerService.class);
                                if (serverService instanceof IRailwayServerService) {
                                    ProtocolBean protocolBean = new ProtocolBean("unbind", "0");
                                    ((IRailwayServerService) serverService).callbackData(GsonTool.toJson(protocolBean));
                                }

                                // The alarm broadcast is unregistered only when the server
                                // confirmed the unbind.
                                if (data){
                                    mRailwayAlarmHelper.unRegisterBroadcast();
                                }
                            } else {
                                callback.callbackFailure(errmsg);
                            }

                        } catch (JSONException e) {
                            LogTool.e(TAG, "unbindRailway err:" + e);
                            callback.callbackFailure(e.toString());
                        }
                        // Reset after every successful response, whether its body reported success
                        // or not.
                        mDoUserUnbind = 0;
                    }
                });
            }
        });
    }

    /**
     * Returns the data manager's resulting list, which the refresh paths use to rebuild alarms and
     * views.
     */
    public List<CrgecentTrainBean> updateAllDatas(List<CrgecentTrainBean> trainBeans) {
        return mDataManager.updateAllDatas(trainBeans);
    }

    /**
     * Writes the same value through updateRailwayBound and saveBindValue, keeping both stores in
     * the data manager in step.
     */
    public void updateBindState(boolean isBind) {
        mDataManager.updateRailwayBound(isBind);
        mDataManager.saveBindValue(isBind);
    }

    public void updateBusinessState(String field, boolean value) {
        mDataManager.updateBusinessState(field, value);
    }

    public void updateCrgToken(String token) {
        mDataManager.updateCrgToken(token);
    }

    public void updateCrgTokenDeadline(long termTime) {
        mDataManager.updateCrgTokenDeadline(termTime);
    }

    public void updateData(CrgecentTrainBean trainBean) {
        mDataManager.updateData(trainBean);
    }
}
