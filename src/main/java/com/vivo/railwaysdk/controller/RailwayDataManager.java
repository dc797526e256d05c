/*
 * Keeps the in-memory list of railway trip cards together with local switch and binding flags, and
 * mirrors the card list and two id lists as JSON in the "train_12306_data" key-value store. The
 * constructor reads the switch flags from the assistant business wrapper, initialises storage and
 * restores all three lists. After that, updateAllDatas is the main ingest path: it filters
 * incoming beans against deleted ids, cancellation status and expiry, assigns a notification type,
 * replaces any card with the same recognizeId and persists. Deleting a card records its id so
 * later updates for it are refused, then pushes the remaining cards to the send logic and to the
 * UI on the main thread. Dismissing a card's notification stores a key built from its id and
 * notification type, and updateNotificationType checks that key to keep the notification cleared.
 */
package com.vivo.railwaysdk.controller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.reflect.TypeToken;
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.storage.KVStorageManager;
import com.vivo.railwaysdk.business.data.storage.SharedPreferencesStorage;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * 数据管理器
 */
class RailwayDataManager {

    /**
     * Application context used for the shared-preferences bind flags and for
     * KVStorageManager.init.
     */
    public Context mContext;
    /**
     * Cached trip cards; whenever this class changes them, the whole list is written as JSON under
     * "trainData".
     */
    public List<ChinaRailwayBean> trainBeans;
    /**
     * recognizeIds the user deleted; updateAllDatas refuses beans whose id is here, and the list
     * is persisted under "deleteTrainCardData" so the block survives restarts.
     */
    public List<String> deletedCardIds;
    public RailwayDataSendLogic sendLogic;
    /**
     * Keys from TrainTicketHelper.getDeleteSuperKey for notifications the user dismissed,
     * persisted under "deletesuperxtrainData"; a bean whose current key is listed here gets no
     * notification type.
     */
    public List<String> superXDeleteIds;

    public ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();

    // 局部开关状态
    public boolean assistantOn = false;
    public boolean trainOn = false;
    public boolean coreOn = false;
    public boolean coreTrainOn = false;
    /**
     * Defaults to true, so if the wrapper or its ability is missing at construction, this is the
     * only flag that reports on.
     */
    public boolean enabled12306 = true;
    public boolean vivoLoggedIn = false;
    public boolean railwayBound = false;

    /**
     * Order matters: initBusinessState touches only flags and shared preferences, then storage is
     * initialised and the three lists are created before restoreLocalData adds stored data into
     * them; calling restoreLocalData earlier would hit null lists.
     */
    public RailwayDataManager(Context context) {
        this.mContext = context;
        initBusinessState();
        KVStorageManager.init(mContext);
        trainBeans = new CopyOnWriteArrayList<>();
        deletedCardIds = new CopyOnWriteArrayList<>();
        sendLogic = new RailwayDataSendLogic();
        superXDeleteIds = new CopyOnWriteArrayList<>();
        restoreLocalData();
    }

    /**
     * Replaces an existing card that has the same recognizeId with the given bean and persists the
     * list; a bean with an unknown id is ignored rather than added. The replacement is appended at
     * the end, so list order is not kept.
     */
    public synchronized void updateTrainBean(ChinaRailwayBean chinaTrainBean) {
        if (chinaTrainBean == null) {
            return;
        }
        ChinaRailwayBean target = null;
        for (ChinaRailwayBean railwayBean : trainBeans) {
            if (TextUtils.equals(railwayBean.recognizeId, chinaTrainBean.recognizeId)) {
                target = railwayBean;
                break;
            }
        }
        if (target == null) {
            return;
        }
        trainBeans.remove(target);
        trainBeans.add(chinaTrainBean);
        String trainDatas = GsonTool.toJson(trainBeans);
        KVStorageManager.getKVStorage("train_12306_data").putString("trainData", trainDatas);
    }

    /**
     * 更新12306绑定状态
     */
    public synchronized void updateRailwayBound(boolean isBind) {
        LogTool.d("RailwayDataManager", "updateRailwayBound" + isBind);
        railwayBound = isBind;
    }

