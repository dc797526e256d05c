/*
 * Acts as the single process-wide controller for railway trip data: it ties the trip store, bind
 * and enable flags, alarms and a business wrapper together, and pushes trip views to clients. Trip
 * pulls, unbinding, bind queries and local reloads are queued on one background HandlerThread, so
 * the pending-request map and the store see those steps in order. Network callbacks post their
 * follow-up work back to that handler. There the new bean is merged through updateAllDatas, and
 * updateTrainDate then re-arms alarms and calls notifyAllClient. Bind changes go through the
 * wrapper or, when it is absent, through a compare-and-notify path that sends a protocol message
 * to the server service.
 */
package com.vivo.railwaysdk.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IRailwayBaseService;
import com.vivo.railwaysdk.business.api.IRailwayNetCallBack;
import com.vivo.railwaysdk.business.api.IServerController;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.business.data.storage.SharedPreferencesStorage;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.impl.ChinaRailwayNetHelper;
import com.vivo.railwaysdk.business.impl.RailwayAlarmHelper;
import com.vivo.railwaysdk.business.impl.ServiceManager;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.DataSortUtils;
import com.vivo.railwaysdk.business.utils.NetworkUtils;
import com.vivo.railwaysdk.business.utils.TimeUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.connect.IRailwayServerService;
import com.vivo.railwaysdk.init.ChinaRailwaySdk;
import com.vivo.railwaysdk.network.TrainRepository;
import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.request_body.EncryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.NotifyServer12306StateBody;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 中国铁路管控类（单例）：
 * 负责中国铁路数据的拉取、存储、绑定状态管理，以及将行程信息分发到各个客户端。
 */
@Keep
public class ChinaRailwayController implements IServerController {
    private static final String TAG = "ChinaRailwayController";

    /**
     * Volatile is required for the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private static volatile ChinaRailwayController sManager;

    // 解绑通知使用的时间偏移：7天
    private static long delayedBy7Days = 7 * 24 * 60 * 60 * 1000;

    /**
     * Key in a pull request bundle that identifies the request; a non-empty value becomes the key
     * of mTokenMap.
     */
    private static final String EVENT_ID = "eventId";

    /**
     * Key that pullRailwayData stamps into each cached bundle with the time it was cached; it is
     * used to expire entries older than TOKEN_VALID_THRESHOLD (3 h = 10,800,000 ms).
     */
    private static final String UPDATE_TIME = "updateTime";

    // 3小时
    private static final long TOKEN_VALID_THRESHOLD = 60 * 60 * 3 * 1000;

    /**
     * 业务上下文入口
     */
    private Context mContext;
    /**
     * Handler，都在单线程中进行
     */
    private Handler mHandler;

    /**
     * 中国铁路业务实例管理器
     */
    private DefaultBusinessWrapper mAssistantWrapper;

    /**
     * Holds the trip alarms, which are cancelled and re-armed from the full trip list whenever
     * data changes, and the broadcast receiver registered before pulls.
     */
    private RailwayAlarmHelper mRailwayAlarmHelper;

    /**
     * Backing store for trip beans, enable and bind flags, deletion marks and per-open-id auth
     * codes; most public queries here delegate straight to it.
     */
    private RailwayDataManager mDataManager;

    /**
     * Pending pull requests keyed by eventId. Entries are added on the handler thread and removed
     * from network callbacks, hence the concurrent map. An entry stays until a successful response
     * carries the same eventId, or until it is found empty or expired.
     */
    private Map<String, Bundle> mTokenMap = new ConcurrentHashMap<>();

    /**
     * Builds the handler thread, store, wrapper and alarm helper once; the context passed here is
     * kept for the singleton's lifetime.
     */
    private ChinaRailwayController(Context context) {
        mContext = context;
        LogTool.d("ChinaRailwayController", "ChinaRailwayController");
        // The thread must be started before getLooper, because HandlerThread.getLooper returns
        // null for a thread that is not alive.
        HandlerThread handlerThread = new HandlerThread("ChinaRailway12306Controller");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mDataManager = new RailwayDataManager(mContext);
        mAssistantWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        mRailwayAlarmHelper = new RailwayAlarmHelper(mContext);
        // Registering with the server service lets it call back into this controller; if the
        // service is not an IRailwayServerService, no registration happens.
        IRailwayBaseService serverService = ServiceManager.getService(IRailwayServerService.class);
        if (serverService instanceof IRailwayServerService) {
            ((IRailwayServerService) serverService).setServerController(this);
        }
    }

