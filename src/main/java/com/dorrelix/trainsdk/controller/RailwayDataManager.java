/*
 * Keeps a local cache of railway ticket beans: a thread-safe in-memory list mirrored as JSON in
 * the key-value store, plus two persisted lists of card IDs (user-deleted cards and cards deleted
 * from the SuperX side). The constructor sets up storage, reads business switches and the token
 * from the ASSISTANT wrapper's device ability, then restores all three lists from storage. Later
 * calls replace, update or delete entries and write the changed list back to storage at once.
 * updateAllDatas filters incoming tickets by deleted IDs and a removal time, then gives each a
 * notification stage. It also caches a token with its deadline, a bind flag and switch flags that
 * isCrgtAvailable combines.
 */
package com.dorrelix.trainsdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.assistant.RailwayDataSendLogic;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.storage.KVStorageManager;
import com.dorrelix.trainsdk.business.data.storage.SharedPreferencesStorage;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class RailwayDataManager {
    private static final String TAG = "RailwayDataManager";

    /**
     * Namespace of the key-value store; the token, its deadline, the ticket list, both deleted-ID
     * lists and the recorded SuperX notification type are keys inside it.
     */
    private static final String CRGE_DATA_KEY = "crgecent_data";
    private static final String TRAIN_TOKEN = "trainToken";
    private static final String TRAIN_TOKEN_DEADLINE_TIME = "trainTokenDeadlineTime";
    private static final String TRAIN_DATA_KEY = "trainData";
    private static final String TRAIN_DELETE_DATA_KEY = "deleteTrainCardData";
    private static final String TRAIN_SUPERX_DELETE_DATA_KEY = "deletesuperxtrainData";
    private static final String SUPERX_DELETE_TRAIN_NOTIFICATION_TYPE = "deletesuperxtrainDataNotificationType";
    private static final String CRGT_BIND_RESULT = "crgt_bind_result";

    /**
     * Business switch names, used both for queryBusinessState at start-up and as the cases of
     * updateBusinessState, so the two must stay identical.
     */
    private static final String EVENT_ASSISTANT_SWITCH = "event_assistant_switch";
    private static final String EVENT_TRAIN_SWITCH = "event_train_switch";
    private static final String EVENT_CORE_SWITCH = "event_core_switch";
    private static final String EVENT_CORE_TRAIN_SWITCH = "event_core_train_switch";
    private static final String EVENT_CRGT_ENABLED = "event_crgt_enabled";
    private static final String EVENT_VIVO_ACCOUNT_STATE = "event_vivo_account_state";

    /**
     * Notification stages written into CrgecentTrainBean.notificationType by
     * updateTrainBeanNotificationType, chosen from how far away departure is.
     */
    private static final String NOTIFICATION_TYPE_BUY_TICKET_NOTIFICATION = "railway_buy_ticket_notification";
    private static final String NOTIFICATION_TYPE_BEFORE_SETTING_OFF = "railway_before_setting_off_notification";
    private static final String NOTIFICATION_TYPE_ARRIVAL_STATION_NOTIFICATION = "railway_arrival_station_notification";
    private static final String NOTIFICATION_TYPE_CHECK_IN_OVERDUE_NOTIFICATION = "railway_check_in_overdue_notification";
    private static final String NOTIFICATION_TYPE_DURING_THE_DRIVE_NOTIFICATION = "railway_during_the_drive_notification";
    private static final String NOTIFICATION_TYPE_TRAIN_STOP_SUPER_X_NOTIFICATION = "train_stop_superx_notification";

    private Context mContext;
    private ConcurrentHashMap<String, Long> mCancelStateRemoveTimeMap = new ConcurrentHashMap<>();
    /**
     * CopyOnWriteArrayList, so the main-thread runnable in deleteData and unsynchronized readers
     * such as getData can iterate while synchronized writers change it.
     */
    private List<CrgecentTrainBean> trainBeans;
    /**
     * Card IDs the user deleted; persisted under TRAIN_DELETE_DATA_KEY and checked by
     * updateAllDatas so the same ticket is not added back. Duplicates are possible because each
     * deleteData call appends.
     */
    private List<String> deletedCardIds;
    /**
     * Card IDs deleted from the SuperX side; persisted under TRAIN_SUPERX_DELETE_DATA_KEY and read
     * by isSuperXNotificationDelete.
     */
    private List<String> mSuperXDeleteTrainCardIds;
    private RailwayDataSendLogic mRailwayDataSendLogic;
    /**
     * Zero means not loaded yet; getCrgToken then reads it from storage.
     */
    private long tokenDeadline;
    private String token;
    /**
     * Switch flags default to off, except isCrgtEnabled, which defaults to on; they keep these
     * defaults if no ASSISTANT wrapper exists at start-up.
     */
    private boolean isAssistantOn = false;
    private boolean isAssistantTrainOn = false;
    private boolean isSuperXOn = false;
    private boolean isSuperXTrainOn = false;
    private boolean isCrgtEnabled = true;
    private boolean isVivoLogin = false;
    private boolean crgtHasBind = false;

    /**
     * Order matters: storage must be initialised before initAppData reads the token, and the three
     * lists must exist before restoreDatas fills them.
     */
    public RailwayDataManager(Context context) {
        mContext = context;
        KVStorageManager.init(context);
        initAppData();
        trainBeans = new CopyOnWriteArrayList<>();
        deletedCardIds = new CopyOnWriteArrayList<>();
        mRailwayDataSendLogic = new RailwayDataSendLogic();
        mSuperXDeleteTrainCardIds = new CopyOnWriteArrayList<>();
        restoreDatas();
    }

    private String getToken() {
        return KVStorageManager.getKVStorage(CRGE_DATA_KEY).getString(TRAIN_TOKEN);
    }

    private long getTokenDeadline() {
        return KVStorageManager.getKVStorage(CRGE_DATA_KEY).getLong(TRAIN_TOKEN_DEADLINE_TIME);
    }

    /**
     * Returns early when no ASSISTANT wrapper exists, leaving token and tokenDeadline unset;
     * getCrgToken later loads them lazily. The bind value is read only when the account-state flag
     * is true, otherwise crgtHasBind stays false.
     */
    private void initAppData() {
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.d(TAG, "init businessWrapper is null");
            return;
        }
        ICrgtDevAbility devAbility = businessWrapper.getDevAbility();
        if (devAbility != null) {
            isAssistantOn = devAbility.queryBusinessState(EVENT_ASSISTANT_SWITCH);
            isAssistantTrainOn = devAbility.queryBusinessState(EVENT_TRAIN_SWITCH);
            isSuperXOn = devAbility.queryBusinessState(EVENT_CORE_SWITCH);
            isSuperXTrainOn = devAbility.queryBusinessState(EVENT_CORE_TRAIN_SWITCH);
            isCrgtEnabled = devAbility.queryBusinessState(EVENT_CRGT_ENABLED);
            isVivoLogin = devAbility.queryBusinessState(EVENT_VIVO_ACCOUNT_STATE);
            if (isVivoLogin) {
                crgtHasBind = getBindValue();
                LogTool.d(TAG, "crgtHasBind : " + crgtHasBind);
            }
        }
        tokenDeadline = KVStorageManager.getKVStorage(CRGE_DATA_KEY).getLong(TRAIN_TOKEN_DEADLINE_TIME);
        token = KVStorageManager.getKVStorage(CRGE_DATA_KEY).getString(TRAIN_TOKEN);
    }

    /**
     * Restores each list from its JSON key; an empty string or a parse result of null leaves that
     * list empty, so a missing key never fails construction.
     */
    private void restoreDatas() {
        String json = KVStorageManager.getKVStorage(CRGE_DATA_KEY).getString(TRAIN_DATA_KEY);
        LogTool.d(TAG, "restoreDatas local data");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<ArrayList<CrgecentTrainBean>>() {}.getType();
            List<CrgecentTrainBean> oldData = (List<CrgecentTrainBean>) GsonTool.fromJson(json, type);
            if (oldData != null) {
                LogTool.d(TAG, "oldData is not null");
                trainBeans.addAll(oldData);
            }
        }

        String deleteData = KVStorageManager.getKVStorage(CRGE_DATA_KEY).getString(TRAIN_DELETE_DATA_KEY);
        LogTool.d(TAG, "restoreDatas deleteData: " + deleteData);
        if (!TextUtils.isEmpty(deleteData)) {
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            List<String> oldDeleteDatas = (List<String>) GsonTool.fromJson(deleteData, type);
            LogTool.d(TAG, "restoreDatas oldDeleteDatas: " + oldDeleteDatas);
            if (oldDeleteDatas != null) {
                deletedCardIds.addAll(oldDeleteDatas);
            }
        }
        String deleteDataSuperX = KVStorageManager.getKVStorage(CRGE_DATA_KEY).getString(TRAIN_SUPERX_DELETE_DATA_KEY);
        if (!TextUtils.isEmpty(deleteDataSuperX)) {
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            List<String> oldDeleteSuperXData = (List<String>) GsonTool.fromJson(deleteDataSuperX, type);
            LogTool.d(TAG, "restoreDatas oldDeleteSuperXData: " + oldDeleteSuperXData);
            if (oldDeleteSuperXData != null) {
                mSuperXDeleteTrainCardIds.addAll(oldDeleteSuperXData);
            }
        }
    }

    /**
     * Sets the stage from ms until departure. Example: departure in 3 h gives 10,800,000 ms,
     * inside (7,200,000, 43,200,000], so BEFORE_SETTING_OFF; 1 h gives ARRIVAL_STATION; 10 min
     * gives CHECK_IN_OVERDUE. Beyond 12 h, or past departureTime but before
     * realDepartureTimeStamp, the default BUY_TICKET stays.
     */
    private void updateTrainBeanNotificationType(CrgecentTrainBean bean) {
        LogTool.d(TAG, "updateTrainBeanNotificationType ");
        long time = bean.departureTime - System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis();
        bean.notificationType = NOTIFICATION_TYPE_BUY_TICKET_NOTIFICATION;

        // 发车前通知判断
        if (time > 2 * 60 * 60 * 1000 && time <= 12 * 60 * 60 * 1000) {
            bean.notificationType = NOTIFICATION_TYPE_BEFORE_SETTING_OFF;

        } else if (time > 0.5 * 60 * 60 * 1000 && time <= 2 * 60 * 60 * 1000) {
            bean.notificationType = NOTIFICATION_TYPE_ARRIVAL_STATION_NOTIFICATION;

        } else if (time > 0 && time <= 0.5 * 60 * 60 * 1000) {
            bean.notificationType = NOTIFICATION_TYPE_CHECK_IN_OVERDUE_NOTIFICATION;

        } else if (currentTimeMillis >= bean.realDepartureTimeStamp &&
                currentTimeMillis <= bean.realArrivalTimeStamp) {
            // 行车中判断
            bean.notificationType = NOTIFICATION_TYPE_DURING_THE_DRIVE_NOTIFICATION;

        } else if (currentTimeMillis > bean.realArrivalTimeStamp) {
            // 已到站，不再通知
            bean.notificationType = null;
        }

        // Silences the card only while its current stage equals the one recorded when it was
        // deleted from SuperX, so notifications come back once the card moves to a new stage. This
        // check runs before trainStop and returns, so it wins over a stopped train.
        if (isSuperXNotificationDelete(bean) &&
                TextUtils.equals(bean.notificationType, getSuperXDeleteDataNotificationType())) {
            LogTool.d(TAG, "updateTrainBeanNotificationType isSuperXNotificationDelete");
            bean.notificationType = null;
            return;
        }
        // 车次停运判断
        if (bean.trainStop) {
            LogTool.d(TAG, "updateTrainBeanNotificationType trainStop true ");
            bean.notificationType = NOTIFICATION_TYPE_TRAIN_STOP_SUPER_X_NOTIFICATION;
            return;
        }
        LogTool.d(TAG, "updateTrainBeanNotificationType notificationType:" + bean.notificationType);
    }

    /**
     * 校验列表数据是否相同
     *
     * @param beans
     * @return true for same, false for different
     */
    public synchronized boolean checkDatasAdd(List<CrgecentTrainBean> beans) {
        LogTool.d(TAG, "checkDatasAdd");
        if (beans == null || beans.size() <= 0) {
            LogTool.d(TAG, "checkDatasAdd beans == null || beans.size() <= 0");
            return false;
        }
        if (trainBeans == null || trainBeans.size() <= 0) {
            LogTool.d(TAG, "trainBeans == null || trainBeans.size() <= 0");
            return true;
        }
        try {
            if (trainBeans.size() == beans.size()) {
                if (trainBeans.containsAll(beans)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, "checkDatasAdd err : " + e);
            return false;
        }

        return false;
    }

    /**
     * 清空本地数据
     */
    public synchronized void clear() {
        if (trainBeans != null) {
            trainBeans.clear();
        }
        String json = GsonTool.toJson(trainBeans);
        KVStorageManager.getKVStorage(CRGE_DATA_KEY).putString(TRAIN_DATA_KEY, json);
    }

    /**
     * 查询本地列表是否有某条数据，如果有就删除
     *
     * @param recognizeId
     */
    public synchronized void deleteData(String recognizeId) {
        LogTool.d(TAG, "deleteData id: " + recognizeId);
        if (trainBeans == null || trainBeans.size() == 0 || TextUtils.isEmpty(recognizeId)) {
            LogTool.w(TAG, "deleteData trainBeans is empty");
            return;
        }

        deletedCardIds.add(recognizeId);
        String json = GsonTool.toJson(deletedCardIds);
        KVStorageManager.getKVStorage(CRGE_DATA_KEY).putString(TRAIN_DELETE_DATA_KEY, json);

        CrgecentTrainBean t = null;
        for (CrgecentTrainBean bean : trainBeans) {
            if (TextUtils.equals(bean.recognizeId, recognizeId)) {
                t = bean;
                break;
            }
        }

        if (t == null) {
            LogTool.w(TAG, "deleteData target is null");
            return;
        }

        // The list is persisted after removal, then the removed bean is passed to
        // RailwayDataSendLogic.deleteTrainData.
        trainBeans.remove(t);
        String json1 = GsonTool.toJson(trainBeans);
        KVStorageManager.getKVStorage(CRGE_DATA_KEY).putString(TRAIN_DATA_KEY, json1);
        // 上传点击删除卡包列车卡数据
        RailwayDataSendLogic.deleteTrainData(t);

        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.w(TAG, "deleteData businessWrapper is null");
            return;
        }
        // Views are built on the main thread from the list as it is when the runnable runs, not as
        // it was at removal.
        List<Map<String, RailwayUiView>> views = new ArrayList<>();
        // 在主线程重新生成并刷新视图
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                businessWrapper.sortData(trainBeans);

                // With an empty list the views list stays empty and processViews still receives
                // it.
                if (trainBeans.size() > 0) {
                    for (CrgecentTrainBean trainBean : trainBeans) {
                        Map<String, RailwayUiView> generateView = businessWrapper.generateView(trainBean);
                        views.add(generateView);
                    }
                }

                businessWrapper.processViews(views);
            }
        });
    }

    /**
     * 返回是否绑定铁路卡
     *
     * @return
     */
    public boolean getBindValue() {
        return SharedPreferencesStorage.getBindResult(mContext, CRGT_BIND_RESULT);
    }

    /**
     * 返回未过期的token
     *
     * @return
     */
    public synchronized String getCrgToken() {
        if (tokenDeadline == 0) {
            tokenDeadline = getTokenDeadline();
        }
        if (TextUtils.isEmpty(token)) {
            token = getToken();
        }
        String retToken = null;
        if (tokenDeadline > System.currentTimeMillis()) {
            retToken = token;
        }

        LogTool.d(TAG, "getCrgToken");
        return retToken;
    }

    /**
     * 根据ID查询本地列表是否有某条数据，如果有就返回
     *
     * @param id
     */
    public CrgecentTrainBean getData(String id) {
        if (trainBeans != null && trainBeans.size() > 0) {
            for (CrgecentTrainBean trainBean : trainBeans) {
                if (TextUtils.equals(id, trainBean.recognizeId)) {
                    return trainBean;
                }
            }
        }
        return null;
    }

    /**
     * One value for all SuperX-deleted cards, written by updateSuperXDeleteData.
     */
    public String getSuperXDeleteDataNotificationType() {
        LogTool.d(TAG, "getSuperXDeleteDataNotificationType");
        return KVStorageManager.getKVStorage(CRGE_DATA_KEY).getString(SUPERX_DELETE_TRAIN_NOTIFICATION_TYPE);
    }

    /**
     * Refreshes crgtHasBind from SharedPreferences first, then needs all five flags true; the
     * SuperX switch flags are not part of this check.
     */
    public boolean isCrgtAvailable() {
        crgtHasBind = getBindValue();
        LogTool.d(TAG, "isAssistantOn：" + isAssistantOn +
                "isAssistantOn：" + isAssistantOn +
                "isAssistantTrainOn：" + isAssistantTrainOn +
                "isCrgtEnabled：" + isCrgtEnabled +
                "isVivoLogin：" + isVivoLogin +
                "crgtHasBind：" + crgtHasBind);
        return isAssistantOn && isAssistantTrainOn && isCrgtEnabled && isVivoLogin && crgtHasBind;
    }

    /**
     * 判断是否绑定铁路卡
     *
     * @return
     */
    public synchronized boolean isRailwayBind() {
        LogTool.d(TAG, "isRailwayBound : " + crgtHasBind);
        if (!crgtHasBind) {
            crgtHasBind = getBindValue();
        }
        return crgtHasBind;
    }

    /**
     * 判断铁路卡开关是否打开
     *
     * @return
     */
    public synchronized boolean isRailwayEnabled() {
        LogTool.d(TAG, "isRailwayEnabled : " + isCrgtEnabled);
        return isCrgtEnabled;
    }


    /**
     * 判断该卡片是否在SuperX删除列表中
     *
     * @param bean
     * @return
     */
    public synchronized boolean isSuperXNotificationDelete(CrgecentTrainBean bean) {
        LogTool.d(TAG, "isSuperXNotificationDelete");
        if (bean == null) {
            LogTool.d(TAG, "isSuperXNotificationDelete:bean == null");
            return false;
        }
        if (mSuperXDeleteTrainCardIds == null || mSuperXDeleteTrainCardIds.size() == 0) {
            LogTool.d(TAG, "isSuperXNotificationDelete:mSuperXDeleteTrainCardIds == null");
            return false;
        }
        for (String cardId : mSuperXDeleteTrainCardIds) {
            LogTool.d(TAG, "isSuperXNotificationDelete bean.recognizeId" + bean.recognizeId);
            LogTool.d(TAG, "isSuperXNotificationDelete cardId" + cardId);
            if (TextUtils.equals(cardId, bean.recognizeId)) {
                LogTool.d(TAG, "isSuperXNotificationDelete equal");
                return true;

            }
        }
        return false;
    }

    /**
     * 返回本地保存的所有数据
     *
     * @return
     */
    public synchronized List<CrgecentTrainBean> queryAllDatas() {
        LogTool.d(TAG, "queryAllDatas");
        String json = KVStorageManager.getKVStorage(CRGE_DATA_KEY).getString(TRAIN_DATA_KEY);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<ArrayList<CrgecentTrainBean>>() {}.getType();
            List<CrgecentTrainBean> oldData = (List<CrgecentTrainBean>) GsonTool.fromJson(json, type);
            if (oldData != null) {
                LogTool.d(TAG, "queryAllDatas is not null");
                trainBeans.clear();
                trainBeans.addAll(oldData);
            }
        }
        return trainBeans;
    }

    /**
     * 记录绑定结果
     *
     * @param bindState
     */
    public void saveBindValue(boolean bindState) {
        LogTool.d(TAG, "bindState : " + bindState);
        SharedPreferencesStorage.putBindResult(mContext, CRGT_BIND_RESULT, bindState);
    }

    /**
     * 用传入的车票数据替换本地列表数据
     *
     * @param beans 车票数据
     */
    public synchronized List<CrgecentTrainBean> updateAllDatas(List<CrgecentTrainBean> beans) {
        LogTool.d(TAG, "updateAllDatas");

        trainBeans.clear();
        if (beans != null && beans.size() > 0) {
            for (CrgecentTrainBean bean : beans) {
                LogTool.d(TAG, "updateAllDatas bean size ");
                if (!TrainBeanUtils.isValidTrain(bean)) {
                    LogTool.d(TAG, "not valid trainBean ");
                    continue;
                }
                // 被用户删除的不进行添加
                if (deletedCardIds.contains(bean.recognizeId)) {
                    LogTool.d(TAG, "has deleted, not add: " + bean.recognizeId);
                    continue;
                }
                long disappearTime = TrainTicketHelper.getTrainSuperXRemoveTime(bean);
                LogTool.d(TAG, "disappearTime: " + disappearTime);
                // Example: a removal time equal to now is already skipped because the test is <=,
                // not <.
                if (disappearTime <= System.currentTimeMillis()) {
                    LogTool.d(TAG, "overdue card, not add: " + bean.recognizeId);
                    continue;
                }
                updateTrainBeanNotificationType(bean);
                DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                ICrgtDevAbility devAbility = wrapper == null ? null : wrapper.getDevAbility();
                if (devAbility != null) {
                    bean.version = devAbility.queryUIVersion();
                }
                trainBeans.add(bean);
                LogTool.d(TAG, "updateAllDatas add data: " + bean.recognizeId);
            }
        }
        LogTool.d(TAG, "updateAllDatas trainBeans size: " + trainBeans.size());

        String json = GsonTool.toJson(trainBeans);
        KVStorageManager.getKVStorage(CRGE_DATA_KEY).putString(TRAIN_DATA_KEY, json);

        return trainBeans;
    }

    /**
     * 更新业务状态
     *
     * @param name  业务名称
     * @param state 业务是否可用
     */
    public void updateBusinessState(String name, boolean state) {
        LogTool.d(TAG, "updateBusinessState businessName : " + name + " value : " + state);
        // Unknown names fall through and change nothing; a null name throws NullPointerException,
        // as a switch on a null String does.
        switch (name) {
            case EVENT_ASSISTANT_SWITCH:
                isAssistantOn = state;
                break;
            case EVENT_TRAIN_SWITCH:
                isAssistantTrainOn = state;
                break;
            case EVENT_CORE_SWITCH:
                isSuperXOn = state;
                break;
            case EVENT_CORE_TRAIN_SWITCH:
                isSuperXTrainOn = state;
                break;
            case EVENT_CRGT_ENABLED:
                isCrgtEnabled = state;
                break;
            case EVENT_VIVO_ACCOUNT_STATE:
                isVivoLogin = state;
                break;
        }
    }

    /**
     * 更新token
     *
     * @param token
     */
    public synchronized void updateCrgToken(String token) {
        LogTool.d(TAG, "updateCrgToken");
        this.token = token;
    }

    /**
     * 更新token过期时间
     *
     * @param updateDeadline
     */
    public synchronized void updateCrgTokenDeadline(long updateDeadline) {
        LogTool.d(TAG, "updateCrgTokenDeadline updateDeadline:" + updateDeadline);
        // A value of 0 or less makes getCrgToken return null, and 0 also makes it reload the
        // deadline from storage.
        tokenDeadline = updateDeadline;
    }


    /**
     * 本地更新某个id的列表数据
     *
     * @param bean
     */
    public synchronized void updateData(CrgecentTrainBean bean) {
        if (bean == null) return;

        CrgecentTrainBean t = null;
        for (CrgecentTrainBean trainBean : trainBeans) {
            if (TextUtils.equals(trainBean.recognizeId, bean.recognizeId)) {
                t = trainBean;
                break;
            }
        }
        if (t == null) {
            return;
        }

        trainBeans.remove(t);
        trainBeans.add(bean);

        String json = GsonTool.toJson(trainBeans);
        KVStorageManager.getKVStorage(CRGE_DATA_KEY).putString(TRAIN_DATA_KEY, json);
    }


    /**
     * 更新铁路卡绑定状态
     *
     * @param isBind
     */
    public synchronized void updateRailwayBound(boolean isBind) {
        LogTool.d(TAG, "updateRailwayBound" + isBind);
        crgtHasBind = isBind;
    }

    /**
     * Empty IDs are ignored; the same ID may be added twice. The bean's current notification type
     * is recorded only when the card is in the local list. It is stored under one key, so each
     * deletion replaces the value from the previous one.
     */
    public synchronized void updateSuperXDeleteData(String cardId) {
        LogTool.d(TAG, "updateSuperXDeleteData");
        if (TextUtils.isEmpty(cardId)) {
            LogTool.d(TAG, "updateSuperXDeleteData cardId is empty");
            return;
        }
        mSuperXDeleteTrainCardIds.add(cardId);
        // 记录删除时该卡片的通知类型
        CrgecentTrainBean trainBean = getData(cardId);
        String json = GsonTool.toJson(mSuperXDeleteTrainCardIds);
        KVStorageManager.getKVStorage(CRGE_DATA_KEY).putString(TRAIN_SUPERX_DELETE_DATA_KEY, json);
        if (trainBean != null) {
            KVStorageManager.getKVStorage(CRGE_DATA_KEY).putString(SUPERX_DELETE_TRAIN_NOTIFICATION_TYPE, trainBean.notificationType);
        }
    }

}