    /**
     * Drops every dismissal key for the bean's recognizeId and persists the rest, so a deleted or
     * cancelled card leaves no stale keys behind. Called from deleteData and from the cancellation
     * path of updateAllDatas.
     */
    public synchronized void removeSuperXDeleteBean(ChinaRailwayBean mTrainBean) {
        if (mTrainBean == null) {
            LogTool.d("RailwayDataManager", "updateSuperXDeleteData bean is null");
            return;
        }
        List<String> ids = new ArrayList<>();
        for (String id : superXDeleteIds) {
            // Keys end with "_" and the recognizeId, so every stored key made for this recognizeId
            // is dropped, whatever notification type it was made with.
            if (!id.endsWith("_" + mTrainBean.recognizeId)) {
                ids.add(id);
            }
        }
        superXDeleteIds = ids;
        String superXDeleteDatas = GsonTool.toJson(superXDeleteIds);
        KVStorageManager.getKVStorage("train_12306_data").putString("deletesuperxtrainData", superXDeleteDatas);
    }

    /**
     * Records the dismissal of the card's current notification: the key is built from recognizeId
     * and the current notificationType, and isSuperXNotificationDeleted rebuilds it the same way
     * from a bean's type at check time. Repeat calls append the same key again; a lookup needs
     * only one match.
     */
    public synchronized void markSuperXDeleted(String recognizeId) {
        LogTool.d("RailwayDataManager", "updateSuperXDeleteData");
        if (TextUtils.isEmpty(recognizeId)) {
            LogTool.d("RailwayDataManager", "updateSuperXDeleteData cardId is empty");
            return;
        }
        ChinaRailwayBean mTrainBean;
        mTrainBean = findBeanById(recognizeId);
        if (mTrainBean == null) {
            LogTool.d("RailwayDataManager", "updateSuperXDeleteData trainBean is null");
            return;
        }
        // If the helper yields no key, nothing is stored and the card keeps its notification type.
        String deleteSuperKey = TrainTicketHelper.getDeleteSuperKey(recognizeId, mTrainBean.notificationType);
        if (TextUtils.isEmpty(deleteSuperKey)) {
            LogTool.d("RailwayDataManager", "deleteSuperKey is null");
            return;
        }
        superXDeleteIds.add(deleteSuperKey);
        String superXDeleteDatas = GsonTool.toJson(superXDeleteIds);
        KVStorageManager.getKVStorage("train_12306_data").putString("deletesuperxtrainData", superXDeleteDatas);
        // The bean is the list's own element (from findBeanById), so clearing its type changes the
        // cached card directly; the removeAll/add below then moves it to the end of the list and
        // persists.
        mTrainBean.notificationType = null;
        List<ChinaRailwayBean> temp = new ArrayList<>();
        for (ChinaRailwayBean railwayBean : trainBeans) {
            if (TextUtils.equals(mTrainBean.recognizeId, railwayBean.recognizeId)) {
                temp.add(railwayBean);
            }
        }
        trainBeans.removeAll(temp);
        trainBeans.add(mTrainBean);
        updateCacheData(trainBeans);
    }