    /**
     * Only the context from the first call is used; later arguments are ignored once the instance
     * exists.
     */
    public static ChinaRailwayController getInstance(Context context) {
        if (sManager == null) {
            synchronized (ChinaRailwayController.class) {
                if (sManager == null) {
                    sManager = new ChinaRailwayController(context);
                }
            }
        }
        return sManager;
    }

    @Override
    public boolean isChinaRailwayEnabled() {
        return mDataManager.isChinaRailwayEnabled();
    }

    /**
     * Unlike isChinaRailwayEnabled, this is the combined check that pullRailwayData requires
     * before it fetches anything.
     */
    public boolean isChinaRailwayAvaiable() {
        return mDataManager.isAllEnabled();
    }

    /**
     * 分发视图更新到各个客户端
     */
    public void notifyAllClient(List<ChinaRailwayBean> trainBeans) {
        LogTool.d(TAG, "notifyAllClient");
        // Nothing is dispatched unless a wrapper exists and the SDK reports a bind, not even the
        // empty list.
        if ((mAssistantWrapper == null) || !ChinaRailwaySdk.isChinaRailwayBind()) {
            LogTool.w(TAG, "notifyAllClient businesswrapper is null or is not bind");
            return;
        }
        // 通知小V数据
        if (null == trainBeans || trainBeans.isEmpty()) {
            // For a null or empty list, an empty view list goes to the wrapper and an
            // "allData_12306" message with an empty payload goes to the server service. The method
            // then returns before any notification or view building.
            LogTool.d(TAG, "notifyAllClient no train data");
            List<Map<String, ChinaRailwayUiView>> views = new ArrayList<>();
            mAssistantWrapper.dispatchViews(views);
            IRailwayBaseService serverService =
                    ServiceManager.getService(IRailwayServerService.class);
            LogTool.d(TAG, "serverService : " + serverService);
            if (serverService instanceof IRailwayServerService) {
                ProtocolBean protocolBean = new ProtocolBean("allData_12306", "");
                ((IRailwayServerService) serverService).callbackData(GsonTool.toJson(protocolBean));
            }
            return;
        }
        // The notification is sent before sortData is applied to the same list, so it sees the
        // list in the order it arrived.
        sendTrainNotification(trainBeans);
        List<Map<String, ChinaRailwayUiView>> views = new ArrayList<>();
        // Views are built one map per bean, in whatever order sortData leaves the list, and handed
        // over with callbackViews rather than dispatchViews.
        mAssistantWrapper.sortData(trainBeans);
        for (ChinaRailwayBean trainBean : trainBeans) {
            LogTool.d(TAG, "notifyAllClient bean count");
            Map<String, ChinaRailwayUiView> viewMap = mAssistantWrapper.generateViews(trainBean);
            views.add(viewMap);
        }
        // 通知小V数据
        mAssistantWrapper.callbackViews(views);
    }

    /**
     * 清除中国铁路数据
     */
    public void clear() {
        // Wipes the stored trip data only; alarms and views are handled by callers such as
        // disableRailway.
        mDataManager.clearAllData();
    }

    public void removeBindValue() {
        mDataManager.removeBindValue();
    }

    /**
     * 停用中国铁路
     * 1.删除持久化的中国铁路数据，并通知服务端客户端。
     * 2.清空中国铁路视图。
     * 3.取消广播注册和定时器。
     */
    public void disableRailway() {
        // Data is cleared and "disableRailway_12306" is sent first. Clearing views, unregistering
        // the receiver and cancelling alarms all need the wrapper, so with a null wrapper those
        // steps are skipped.
        IRailwayBaseService serverService = ServiceManager.getService(IRailwayServerService.class);
        getInstance(mContext).clear();
        if (serverService instanceof IRailwayServerService) {
            ProtocolBean protocolBean = new ProtocolBean("disableRailway_12306", "");
            ((IRailwayServerService) serverService).callbackData(GsonTool.toJson(protocolBean));
        }
        if (null == mAssistantWrapper) {
            return;
        }
        // 删除中国铁路信息
        List<Map<String, ChinaRailwayUiView>> views = new ArrayList<>();
        mAssistantWrapper.dispatchViews(views);
        // 取消广播注册
        mRailwayAlarmHelper.unregisterBroadcastReceiver();
        mRailwayAlarmHelper.cancelMultiAlarm();
    }

    public boolean hasBindCache() {
        return mDataManager.hasBindCache();
    }

    /**
     * Writes both the bound flag and the bind result, so isRailwayBound and getBindValue agree
     * afterwards.
     */
    public void updateChinaRailwayBindState(boolean availableState) {
        mDataManager.updateRailwayBound(availableState);
        mDataManager.setBindState(availableState);
    }

    public boolean getBindValue() {
        return mDataManager.readBindResult();
    }

    public void saveBindValue(boolean bindState) {
        mDataManager.setBindState(bindState);
    }

    public boolean getRailway12306IsHasBeenBoundOnceBefore() {
        return mDataManager.hasBoundOnce();
    }

    /**
     * The enable flag is persisted first under "event_12306_enabled". Disabling runs
     * disableRailway, while enabling reloads local data only if a bind exists.
     */
    public void setRailwayEnabled(boolean isEnabled) {
        mDataManager.updateBusinessState("event_12306_enabled", isEnabled);
        // 如果用户禁用了中国铁路业务，则停用中国铁路
        if (!isEnabled) {
            // 从渲染中删除中国铁路业务数据
            disableRailway();
            return;
        }
        // 不存在绑定关系的时候，则不处理data数据
        if (!this.isRailwayBound()) {
            LogTool.d(TAG, "enableChinaRailway don't bind");
            return;
        }
        // 从持久层加载数据
        getInstance(mContext).loadLocalData();
    }

    public void updateBusinessState(String businessState, boolean isEnabled) {
        mDataManager.updateBusinessState(businessState, isEnabled);
    }

    @Override
    public boolean isBoundItOnceBefore() {
        return mDataManager.isBoundOnceBefore();
    }

    public ChinaRailwayBean getData(String appKey) {
        return mDataManager.findBeanById(appKey);
    }

    public ChinaRailwayBean getData(String s, String s1, String s2, long l, long l1) {
        return mDataManager.findBean(s, s1, s2, l, l1);
    }

    /**
     * After the delete, all alarms are cancelled and re-armed from the remaining stored trips, so
     * the alarms match the store.
     */
    public void deleteData(String appKey) {
        mDataManager.deleteData(appKey);
        mRailwayAlarmHelper.cancelMultiAlarm();
        // 注册定时器
        List<ChinaRailwayBean> trainInfos = queryAllDatas();
        mRailwayAlarmHelper.setMultiAlarm(trainInfos);
    }

    /**
     * Marks the entry instead of removing it; isSuperXDataDelete reads this mark back.
     */
    public void deleteSuperXData(String enterKey) {
        LogTool.d(TAG, "deleteSuperXData");
        mDataManager.markSuperXDeleted(enterKey);
    }

    /**
     * 更新数据
     *
     * @param bean 中国铁路行程数据
     */
    public void updateData(ChinaRailwayBean bean) {
        // Writes a single bean back to the store without touching alarms or clients.
        mDataManager.updateTrainBean(bean);
    }

    /**
     * 重新注册定时器，并将行程数据分发到各个客户端
     */
    public void updateTrainDate(ChinaRailwayBean trainBean, List<ChinaRailwayBean> trainBeans) {
        // 取消所有定时器
        mRailwayAlarmHelper.cancelMultiAlarm();
        // 重新注册定时器
        mRailwayAlarmHelper.setMultiAlarm(trainBeans);
        // A null trainBean comes from loadLocalData, which skips the single-trip send and only
        // refreshes alarms and clients.
        if (trainBean != null) {
            // 分发超级X
            notifySupperXData(trainBean, trainBeans);
        }
        // Runs even for an empty list, so clients get the empty-data message when the store has no
        // trips.
        notifyAllClient(trainBeans);
    }

    public void notifyNoInstall12306App() {
        LogTool.i(TAG, "notifyNoInstall12306App mAssistantWrapper=" + mAssistantWrapper);
        // With no wrapper, the missing-app state is only logged and not reported to anyone.
        if (mAssistantWrapper != null) {
            mAssistantWrapper.callbackNoInstallApp();
        }
    }

    public void callbackNotSupported12306AppVersion() {
        LogTool.i(TAG, "callbackNotSupported12306AppVersion mAssistantWrapper=" + mAssistantWrapper);
        if (mAssistantWrapper != null) {
            mAssistantWrapper.callbackNotSupportedAppVersion();
        }
    }

    /**
     * 检查数据是否需要添加
     *
     * @param updates 需要更新的数据
     */
    public boolean checkDatasAdd(List<ChinaRailwayBean> updates) {
        // Lets callers ask the store whether any of the given beans would be a new entry.
        return mDataManager.checkDatasAdd(updates);
    }