    /**
     * Chooses a card's notification from its status and the time left before departure, then
     * clears it again if the user dismissed that notification. Precedence: a buy-ticket status
     * more than 72 h out wins first; then the explicit statuses 05, 10, 11, 04, 06 and 07, in that
     * order; then the time windows.
     */
    public final void updateNotificationType(final ChinaRailwayBean trainBean) {
        LogTool.d("RailwayDataManager", "updateTrainBeanNotificationType ");
        // Example: with depTime 30 h ahead, remainingTime is 108,000,000 ms. That is above 24 h
        // (86,400,000) and at most 72 h (259,200,000), so a card with no matching status gets the
        // 72 h notification and start72Time is stamped.
        long remainingTime = trainBean.depTime - System.currentTimeMillis();
        long currentMillis = System.currentTimeMillis();
        // Reset first so any case that matches nothing leaves the type null; a buy-ticket status
        // within 72 h falls past the status checks into the time windows.
        trainBean.notificationType = null;
        if (isBuyTicketStatus(trainBean) && remainingTime > HOUR_TO_MILL * 72) {
            trainBean.notificationType = "china_railway_buy_ticket_notification";
        } else {
            if (TextUtils.equals(trainBean.statusCode, "Train_05_00")) {
                trainBean.notificationType = "china_railway_3h_notification";
            } else {
                if (TextUtils.equals(trainBean.statusCode, "Train_10_00")) {
                    trainBean.notificationType = "china_railway_start_train_notification";
                } else {
                    if (TextUtils.equals(trainBean.statusCode, "Train_11_00")) {
                        trainBean.notificationType = "china_railway_end_train_notification";
                    } else {
                        if (TextUtils.equals(trainBean.statusCode, "Train_04_00")) {
                            trainBean.notificationType = "china_railway_refund_notification";
                        } else {
                            if (TextUtils.equals(trainBean.statusCode, "Train_06_00")) {
                                trainBean.notificationType = "china_railway_delay_notification";
                            } else {
                                if (TextUtils.equals(trainBean.statusCode, "Train_07_00")) {
                                    trainBean.notificationType = "china_railway_checkpoint_change";
                                } else {
                                    // Each window includes its upper bound: exactly 24 h left
                                    // counts as 24 h, exactly 3 h as 3 h, and exactly 15 min
                                    // (900,000 ms) as check-in overdue.
                                    if (remainingTime > HOUR_TO_MILL * 24 && remainingTime <= HOUR_TO_MILL * 72) {
                                        trainBean.notificationType = "china_railway_72h_notification";
                                        trainBean.start72Time = System.currentTimeMillis();
                                    } else if (remainingTime > HOUR_TO_MILL * 3 && remainingTime <= HOUR_TO_MILL * 24) {
                                        trainBean.notificationType = "china_railway_24h_notification";
                                        trainBean.start24Time = System.currentTimeMillis();
                                    } else if (remainingTime > 15 * 60 * 1000 && remainingTime <= HOUR_TO_MILL * 3) {
                                        trainBean.notificationType = "china_railway_3h_notification";
                                    } else if (remainingTime > 0 && remainingTime <= 15 * 60 * 1000) {
                                        trainBean.notificationType = "china_railway_check_in_overdue_notification";
                                    } else if (currentMillis > trainBean.arrTime) {
                                        trainBean.notificationType = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The dismissal check uses the type just chosen, so a dismissed notification stays cleared
        // only while the card's status and timing still map to that same type.
        boolean isDelete = isSuperXNotificationDeleted(trainBean);
        if (isDelete) {
            LogTool.d("RailwayDataManager", "updateTrainBeanNotificationType isSuperXNotificationDelete");
            trainBean.notificationType = null;
            return;
        }
        LogTool.d("RailwayDataManager", "updateTrainBeanNotificationType notificationType:" + trainBean.notificationType);
    }

    /**
     * Milliseconds per hour, 3,600,000; the largest product used, 72 h = 259,200,000, stays within
     * int range before being compared with long values.
     */
    static final int HOUR_TO_MILL = 60 * 60 * 1000;

    /**
     * Returns true when the incoming list is non-empty and either the cache is empty, or both
     * lists have the same size and the cache contains every incoming bean by the bean's equals.
     * Returns false for a null or empty input, for any difference, or if the comparison throws.
     * The parameter shadows the field, hence the explicit this. qualifiers.
     */
    public synchronized boolean checkDatasAdd(List<ChinaRailwayBean> trainBeans) {
        LogTool.d("RailwayDataManager", "checkDatasAdd");
        if (trainBeans == null || trainBeans.size() <= 0) {
            LogTool.d("RailwayDataManager", "checkDatasAdd beans == null || beans.size() <= 0");
            return false;
        }
        if (this.trainBeans == null || this.trainBeans.size() <= 0) {
            LogTool.d("RailwayDataManager", "trainBeans == null || trainBeans.size() <= 0");
            return true;
        }
        try {
            if (this.trainBeans.size() == trainBeans.size() && this.trainBeans.containsAll(trainBeans)) {
                return true;
            }
        } catch (Exception e) {
            LogTool.e("RailwayDataManager", "checkDatasAdd err : " + e);
        }
        return false;
    }

    /**
     * Empties the cache and writes an empty JSON list; the deleted-id and dismissal lists are left
     * untouched.
     */
    public synchronized void clearAllData() {
        if (trainBeans != null) {
            trainBeans.clear();
        }
        String trainDatas = GsonTool.toJson(trainBeans);
        KVStorageManager.getKVStorage("train_12306_data").putString("trainData", trainDatas);
    }

    /**
     * The id is blocked and persisted before the search, so even an id not present in the cache
     * will be refused by later updateAllDatas calls. An empty cache or an empty id returns before
     * anything is blocked.
     */
    public synchronized void deleteData(String cardId) {
        LogTool.d("RailwayDataManager", "deleteData id: " + cardId);
        if (trainBeans == null || trainBeans.size() == 0 || TextUtils.isEmpty(cardId)) {
            LogTool.d("RailwayDataManager", "deleteData trainBeans is empty");
            return;
        }
        deletedCardIds.add(cardId); // 保存被删除的数据
        String deleteDatas = GsonTool.toJson(deletedCardIds);
        KVStorageManager.getKVStorage("train_12306_data").putString("deleteTrainCardData", deleteDatas);
        // 移除并更新本地存储
        ChinaRailwayBean target = null;
        for (ChinaRailwayBean railwayBean : trainBeans) {
            if (TextUtils.equals(railwayBean.recognizeId, cardId)) {
                target = railwayBean;
                break;
            }
        }
        if (target == null) {
            LogTool.d("RailwayDataManager", "deleteData target is null");
            return;
        }
        // Persists the list, tells the send logic about the removal and drops the card's dismissal
        // keys; the UI refresh below runs only when the assistant wrapper exists.
        trainBeans.remove(target);
        updateCacheData(trainBeans);
        RailwayDataSendLogic.deleteTrainData(target); // 底层通知删除
        removeSuperXDeleteBean(target);
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.d("RailwayDataManager", "deleteData businessWrapper is null");
            return;
        }
        // The remaining cards are sent even when the list is now empty.
        RailwayDataSendLogic.sendTrainDatas(trainBeans);
        // 通知UI或平台删除
        List<Map<String, ChinaRailwayUiView>> viewsList = new ArrayList<>();
        // 创建一个Handler实例，并指定使用主线程的Looper
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        // 构建要执行的任务
        Runnable task = new Runnable() {
            // View generation and dispatch run on the main looper. The task reads the trainBeans
            // field when it runs, after this method has returned and released the lock, so it
            // reflects any changes made in between.
            @Override
            public void run() {
                // 这里放置需要在主线程执行的代码
                businessWrapper.sortData(trainBeans);
                if (trainBeans.size() > 0) {
                    for (ChinaRailwayBean railwayBean : trainBeans) {
                        Map<String, ChinaRailwayUiView> uiMap = businessWrapper.generateViews(railwayBean);
                        viewsList.add(uiMap);
                    }
                }
                // An empty view list is still dispatched when no cards remain.
                businessWrapper.dispatchViews(viewsList);
            }
        };

        // 使用Handler发送任务到主线程执行
        mainThreadHandler.post(task);
    }

    /**
     * Auth codes are stored per open id under "key_auth_code_" plus that id; an empty id returns
     * null without reading storage.
     */
    public synchronized String getAuthCode(String vivoOpenId) {
        if (TextUtils.isEmpty(vivoOpenId)) {
            LogTool.d("updateAuthCode", "openid is empty");
            return null;
        }
        return KVStorageManager.getKVStorage("train_12306_data").getString("key_auth_code_" + vivoOpenId);
    }

    /**
     * Reads the stored bind result from shared preferences under "railway_12306_bind_result".
     */
    public boolean readBindResult() {
        return SharedPreferencesStorage.getBindResult(mContext, "railway_12306_bind_result");
    }

    /**
     * Linear search returning the first card with an equal recognizeId, or null; the result is the
     * cached instance, so changes to it affect the cache.
     */
    public ChinaRailwayBean findBeanById(String cardId) {
        if (trainBeans != null && trainBeans.size() > 0) {
            for (ChinaRailwayBean bean : trainBeans) {
                if (TextUtils.equals(cardId, bean.recognizeId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Matches on all five of train number, departure and arrival station, and departure and
     * arrival time; a card that differs in any one is not found. Returns the first match or null.
     */
    public ChinaRailwayBean findBean(String trainNo, String depStation, String arrStation, long depTime, long arrTime) {
        // 1. 查找已存在的相同 trainNo 和 depTime 的数据
        if (trainBeans != null && trainBeans.size() > 0) {
            for (ChinaRailwayBean bean : trainBeans) {
                if (TextUtils.equals(trainNo, bean.trainNo) && TextUtils.equals(depStation, bean.depStation) && TextUtils.equals(arrStation, bean.arrStation) && depTime == bean.depTime && arrTime == bean.arrTime) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否绑定过12306账号
     */
    public boolean hasBoundOnce() {
        // In this class the flag is only ever written as true (by setBindState), and
        // removeBindValue does not clear it.
        return SharedPreferencesStorage.getBindResult(mContext, "railway_12306_is_has_been_bound_once_before");
    }

    /**
     * 判断是否绑定缓存
     */
    public boolean hasBindCache() {
        // Reports whether any bind result has been stored, as opposed to what its value is.
        return SharedPreferencesStorage.hasBindCache(mContext, "railway_12306_bind_result");
    }

    /**
     * 获取开关状态
     */
    public final void initBusinessState() {
        // 缓存开关开关状态
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        // If the wrapper or its ability is absent, the flags keep their field defaults:
        // enabled12306 stays true and the rest false.
        if (businessWrapper == null) {
            LogTool.d("RailwayDataManager", "init businessWrapper is null");
            return;
        }
        IChinaRailwayDevAbility iChinaRailwayDevAbility = businessWrapper.getDevAbility();
        if (iChinaRailwayDevAbility == null) {
            return;
        }
        assistantOn = iChinaRailwayDevAbility.queryBusinessState("event_assistant_switch");
        trainOn = iChinaRailwayDevAbility.queryBusinessState("event_train_switch");
        coreOn = iChinaRailwayDevAbility.queryBusinessState("event_core_switch");
        coreTrainOn = iChinaRailwayDevAbility.queryBusinessState("event_core_train_switch");
        enabled12306 = iChinaRailwayDevAbility.queryBusinessState("event_12306_enabled");
        vivoLoggedIn = iChinaRailwayDevAbility.queryBusinessState("event_vivo_account_state");
        // The bind flag is loaded only for a logged-in account; otherwise railwayBound stays false
        // until isRailwayBound or isAllEnabled reads it.
        if (vivoLoggedIn) {
            railwayBound = readBindResult();
            LogTool.d("RailwayDataManager", "railwayHasBind : " + railwayBound);
        }
    }

    public synchronized boolean isBoundOnceBefore() {
        return hasBoundOnce();
    }

    /**
     * Statuses 01, 02 and 03 count as buy-ticket states; only these enable the buy-ticket
     * notification branch.
     */
    public boolean isBuyTicketStatus(ChinaRailwayBean mTrainBean) {
        return TextUtils.equals(mTrainBean.statusCode, "Train_01_00") || TextUtils.equals(mTrainBean.statusCode, "Train_02_00") || TextUtils.equals(mTrainBean.statusCode, "Train_03_00");
    }

    /**
     * Re-reads the bind flag on every call. When the 12306, assistant and train switches and the
     * binding are all on but the login flag is false, it queries the login state from the ability
     * once, returning false if the wrapper or ability is missing. coreOn and coreTrainOn play no
     * part in the result.
     */
    public boolean isAllEnabled() {
        railwayBound = readBindResult();
        LogTool.d("RailwayDataManager", "isAssistantOn：" + assistantOn + "isAssistantOn：" + assistantOn + "isAssistantTrainOn：" + trainOn + "is12306Enabled：" + enabled12306 + "isVivoLogin：" + vivoLoggedIn + "railwayHasBind：" + railwayBound);
        if (enabled12306 && assistantOn && trainOn && railwayBound) {
            if (vivoLoggedIn == false) {
                DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (businessWrapper == null) {
                    return false;
                }
                IChinaRailwayDevAbility iChinaRailwayDevAbility = businessWrapper.getDevAbility();
                if (iChinaRailwayDevAbility == null) {
                    return false;
                }
                vivoLoggedIn = iChinaRailwayDevAbility.queryBusinessState("event_vivo_account_state");
            }
        }
        return assistantOn && trainOn && enabled12306 && vivoLoggedIn && railwayBound;
    }


    /**
     * A false value falls back to storage on each call, while a true value is kept until
     * updateRailwayBound or isAllEnabled sets it again.
     */
    public synchronized boolean isRailwayBound() {
        LogTool.d("RailwayDataManager", "isRailwayBound : " + railwayBound);
        if (!railwayBound) {
            // 降级方案，直接读取12306绑定状态
            railwayBound = readBindResult();
        }
        return railwayBound;
    }

    public synchronized boolean isChinaRailwayEnabled() {
        LogTool.d("RailwayDataManager", "isChinaRailwayEnabled : " + enabled12306);
        return enabled12306;
    }

    /**
     * Rebuilds the key from the bean's recognizeId and current notificationType and compares it
     * with every stored key; a null or empty store means nothing has been dismissed.
     */
    public synchronized boolean isSuperXNotificationDeleted(ChinaRailwayBean mTrainBean) {
        LogTool.d("RailwayDataManager", "isSuperXNotificationDelete bean.recognizeId" + mTrainBean.recognizeId);
        if (superXDeleteIds == null || superXDeleteIds.size() == 0) {
            LogTool.d("RailwayDataManager", "isSuperXNotificationDelete:mSuperXDeleteTrainCardIds == null");
            return false;
        } else {
            for (String cardId : superXDeleteIds) {
                LogTool.d("RailwayDataManager", "isSuperXNotificationDelete cardId" + cardId);
                if (TextUtils.equals(cardId, TrainTicketHelper.getDeleteSuperKey(mTrainBean.recognizeId, mTrainBean.notificationType))) {
                    LogTool.d("RailwayDataManager", "isSuperXNotificationDelete equal");
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the live cached list itself, so callers see later changes. Storage is read only when
     * the list is empty, and only cards whose TrainTicketHelper.getTrainSuperXRemoveTime is still
     * in the future are kept. For example, a stored card whose removal time was one minute ago is
     * skipped.
     */
    public synchronized List<ChinaRailwayBean> queryAllDatas() {
        LogTool.d("RailwayDataManager", "queryAllDatas");
        if (trainBeans == null) {
            trainBeans = new CopyOnWriteArrayList<>();
        }
        if (!trainBeans.isEmpty()) {
            LogTool.d("RailwayDataManager", "queryAllDatas cache data");
            return trainBeans;
        }
        String oldJson = KVStorageManager.getKVStorage("train_12306_data").getString("trainData");
        if (!TextUtils.isEmpty(oldJson)) {
            Type listTypeToken = new TypeToken<ArrayList<ChinaRailwayBean>>() {
            }.getType();
            ArrayList<ChinaRailwayBean> oldData = GsonTool.fromJson(oldJson, listTypeToken);
            if (oldData != null) {
                LogTool.d("RailwayDataManager", "queryAllDatas is not null");
                ArrayList<ChinaRailwayBean> validTrains = new ArrayList<>();
                for (ChinaRailwayBean bean : oldData) {
                    long arrivalTime = TrainTicketHelper.getTrainSuperXRemoveTime(bean);
                    if (arrivalTime > System.currentTimeMillis()) {
                        validTrains.add(bean);
                    }
                }
                // The filtered result replaces the cache, but storage is not rewritten here, so
                // expired cards stay stored until the next persist.
                trainBeans.clear();
                trainBeans.addAll(validTrains);
            }
        }
        return trainBeans;
    }

    /**
     * Removes only the current bind result; the bound-once flag stays.
     */
    public void removeBindValue() {
        LogTool.d("RailwayDataManager", "removeBindValue");
        SharedPreferencesStorage.removeBindResult(mContext, "railway_12306_bind_result");
    }

    /**
     * 恢复本地数据
     */
    public final void restoreLocalData() {
        // Loads all three lists from storage without the expiry filter used by queryAllDatas. It
        // adds to the lists rather than replacing them, which suits the freshly created lists in
        // the constructor; an empty entry or a null parse result leaves its list unchanged.
        String oldJson = KVStorageManager.getKVStorage("train_12306_data").getString("trainData");
        LogTool.d("RailwayDataManager", "restoreDatas local data");
        if (!TextUtils.isEmpty(oldJson)) {
            Type listTypeToken = new TypeToken<ArrayList<ChinaRailwayBean>>() {
            }.getType();
            ArrayList<ChinaRailwayBean> oldData = GsonTool.fromJson(oldJson, listTypeToken);
            if (oldData != null) {
                LogTool.d("RailwayDataManager", "oldData is not null");
                trainBeans.addAll(oldData);
            }
        }
        String oldDeleteJson = KVStorageManager.getKVStorage("train_12306_data").getString("deleteTrainCardData");
        LogTool.d("RailwayDataManager", "restoreDatas deleteData: " + oldDeleteJson);
        if (!TextUtils.isEmpty(oldDeleteJson)) {
            Type languageListTypeToken = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> oldDeleteDatas = GsonTool.fromJson(oldDeleteJson, languageListTypeToken);
            LogTool.d("RailwayDataManager", "restoreDatas oldDeleteDatas: " + oldDeleteDatas);
            if (oldDeleteDatas != null) {
                deletedCardIds.addAll(oldDeleteDatas);
            }
        }
        String oldDeleteSuperXJson = KVStorageManager.getKVStorage("train_12306_data").getString("deletesuperxtrainData");
        if (!TextUtils.isEmpty(oldDeleteSuperXJson)) {
            Type listTypeToken = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> oldSuperDeleteDatas = GsonTool.fromJson(oldDeleteSuperXJson, listTypeToken);
            LogTool.d("RailwayDataManager", "restoreDatas oldDeleteSuperXData: " + oldSuperDeleteDatas);
            if (oldSuperDeleteDatas != null) {
                superXDeleteIds.addAll(oldSuperDeleteDatas);
            }
        }
    }

    /**
     * Writes the bind result and, on the first bind, also sets the bound-once flag; unbinding
     * leaves that flag set. The railwayBound field is not updated here.
     */
    public void setBindState(boolean bindState) {
        LogTool.d("RailwayDataManager", "bindState : " + bindState);
        SharedPreferencesStorage.putBindResult(mContext, "railway_12306_bind_result", bindState);
        if (bindState && !hasBoundOnce()) {
            SharedPreferencesStorage.putBindResult(mContext, "railway_12306_is_has_been_bound_once_before", true);
        }
    }

    /**
     * Needs API 24 for the stream used in the cancellation path. Beans with no status, beans
     * failing TrainBeanUtils.isValidTrain and beans with a deleted id are ignored, and the list is
     * returned without persisting.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized List<ChinaRailwayBean> updateAllDatas(ChinaRailwayBean bean) {
        if (bean != null) {
            String statusCode = bean.statusCode;
            if (TextUtils.isEmpty(statusCode)) {
                return trainBeans;
            }
            if (!TrainBeanUtils.isValidTrain(bean)) {
                LogTool.d("RailwayDataManager", "not valid trainBean ");
                return trainBeans;
            }
            // 判断是否在被删除的列表里
            if (deletedCardIds.contains(bean.recognizeId)) {
                LogTool.d("RailwayDataManager", "has deleted, not add: " + bean.recognizeId); // 如果已删除，直接返回，不添加
                return trainBeans;
            }
            LogTool.d("RailwayDataManager", "updateAllDatas statusId:" + statusCode);
            // Status "Train_09_00" removes every card with this recognizeId, plus its dismissal
            // keys, instead of storing the bean.
            if (statusCode.equals("Train_09_00")) {
                List<ChinaRailwayBean> filteredList = trainBeans.stream().filter(trainObject -> !TextUtils.equals(bean.recognizeId, trainObject.recognizeId)).collect(Collectors.toList());
                trainBeans.clear();
                trainBeans.addAll(filteredList);
                LogTool.d("RailwayDataManager", "Filtered trainBeans: " + trainBeans.size() + " items remaining.");
                updateCacheData(trainBeans);
                removeSuperXDeleteBean(bean);
                return trainBeans;
            }
            // A card is refused when its removal time is now or earlier; only a strictly later
            // time passes.
            long disappearTime = TrainTicketHelper.getTrainSuperXRemoveTime(bean);
            LogTool.d("RailwayDataManager", "disappearTime: " + disappearTime);
            if (disappearTime <= System.currentTimeMillis()) {
                LogTool.d("RailwayDataManager", "overdue card, not add: "); // 如果已过期，直接返回，不添加
                return trainBeans;
            }
            // The type is assigned before insertion so the stored card carries it; all cards with
            // the same id are then replaced by this one, appended at the end.
            updateNotificationType(bean);
            List<ChinaRailwayBean> temp = new ArrayList<>();
            for (ChinaRailwayBean railwayBean : trainBeans) {
                if (TextUtils.equals(bean.recognizeId, railwayBean.recognizeId)) {
                    temp.add(railwayBean);
                }
            }
            trainBeans.removeAll(temp);
            trainBeans.add(bean);
        }
        // A null bean skips all checks and just rewrites the current list to storage.
        updateCacheData(trainBeans);
        return trainBeans;
    }

    /**
     * authCode is stored as given, including null or empty values.
     */
    public synchronized void updateAuthCode(String vivoOpenId, String authCode) {
        if (TextUtils.isEmpty(vivoOpenId)) {
            LogTool.d("updateAuthCode", "openid is empty");
            return;
        }
        KVStorageManager.getKVStorage("train_12306_data").putString("key_auth_code_" + vivoOpenId, authCode);
    }

    /**
     * Sets the flag named by businessName; unknown names are ignored, and the bind flag is not
     * handled here. A null name throws from the string switch.
     */
    public void updateBusinessState(String businessName, boolean enable) {
        LogTool.d("RailwayDataManager", "updateBusinessState businessName : " + businessName + " value : " + enable);
        // 局部开关关系
        switch (businessName) {
            case "event_vivo_account_state": {
                vivoLoggedIn = enable;
                break;
            }
            case "event_12306_enabled": {
                enabled12306 = enable;
                break;
            }
            case "event_train_switch": {
                trainOn = enable;
                break;
            }
            case "event_core_switch": {
                coreOn = enable;
                break;
            }
            case "event_core_train_switch": {
                coreTrainOn = enable;
                break;
            }
            case "event_assistant_switch": {
                assistantOn = enable;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 更新本地缓存
     */
    public final synchronized void updateCacheData(List<ChinaRailwayBean> trainBeans) {
        // 保存到本地存储
        String json = GsonTool.toJson(trainBeans);
        // Serialises the given list, which shadows the field; every caller here passes the field,
        // so storage mirrors the cache. The full JSON is also logged on each write.
        LogTool.d("RailwayDataManager", "updateCacheData: " + json);
        KVStorageManager.getKVStorage("train_12306_data").putString("trainData", json);
    }
}