    // 获取业务数据列表，具备从本地加载能力.
    @Override
    public List<ChinaRailwayBean> queryAllDatas() {
        LogTool.d(TAG, "queryAllDatas");
        return mDataManager.queryAllDatas();
    }

    /**
     * Merges the given bean into the store and returns the resulting full list, which callers use
     * for both alarms and dispatch.
     */
    public List<ChinaRailwayBean> updateAllDatas(ChinaRailwayBean type) {
        return mDataManager.updateAllDatas(type);
    }

    public boolean isSuperXDataDelete(ChinaRailwayBean trainInfo) {
        LogTool.d(TAG, "isSuperXDataDelete");
        return mDataManager.isSuperXNotificationDeleted(trainInfo);
    }

    /**
     * 拉取中国铁路数据：缓存带eventId的请求，并对仍在有效期内的每条请求查询行程信息。
     */
    public void pullRailwayData(Bundle bundle) {
        // A null bundle is rejected on the caller's thread; all other work runs on the handler
        // thread. Every cached entry is queried on each call, not only the new one. Example: a
        // bundle cached at 10:00 is queried again on a call at 12:59 but is dropped on a call at
        // 13:01.
        LogTool.d(TAG, "pullRailwayData bundle:" + bundle + ",mTokenMap:" + mTokenMap);
        if (null == bundle) {
            LogTool.d(TAG, "pullRailwayData data is null");
            return;
        }
        mHandler.post(() -> {
            try {
                // A bundle without an eventId is neither cached nor queried; only cached entries
                // are queried.
                String tempToken = bundle.getString(EVENT_ID, "");
                if (!TextUtils.isEmpty(tempToken)) {
                    // The timestamp is written into the caller's own bundle object, which is the
                    // same object stored in the map.
                    bundle.putLong(UPDATE_TIME, System.currentTimeMillis());
                    mTokenMap.put(tempToken, bundle);
                }
                LogTool.d(TAG, "pullRailwayData mTokenMap'size:" + mTokenMap.size());
                for (Iterator<Map.Entry<String, Bundle>> iterator = mTokenMap.entrySet().iterator()
                     ;iterator.hasNext(); ) {
                    Bundle data = iterator.next().getValue();
                    // Null or empty bundles are dropped from the map instead of being sent.
                    if (data == null || data.isEmpty()) {
                        LogTool.d(TAG, "pullRailwayData data is empty");
                        iterator.remove();
                        continue;
                    }
                    long updateTime = data.getLong(UPDATE_TIME, 0);
                    // Age is the current time minus the stamp; a missing stamp reads as 0, which
                    // makes the entry far older than the threshold, so it is removed.
                    long l = Math.abs(System.currentTimeMillis()) - updateTime;
                    if (l > TOKEN_VALID_THRESHOLD) {
                        iterator.remove();
                        continue;
                    }
                    LogTool.d(TAG, "pullRailwayData data:" + data);
                    // Returning here, or on the next check, ends the whole loop. Remaining entries
                    // stay cached for the next pullRailwayData call.
                    if (!NetworkUtils.isNetConnected()) {
                        LogTool.d(TAG, "pullRailwayData network not connected");
                        return;
                    }
                    if (!mDataManager.isAllEnabled()) {  // 判断中国铁路是否可用
                        LogTool.d(TAG, "isChinaRailwayAvailable false");
                        return;
                    }
                    // The receiver is registered once, before the first query, and only if the
                    // helper reports that it is not already registered.
                    if (!mRailwayAlarmHelper.isRegisterBroadcast) {
                        mRailwayAlarmHelper.registerBroadcastReceiver(mContext);
                    }
                    // One query is made per live entry. The callbacks may arrive off the handler
                    // thread, so the bean work is posted back to mHandler.
                    ChinaRailwayNetHelper.queryAllTrainInfo(mContext, data, new IRailwayNetCallBack() {
                        @Override
                        public void onResponse(String httpStatus, String errorMessage) {
                            // On a transport failure, a later pull alarm is set and one immediate
                            // retry is made; the entry stays in the map.
                            LogTool.w(TAG, "onFailed code:" + httpStatus);
                            //设置定时任务稍后再次拉取
                            mRailwayAlarmHelper.setTrainCardPullAlarm();
                            retrySingleTrainPullData(data);
                        }

                        @Override
                        public void onResult(String code, Bundle date, String requestId) {
                            try {
                                LogTool.w(TAG, "onSuccess code:" + code + "date:" + date + ", mTokenMap:" + mTokenMap);
                                // Any code other than "0" is handled like a transport failure.
                                if (!TextUtils.equals(code, "0")) {
                                    //失败设置定时任务稍后再次拉取
                                    mRailwayAlarmHelper.setTrainCardPullAlarm();
                                    retrySingleTrainPullData(data);
                                    return;
                                }
                                if (null == mAssistantWrapper) {
                                    LogTool.d(TAG, "pullRailwayData businessWrapper is null");
                                    return;
                                }
                                // The eventId is read from the response, not from the cached
                                // bundle, and only the map entry under that id is removed.
                                String eventId = date.getString("eventId");
                                String statusId = date.getString("statusId");
                                if (TextUtils.isEmpty(eventId)) {
                                    LogTool.d(TAG, "pullRailwayData eventId is null eventId:" + eventId + ",statusId:" + statusId);
                                    return;
                                }
                                if (TextUtils.isEmpty(statusId)) {
                                    LogTool.d(TAG, "pullRailwayData statusId is null");
                                    return;
                                }
                                try {
                                    // Returning null from computeIfPresent removes the mapping,
                                    // and does nothing if another callback already removed it.
                                    mTokenMap.computeIfPresent(eventId, (key, value) -> null);
                                } catch (Exception e) {
                                    LogTool.e(TAG, "pullRailwayData remove token error:" + e.getMessage());
                                }
                                LogTool.d(TAG, "pullRailwayData onSuccess mTokenMap" + mTokenMap);
                                // Bean creation, the merge into the store and the dispatch are
                                // serialised with the other handler work.
                                mHandler.post(() -> {
                                    ChinaRailwayBean trainBean = mAssistantWrapper.createTrainBean(requestId, eventId, statusId, mContext);
                                    LogTool.d(TAG, "pullRailwayData trainBeans : " + trainBean);
                                    List<ChinaRailwayBean> mJourneyData = updateAllDatas(trainBean);
                                    updateTrainDate(trainBean, mJourneyData);
                                });
                            } catch (Exception e) {
                                LogTool.e(TAG, "pullRailwayData exception:" + e.getMessage());
                            }
                        }
                    });
                }

            } catch (Exception e) {
                LogTool.e(TAG, "pullRailwayData e:" + e.getMessage());
            }
        });
    }

    /**
     * Makes one extra attempt with no pull alarm and no further retry. On success it follows the
     * same steps as pullRailwayData's success path.
     */
    private void retrySingleTrainPullData(Bundle data) {
        LogTool.d(TAG, "retrySingleTrainPullData data:" + data);
        try {
            ChinaRailwayNetHelper.queryAllTrainInfo(mContext, data, new IRailwayNetCallBack() {
                @Override
                public void onResponse(String httpStatus, String errorMessage) {
                    LogTool.w(TAG, "retrySingleTrainPullData onFailed code:" + httpStatus);
                }

                @Override
                public void onResult(String code, Bundle date, String requestId) {
                    try {
                        LogTool.w(TAG, "retrySingleTrainPullData onSuccess code:" + code + "date:" + date);
                        // A failed retry is dropped silently; the entry stays cached, so a later
                        // pull within the threshold tries it again.
                        if (!TextUtils.equals(code, "0")) {
                            return;
                        }
                        if (null == mAssistantWrapper) {
                            LogTool.d(TAG, "retrySingleTrainPullData businessWrapper is null");
                            return;
                        }
                        String eventId = date.getString("eventId");
                        String statusId = date.getString("statusId");
                        if (TextUtils.isEmpty(eventId)) {
                            LogTool.d(TAG, "retrySingleTrainPullData eventId is null eventId:" + eventId + ",statusId:" + statusId);
                            return;
                        }
                        if (TextUtils.isEmpty(statusId)) {
                            LogTool.d(TAG, "retrySingleTrainPullData statusId is null");
                            return;
                        }
                        mTokenMap.remove(eventId);
                        LogTool.d(TAG, "retrySingleTrainPullData onSuccess mTokenMap'size:" + mTokenMap.size());
                        mHandler.post(() -> {
                            ChinaRailwayBean trainBean = mAssistantWrapper.createTrainBean(requestId, eventId, statusId, mContext);
                            LogTool.d(TAG, "retrySingleTrainPullData trainBeans : " + trainBean);
                            List<ChinaRailwayBean> mJourneyData = updateAllDatas(trainBean);
                            updateTrainDate(trainBean, mJourneyData);
                        });
                    } catch (Exception e) {
                        LogTool.e(TAG, "retrySingleTrainPullData:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            LogTool.e(TAG, "retrySingleTrainPullData e:" + e.getMessage());
        }
    }

    /**
     * 解绑中国铁路，接口服务端
     * 1.调用中国铁路解绑
     * 2.结果返回后通知各个客户端
     */
    @Override
    public void unbindRailway(IBindCallback callback) {
        // The network check and its failure callback run synchronously on the caller's thread,
        // before anything is queued.
        if (!NetworkUtils.isNetConnected()) {
            LogTool.d(TAG, "unbindRailway network not connected");
            callback.callbackFailure("unbindRailway network not connected");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread because getEncodeOpenId may make a repository request
                // when no encoded id is cached.
                String encryptOpenId = getEncodeOpenId();
                if (TextUtils.isEmpty(encryptOpenId)) {
                    LogTool.d(TAG,"encryptOpenId is empty");
                    callback.callbackFailure("encryptOpenId is empty");
                    return;
                }
                // The auth code is stored per open id, written by updateAuthCode after
                // queryChinaRailwayBindState succeeds.
                String authCode = mDataManager.getAuthCode(getOpenId());
                if (TextUtils.isEmpty(authCode)) {
                    LogTool.w(TAG, "authCode is empty");
                    callback.callbackFailure("authCode is empty");
                    return;
                }
                ChinaRailwayNetHelper.doUserUnbind(mContext, authCode,
                        getVaId(), new IRailwayNetCallBack() {
                            @Override
                            public void onResponse(String httpStatus, String errorMessage) {
                                LogTool.w(TAG, "unbindRailway failure code=" + httpStatus + ", content=" + errorMessage);
                                callback.callbackFailure("unbindRailway failure code=" + httpStatus + ", content=" + errorMessage);
                            }

                            @Override
                            public void onResult(String code, Bundle data, String requestId) {
                                // The server notification's expiry field is now plus
                                // delayedBy7Days (604,800,000 ms), formatted as yyyyMMddHHmmssSSS.
                                LogTool.d(TAG, "unbindRailway success code=" + code);
                                Map<String, String> param = new HashMap<>();
                                param.put("op", "unbind");
                                TrainRepository.notifyVivoServer12306State(new NotifyServer12306StateBody("unbind",
                                        "1", encryptOpenId, "0", "YOUR_APP_ID", "trainService",
                                        "", TimeUtils.getTimeStr(System.currentTimeMillis() + delayedBy7Days,"yyyyMMddHHmmssSSS"),
                                        param, getVivoToken(), getOpenId()));

                                // 保存解绑状态并通知客户端
                                saveBindStateAndNotify(false);
                                // The callback fires after the local bind state has been saved and
                                // clients have been notified.
                                callback.callbackState(false, requestId);
                                if (null != mRailwayAlarmHelper) {
                                    LogTool.d(TAG,"unbindRailway mRailwayAlarmHelper != null");
                                    mRailwayAlarmHelper.unregisterBroadcastReceiver();
                                }
                                // Alarms are cancelled after the receiver is unregistered; stored
                                // trip data is left in place here.
                                cancelTrainAlarm();
                            }
                        });
            }
        });

    }

    /**
     * 查询中国铁路绑定状态
     * 1.向服务端查询绑定状态
     * 2.结果返回后保存并通知各个客户端
     */
    public void queryChinaRailwayBindState(String vaId, IBindCallback callback) {
        // This local TAG shadows the field with the same value.
        String TAG = "ChinaRailwayController";
        mHandler.post(() -> {
            String encodeOpenId = getEncodeOpenId();
            if (TextUtils.isEmpty(encodeOpenId)) {
                LogTool.d(TAG, "encryptOpenId is empty");
                callback.callbackFailure("encryptOpenId is empty");
                return;
            }
            // The repository call runs directly on the handler thread, so later posted tasks wait
            // until it returns.
            UserBindStateDto userBindStateDto = TrainRepository.queryUserBindState(new UserBindStateBody(encodeOpenId,
                    "trainService", getVivoToken(), getOpenId()));
            //回调告诉客户端，是否绑定中国铁路
            if (userBindStateDto != null) {
                LogTool.i(TAG, "queryChinaRailwayBindState success:" + userBindStateDto);
                // The auth code is saved before the bind state, so that a later unbindRailway can
                // look it up by open id.
                updateAuthCode(userBindStateDto.getAuthCode());
                saveBindStateAndNotify(userBindStateDto.getBind());
                callback.callbackState(userBindStateDto.getBind(), "");
                return;
            }
            LogTool.w(TAG, "queryUserBindState userBindStateDto == null");
            // A null result reports failure with an empty message and changes no stored state.
            callback.callbackFailure("");
        });
    }

    public void updateAuthCode(String authCode) {
        mDataManager.updateAuthCode(getOpenId(), authCode);
    }

    /**
     * Acts only on a change. Example: stored true and new true does nothing. Stored true and new
     * false writes both flags and sends "unbind_12306" with result "0".
     */
    public void saveBindStateAndNotifyClient(boolean bindState) {
        boolean isBindLastTime = getInstance(mContext).isRailwayBound();
        LogTool.d(TAG, "updateChinaRailwayBindState  lastTimeRailwayBindState=" + isBindLastTime
                + ", bindState=" + bindState);
        if (isBindLastTime != bindState) {
            getInstance(mContext).updateChinaRailwayBindState(bindState);
            IRailwayBaseService serverService = ServiceManager.getService(IRailwayServerService.class);
            if (serverService instanceof IRailwayServerService) {
                String bindAction = bindState ? "bind_12306" : "unbind_12306";
                String bindResult = bindState ? "1" : "0";
                ProtocolBean protocolBean = new ProtocolBean(bindAction, bindResult);
                ((IRailwayServerService) serverService).callbackData(GsonTool.toJson(protocolBean));
            }
        }
    }

    /**
     * When a wrapper exists, it decides how to record and announce the state; otherwise the local
     * compare-and-notify path is used.
     */
    private void saveBindStateAndNotify(boolean bindState) {
        if (mAssistantWrapper != null) {
            mAssistantWrapper.updateBindState(bindState);
        }else {
            LogTool.d(TAG,"mAssistantWrapper is null");
            saveBindStateAndNotifyClient(bindState);
        }
    }

    //判断是否绑定中国铁路
    @Override
    public boolean isRailwayBound() {
        return mDataManager.isRailwayBound();
    }

    /**
     * Exceptions are logged and swallowed, so a failed notification does not stop notifyAllClient
     * from building views.
     */
    private void sendTrainNotification(List<ChinaRailwayBean> trainBeans) {
        LogTool.d(TAG, "sendTrainNotification");
        try {
            if (trainBeans.isEmpty()) {
                LogTool.d(TAG, "sendTrainNotification，trainBeans.size() <= 0");
                return;
            }
            RailwayDataSendLogic.sendTrainDatas(trainBeans);
        } catch (Exception e) {
            LogTool.e(TAG, "sendTrainNotification e:" + e.getMessage());
        }

    }

    /**
     * Sends the stored copy that has the same recognizeId as the new bean, i.e. the merged
     * version. If none matches, null is passed to sendTrainData.
     */
    private void notifySupperXData(ChinaRailwayBean trainBean, List<ChinaRailwayBean> currentTrainBeans) {
        //查找与trainBean识别id相同的数据对象
        if (trainBean == null || currentTrainBeans.isEmpty()) {
            LogTool.d(TAG, "notifySupperXData trainBean or currentTrainBeans is empty,return!!!");
            return;
        }
        ChinaRailwayBean personalInfoData = null;
        for(ChinaRailwayBean data: currentTrainBeans) {
            if(TextUtils.equals(trainBean.recognizeId, data.recognizeId)) {
                personalInfoData = data;
                break;
            }
        }
        LogTool.d(TAG, "notifySupperXData jumpLink:" + trainBean.jumpLink + " actionButton:" + trainBean.actionButton +
                " buttons:" + trainBean.buttons);
        RailwayDataSendLogic.sendTrainData(mContext, personalInfoData);
    }

    /**
     * Alarms are rebuilt from the stored trips, not from the trainBeans argument. Views are built
     * on a fresh single-thread executor. Unlike notifyAllClient, there is no bind check and no
     * null-wrapper check.
     */
    public void sendToXiaoVTrainInfo(final List<ChinaRailwayBean> trainBeans) {
        LogTool.d(TAG, "sendToXiaoVTrainInfo trainBeans :" + trainBeans.toString());
        cancelTrainAlarm();
        setTrainAlarm();
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // 通知小V数据
                List<Map<String, ChinaRailwayUiView>> views = new ArrayList<>();
                mAssistantWrapper.sortData(trainBeans);
                for (ChinaRailwayBean trainBean : trainBeans) {
                    LogTool.d(TAG, "notifyAllClient bean count");
                    Map<String, ChinaRailwayUiView> viewMap = mAssistantWrapper.generateViews(trainBean);
                    views.add(viewMap);
                }
                mAssistantWrapper.callbackViews(views);
            }
        });
        // shutdown lets the one queued task finish and then ends the executor's thread.
        threadPool.shutdown();
    }

    public void cancelTrainAlarm() {
        mRailwayAlarmHelper.cancelMultiAlarm();
    }

    public void setTrainAlarm() {
        // Re-arms alarms from the full stored list; callers cancel first to avoid duplicate
        // alarms.
        mRailwayAlarmHelper.setMultiAlarm(queryAllDatas());
    }

    /**
     * 加载本地数据，同步数据到客户端中
     */
    public void loadLocalData() {
        // Runs queued after any pending pull work, then re-arms alarms and dispatches the stored
        // trips with no single-trip send.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ChinaRailwayBean> trainBeans = queryAllDatas();
                LogTool.d(TAG, "loadLocalData trainBeans : " + trainBeans);
                updateTrainDate(null, trainBeans);
            }
        });
    }

    /**
     * Lets other components queue work on the same single thread, so it is ordered with this
     * controller's tasks.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public String getVaId() {
        // Each of the three getters below returns null when either the wrapper or its dev ability
        // is missing, so callers must handle null.
        if (mAssistantWrapper == null) {
            LogTool.d(TAG, "getVaId businessWrapper == null");
            return null;
        }
        IChinaRailwayDevAbility devAbility = mAssistantWrapper.getDevAbility();
        if (devAbility == null) {
            LogTool.d(TAG, "getVaId devAbility == null");
            return null;
        }
        return devAbility.getDeviceId();
    }

    public String getOpenId() {
        if (mAssistantWrapper == null) {
            LogTool.d(TAG, "getOpenId businessWrapper == null");
            return null;
        }
        IChinaRailwayDevAbility devAbility = mAssistantWrapper.getDevAbility();
        if (devAbility == null) {
            LogTool.d(TAG, "getOpenId devAbility == null");
            return null;
        }
        return devAbility.queryOpenId();
    }

    public String getVivoToken() {
        if (mAssistantWrapper == null) {
            LogTool.d(TAG, "getVivoToken businessWrapper == null");
            return null;
        }
        IChinaRailwayDevAbility devAbility = mAssistantWrapper.getDevAbility();
        if (devAbility == null) {
            LogTool.d(TAG, "getVivoToken devAbility == null");
            return null;
        }
        return devAbility.getDeviceModel();
    }

    /**
     * The caller's list is sorted in place. The result is true for a null or empty list, or when
     * startTimeMillis is earlier than the first sorted depTime. Example: start 1000 against
     * depTime 2000 gives true, while start 2000 or 3000 gives false.
     */
    public boolean isShowOldTrainCard(long startTimeMillis, List<ChinaRailwayBean> trainBeans) {
        if (null == trainBeans || trainBeans.size() == 0) {
            LogTool.d(TAG, "isShowOldTrainCard trainBeans == null");
            return true;
        }
        Collections.sort(trainBeans, DataSortUtils.getDataSortComparator());
        for (ChinaRailwayBean trainBean : trainBeans) {
            LogTool.d(TAG, "isShowOldTrainCard trainBean:" + trainBean.depTime);
        }
        if (startTimeMillis < trainBeans.get(0).depTime) {
            LogTool.d(TAG, "isShowOldTrainCard startTimeMillis :" + startTimeMillis + "trainBeans.get(0).departureTime :"
                    + trainBeans.get(0).depTime);
            return true;
        }
        return false;
    }

    /**
     * Returns "" when there is no open id. Otherwise it reads the cached encoded id for that open
     * id, and on a miss requests one and stores whatever comes back; an empty result is requested
     * again next time.
     */
    private String getEncodeOpenId() {
        String openId = getOpenId();
        if (TextUtils.isEmpty(openId)) {
            LogTool.d(TAG, "getOpenId openId is null");
            return "";
        }
        String encryptOpenId = SharedPreferencesStorage.getEncodeOpenId(mContext, openId);
        if (TextUtils.isEmpty(encryptOpenId)) {
            EncryptOpenIdBody encryptDataBean = new EncryptOpenIdBody(openId, "YOUR_APP_ID", "false"
                    , getVivoToken());
            encryptOpenId = TrainRepository.encryptOpenId(encryptDataBean);
            LogTool.w(TAG, "getEncodeOpenId encodeOpenId = " + encryptOpenId);
            SharedPreferencesStorage.putEncodeOpenId(mContext, openId, encryptOpenId);
        }
        return encryptOpenId;
    }
}
