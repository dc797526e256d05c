/*
 * Compares the cards the phone records as installed with the config list a watch reports over BLE,
 * and sends a remove or update request for each AID so that the watch matches the phone. A public
 * trigger calls checkConfigListInforSend, which claims the shared checkStatus under lock and hands
 * the work to a pool thread. That thread gathers the phone's cards into phoneCards, asks the watch
 * for its list in up to three attempts, and compares the two in updateConfigItemsFromWatch. Each
 * card request blocks on syncControl until its callback records a result in aidCheckMarks. A full
 * success marks the check done and turns off the persisted check switch, while a failure reopens
 * it through openCheckConfig.
 */
package com.vivo.pay.base.ble.manager;

import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bean.MifareNetDataEvent;
import com.vivo.pay.base.bean.RequestNetDataEvent;
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.bean.BleParseDetail;
import com.vivo.pay.base.ble.bean.BleParserHciEvent;
import com.vivo.pay.base.ble.bean.CheckConfigListReq;
import com.vivo.pay.base.ble.bean.CheckConfigListRsp;
import com.vivo.pay.base.ble.bean.ConfigItem;
import com.vivo.pay.base.ble.bean.RemoveCardInfoRequest;
import com.vivo.pay.base.ble.bean.UpdateBuscardRequest;
import com.vivo.pay.base.ble.bean.UpdateMifareRequest;
import com.vivo.pay.base.ble.utils.FetchBusAndMifareCardInfoUtils;
import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.INfcBleClient;
import com.vivo.pay.base.blebiz.INfcBleRespCb;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.synclock.SynchronizedControl;
import com.vivo.wallet.common.threadpool.ThreadPool;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 检查手机卡和手表卡信息差异以及进行相应的更新操作的类
 */

public class CheckConfigInfoBle {

    //检查状态：200 可检查，202 检查中，201 检查完成
    private static volatile int checkStatus = 200;

    //哈希表，保存每个AID的检查结果
    private static Hashtable<String, Boolean> aidCheckMarks;

    //configlist检查回包中内容
    private static List<ConfigItem> configItems;

    //检查状态的锁
    private static final Object lock = new Object();

    //是否已获取到手机已安装的公交卡数据
    private static boolean busCardFetched = true;
    //是否已获取到手机已经安装的内置卡数据
    private static boolean mifareCardFetched = true;

    //ConfigList缓存失效,需要重新检查并更新
    private static volatile Boolean cacheInvalid = false;

    //NFC BLE client
    private static volatile INfcBleClient nfcBleClient = BleNfc.get().getNfcBleClient();

    //SendRequestManager
    private static volatile SendRequestManager requestManager = SendRequestManager.getInstance();

    //获取手机卡信息表
    private static Map<String, BleCardInfo> phoneCards = new HashMap<>();

    //控制同步的类
    private static SynchronizedControl syncControl = new SynchronizedControl(12 * 1000L);

    /**
     * Holds the check switch under "check_switch_status" and each card's Mifare status under
     * "CheckConfigInfoBle" followed by its aid.
     */
    private static VivoSharedPreferencesHelper prefs;

    //检测开关
    private static volatile Boolean checkSwitchOpen;

    static {
        // Registers 0x0a for the config-list request class and 0x8a for its response class; the
        // switch is then loaded from preferences, defaulting to TRUE when nothing is stored.
        BleNfc.get().registerCommand(0x0a, CheckConfigListReq.class);
        BleNfc.get().registerCommand(0x8a, CheckConfigListRsp.class);
        prefs = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        checkSwitchOpen = (Boolean)prefs.get("check_switch_status",Boolean.TRUE);
    }

    /**
     * 触发configlist信息检查和更新
     * @param mark
     */
    public static void checkWatchCardsUpdate(int mark) {
        // The callback posts RequestNetDataEvent(2) on both success and error. When the switch is
        // closed, the callback runs before this call returns, and the false result below posts
        // that event a second time.
        boolean inforSend = checkConfigListInforSend(mark, new SendRequestManager.RequestManagerCallback() {
            @Override
            public void onSuccess(int mark) {
                Logger.d("CheckConfigInfoBle", "check requestSucceed");
                EventBus.getDefault().post(new RequestNetDataEvent(2));
            }

            @Override
            public void onError(int errorCode) {
                Logger.d("CheckConfigInfoBle", "check error");
                EventBus.getDefault().post(new RequestNetDataEvent(2));
            }
        });
        Logger.d("CheckConfigInfoBle", "checkWatchCardsUpdate: inforSend " + inforSend);
        // A false result means either the switch was closed or another run holds checkStatus at a
        // value other than 200.
        if (inforSend) {
            //开始检查
            EventBus.getDefault().post(new RequestNetDataEvent(1));
        } else {
            EventBus.getDefault().post(new RequestNetDataEvent(2));
        }
    }
    /**
     * 触发内置卡情况下的检查
     * @param mark
     */
    public static void checkWatchCardsUpdateAtMifare(int mark){
        // The boolean result is ignored, so when another run is active nothing is posted.
        // Otherwise both outcomes store false under "extra.mifare.check.config.open" and post
        // MifareNetDataEvent(3); with the switch closed, this happens inside this call.
        checkConfigListInforSend(mark, new SendRequestManager.RequestManagerCallback() {
            @Override
            public void onSuccess(int mark) {
                Logger.d("CheckConfigInfoBle", "mifare check requestSucceed");
                // 内置卡检测完成
                prefs.put("extra.mifare.check.config.open", false);
                // 通知内置卡检测完成
                EventBus.getDefault().post(new MifareNetDataEvent(3));
            }

            @Override
            public void onError(int errorCode) {
                Logger.d("CheckConfigInfoBle", "mifare check error");
                // 内置卡检测完成
                prefs.put("extra.mifare.check.config.open", false);
                // 通知内置卡检测完成
                EventBus.getDefault().post(new MifareNetDataEvent(3));
            }
        });
    }

    /**
     * 发送configinfo请求
     * @param mark 状态码
     * @return boolean
     */
    public static boolean checkConfigListInforSend(final int mark,final SendRequestManager.RequestManagerCallback callback) {
        // With the switch off, the callback gets onSuccess(100) on the caller's thread and no
        // request is sent, yet the method returns false.
        if (!checkSwitchOpen) {
            //检测开关为关闭状态，不予检测，直接返回成功
            callback.onSuccess(100);
            return false;
        }
        // The test and the move to 202 happen together under lock, so only one caller starts a
        // run; later resets to 200 happen outside the lock and rely on the field being volatile.
        synchronized (lock) {
            if(checkStatus != 200){
                Logger.d("CheckConfigInfoBle", "checkConfigListInforSend: CHECK_STATUS = "+checkStatus);
                return false;
            }
            checkStatus = 202;
        }

        /**
         * 1、先检查configItems是否存在
         * 2、如果不存在，则请求并检查取回的结果
         */
        ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // An invalidated cache drops both configItems and the per-AID marks, so after
                // openCheckConfig the next run asks the watch again and re-checks every AID.
                if (configItems != null && cacheInvalid) {
                    if (aidCheckMarks != null) {
                        aidCheckMarks.clear();
                    }
                    cacheInvalid = false;
                    configItems = null;
                }
                // A still-valid cached list skips both the phone-card sync and the watch request;
                // marks kept from the earlier run let AIDs that already succeeded be skipped.
                if (configItems != null) {
                    updateConfigItemsFromWatch(callback);
                } else {
                    // Only an unknown mark makes the sync return false, which ends the run with
                    // onError(103) and status 200.
                    if(!syncInstalledBusAndMifareCardInfo(mark)){
                        Logger.d("CheckConfigInfoBle", "run: get error mark");
                        callback.onError(103);
                        checkStatus = 200;
                        return;
                    }
                    Random random = new Random();
                    // The random int is narrowed to its low 16 bits to form the sequence number of
                    // the request.
                    short seq = (short)random.nextInt();
                    Logger.d("CheckConfigInfoBle", "checkConfigListInforSend: seq = "+seq);
                    CheckConfigListReq checkConfigListReq = new CheckConfigListReq(seq);
                    // Starts at attempt 1; -1 stands for "no error yet" in the final log.
                    retryCheckConfigListInfo(checkConfigListReq, 1, -1, callback);
                }
            }
        });

        return true;
    }

    /**
     * 重试Configlist请求
     * @param checkConfigListReq
     */
    private static void retryCheckConfigListInfo(final CheckConfigListReq checkConfigListReq, final int nextTime, final int err, final SendRequestManager.RequestManagerCallback callback) {
        // With nextTime starting at 1, requests go out on attempts 1, 2 and 3. A third failure
        // calls back in with 4, which logs the last error code and reports onError(101).
        if (nextTime > 3) {
            Logger.d("CheckConfigInfoBle", "retryCheckConfigListInfoSend: err = " + err);
            //失败或无效请求
            callback.onError(101);
            checkStatus = 200;
            return;
        }
        final int mNextTime = nextTime + 1;
        // The client is captured once during class initialization; if it is null, the run ends
        // with onError(102) and no attempt is counted.
        if (nfcBleClient == null) {
            callback.onError(102);
            checkStatus = 200;
            return;
        }
        nfcBleClient.sendRequest(checkConfigListReq, new INfcBleRespCb<CheckConfigListRsp>() {
            @Override
            public void onSuccess(CheckConfigListRsp checkConfigListRsp) {
                short ret = checkConfigListRsp.getResultCode();
                Logger.d("CheckConfigInfoBle", "onResp: checkConfigListReq ret = "+ret);
                // Only result code 0 is accepted; any other code is retried like a transport error
                // and carried along for the final log.
                if(ret == 0){
                    // Fresh marks replace any earlier ones. The comparison runs on a pool thread
                    // rather than inside this response callback, because it blocks in
                    // syncControl.waitForNotify for each card request.
                    configItems = checkConfigListRsp.getConfigItems();
                    aidCheckMarks = new Hashtable<>();
                    ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            updateConfigItemsFromWatch(callback);
                        }
                    });
                }else {
                    retryCheckConfigListInfo(checkConfigListReq,mNextTime,checkConfigListRsp.getResultCode(),callback);
                }
            }

            @Override
            public void onError(int errorCode) {
                retryCheckConfigListInfo(checkConfigListReq,mNextTime,errorCode,callback);
            }
        });
    }

    /**
     * 检查手表回包的内容，并根据结果进行相应的更新操作
     */
    private static void updateConfigItemsFromWatch(final SendRequestManager.RequestManagerCallback callback) {
        // cardInforFormPhone is the same map object as phoneCards, so each remove below also
        // deletes the entry from the static map.
        Map<String,BleCardInfo> cardInforFormPhone = phoneCards;
        showCardFormPhone(cardInforFormPhone);
        showCardFormWatch(configItems);
        int mifareStatus;

        if (aidCheckMarks == null) {
            aidCheckMarks = new Hashtable<>();
        }
        for (ConfigItem aConfigItem : configItems) {
            if (aConfigItem == null) {
                continue;
            }
            String aid = aConfigItem.getAid();
            if (TextUtils.isEmpty(aid)) {
                continue;
            }
            // getMifareStatus returns 400 when nothing is stored for the aid.
            mifareStatus = getMifareStatus(aid);
            Logger.d("CheckConfigInfoBle", "updatemConfigItemsFromWatch: watch's info = "+aConfigItem.toString());
            Logger.d("CheckConfigInfoBle", "updatemConfigItemsFromWatch: mMarkAidCheck = "+aidCheckMarks.get(aid)+", mifareStatus = "+mifareStatus);

            // Any stored status other than 400 (set through mifareStatusChanged) forces a re-send
            // even after an earlier success.
            if (Boolean.TRUE.equals(aidCheckMarks.get(aid)) && mifareStatus == 400) {
                //配置已经检查过了，并且成功了,Mifare状态为400，则直接跳过该配置checkList
                continue;
            }
            // remove both fetches and drops the phone entry. An AID that is on the watch but not
            // on the phone leads to a remove request, and one that is on both leads to an update
            // carrying the watch's integrity byte.
            sendDeleteOrRequestCompleteCardInfo(cardInforFormPhone.remove(aid), aid, aConfigItem.getIntegrity());
        }

        // What remains are phone cards the watch did not report; they are updated with integrity
        // 0, so the bus-card early return for integrity 1 never skips them.
        if (!cardInforFormPhone.isEmpty()) {
            for (Map.Entry<String, BleCardInfo> aConfigItemInPhone : cardInforFormPhone.entrySet()) {
                if (aConfigItemInPhone == null) {
                    continue;
                }
                String aid = aConfigItemInPhone.getKey();
                mifareStatus = getMifareStatus(aid);

                Logger.d("CheckConfigInfoBle", "updatemConfigItemsFromWatch: remained phone's info = "+aConfigItemInPhone.getValue().toString());
                Logger.d("CheckConfigInfoBle", "updatemConfigItemsFromWatch: mMarkAidCheck = "+aidCheckMarks.get(aid)+", mifareStatus = "+mifareStatus);
                if (Boolean.TRUE.equals(aidCheckMarks.get(aid)) && mifareStatus == 400) {
                    continue;
                }
                BleCardInfo aCardInfo = aConfigItemInPhone.getValue();
                Logger.d("CheckConfigInfoBle", "onResp: Deal with the situation of mobile phone has card but watch hasn't");
                updateCardByType(aCardInfo, aid, (byte) 0);
            }
        }

        // If either fetched flag is true, the run fails with onError(101) and reopens the switch;
        // in that case removeCardByAid has also sent nothing.
        if (busCardFetched || mifareCardFetched) {
            callback.onError(101);
            checkStatus = 200;
            openCheckConfig();
            return;
        }

        // Marks exist only for AIDs whose requests called back. A FALSE mark fails the run, while
        // an AID dropped before sending (integrity 1, or no parser bean) leaves no mark and does
        // not block success.
        for (Map.Entry<String, Boolean> entry : aidCheckMarks.entrySet()) {
            if (!entry.getValue()) {
                //存在没有完成的检查，表示检查失败，不能置ready状态
                callback.onError(101);
                checkStatus = 200;
                openCheckConfig();
                return;
            }
        }
        //全部更新完毕
        checkStatus = 201;
        configItems = null;
        cacheInvalid = false;
        aidCheckMarks.clear();
        closeCheckConfig();
        callback.onSuccess(100);
    }

    //发送删除或者请求完整卡信息的请求
    private static void sendDeleteOrRequestCompleteCardInfo(BleCardInfo bleCardInfo, String aid, byte Integrity) {
        // A null card means the phone map had no entry for this AID, which the watch reported.
        if (bleCardInfo == null) {
            Logger.d("CheckConfigInfoBle", "sendDeleteOrRequestCompleteCardInfo: ble card's information is null");
            removeCardByAid(aid);
        } else {
            updateCardByType(bleCardInfo, aid, Integrity);
        }
    }

    //发送删除请求
    private static void removeCardByAid(final String aid) {
        // While either fetched flag is true, no remove request is sent and no mark is recorded for
        // the aid.
        if (mifareCardFetched || busCardFetched) {
            return;
        }
        // The callback records TRUE for any success code and FALSE on error, then releases the
        // waitForNotify below so the comparison loop moves on to the next AID.
        requestManager.sendRequest(new RemoveCardInfoRequest(aid), new SendRequestManager.RequestManagerCallback() {
            @Override
            public void onSuccess(int retCode) {
                Logger.d("CheckConfigInfoBle", "RemoveCardInfoRequest requestSucceed: aid = " + aid + ", retCode = " + retCode);
                aidCheckMarks.put(aid, Boolean.TRUE);
                syncControl.notifyWaiter();
            }

            @Override
            public void onError(int errorCode) {
                Logger.d("CheckConfigInfoBle", "RemoveCardInfoRequest requestFail: aid = " + aid + ", error = " + errorCode);
                aidCheckMarks.put(aid, Boolean.FALSE);
                syncControl.notifyWaiter();
            }
        });
        syncControl.waitForNotify();
    }

    //按卡类型更新卡信息
    private static void updateCardByType(final BleCardInfo bleCardInfo, final String aid, final byte Integrity) {
        BleCardInfo cardInfo;
        // isMifareBus 1 takes the bus-card path and 0 the Mifare path; any other value sends
        // nothing and records no mark.
        switch (bleCardInfo.isMifareBus) {
            case 1: {
                // With integrity 1 the bus card is left as it is: no request is sent and no mark
                // is stored.
                if (Integrity == 1) {
                    return;
                }
                Logger.d("CheckConfigInfoBle", "start update bucard aid = " + aid);
                // Without a parser bean for the aid, no update is sent and no mark is stored.
                if (SeCardSdk.getIotDetailParserBean(aid) == null) {
                    return;
                }
                // A new card record is built from the aid and three fields of the phone's card,
                // and both the parse detail and the HCI event are built from the aid.
                cardInfo = new BleCardInfo(aid,bleCardInfo.cardId,bleCardInfo.cardName,bleCardInfo.cardNumber);
                requestManager.sendUpdateRequestWithInvokeType(new UpdateBuscardRequest(cardInfo, new BleParseDetail(aid), new BleParserHciEvent(aid)), new SendRequestManager.RequestManagerCallback() {
                    @Override
                    public void onSuccess(int retCode) {
                        Logger.d("CheckConfigInfoBle", "UpdateBuscardRequest requestSucceed: bleCardInfo = " + bleCardInfo + ", retCode = " + retCode);
                        requestManager.clearSyncStatus(aid);
                        // Only retCode 0 counts as success; the aid's sync status is cleared on
                        // any onSuccess, but not on onError.
                        if (retCode == 0) {
                            aidCheckMarks.put(aid, Boolean.TRUE);
                        } else {
                            aidCheckMarks.put(aid, Boolean.FALSE);
                        }
                        syncControl.notifyWaiter();
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.d("CheckConfigInfoBle", "UpdateBuscardRequest requestFail: bleCardInfo = " + bleCardInfo + ", error = " + errorCode);
                        aidCheckMarks.put(aid, Boolean.FALSE);
                        syncControl.notifyWaiter();

                    }
                },"invoke_type_ignore_file_error");
                // Blocks the comparison thread until one of the callbacks calls notifyWaiter on
                // the same syncControl.
                syncControl.waitForNotify();
                break;
            }
            case 0: {
                Logger.d("CheckConfigInfoBle", "start update mifare aid = " + aid);
                // The Mifare path clears the sync status before sending; its onSuccess also
                // removes the stored Mifare status, so getMifareStatus returns 400 again
                // afterwards.
                cardInfo = new BleCardInfo(aid,bleCardInfo.cardName, bleCardInfo.cardNumber);
                requestManager.clearSyncStatus(aid);
                requestManager.sendUpdateRequestWithInvokeType(new UpdateMifareRequest(cardInfo), new SendRequestManager.RequestManagerCallback() {
                    @Override
                    public void onSuccess(int retCode) {
                        Logger.d("CheckConfigInfoBle", "UpdateMifareRequest requestSucceed: bleCardInfo = " + bleCardInfo + ", retCode = " + retCode);
                        clearMifareStatus(aid);
                        if (retCode == 0) {
                            aidCheckMarks.put(aid, Boolean.TRUE);
                        } else {
                            aidCheckMarks.put(aid, Boolean.FALSE);
                        }
                        syncControl.notifyWaiter();
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.d("CheckConfigInfoBle", "UpdateMifareRequest requestFail: bleCardInfo = " + bleCardInfo + ", error = " + errorCode);
                        aidCheckMarks.put(aid, Boolean.FALSE);
                        syncControl.notifyWaiter();
                    }
                },"invoke_type_ignore_file_error");
                syncControl.waitForNotify();
                break;
            }
        }
    }

    /**
     * 获取手机已安装公交卡和内置卡的信息，flag用于判断此次请求的来源，比如从内置卡来的只需要公交卡
     * 从公交卡来那就只需要内置卡
     * @return 查询是否成功
     */
    private static boolean syncInstalledBusAndMifareCardInfo(int flag){
        // Both flags are reset to false and phoneCards is reloaded from SeCardMgmt before the
        // switch that may set them.
        mifareCardFetched = false;
        busCardFetched = false;
        phoneCards.clear();
        phoneCards.putAll(SeCardMgmt.getInstance().getmBleCardInfos());

        Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: mark "+flag);
        //from mifare
        switch (flag){
            // Cases 300 and 303 have no break, so 300 continues into 301 and 303 into 302. Each
            // sets its own flag unconditionally, so mark 300 always reaches the comparison with
            // mifareCardFetched true.
            case 300:
                Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: CHECK_FROM_MIFARE_NO_UPDATED");
                mifareCardFetched = true;
                FetchBusAndMifareCardInfoUtils.addLocalMifareCards(phoneCards);
            case 301:
                Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: CHECK_FROM_MIFARE_WITH_UPDATED");
                boolean fetchingServerStatus = FetchBusAndMifareCardInfoUtils.blockGetBusCardInstallCardList();
                // A false return from the blocking fetch is logged as a successful server fetch
                // and sets busCardFetched. A true return puts the SeCardMgmt cards into phoneCards
                // once more.
                if(!fetchingServerStatus){
                    Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: fetching succeed from server");
                    busCardFetched = true;
                    FetchBusAndMifareCardInfoUtils.addLocalBuscardCards(phoneCards);
                }else {
                    Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: fetching failed from server");
                    phoneCards.putAll(SeCardMgmt.getInstance().getmBleCardInfos());
                }
                break;
            case 303:
                Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: CHECK_FROM_BUSCARD_NO_UPDATED");
                busCardFetched = true;
                FetchBusAndMifareCardInfoUtils.addLocalBuscardCards(phoneCards);
            case 302:
                Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: CHECK_FROM_BUSCARD_WITH_UPDATED");
                // Reuses the variable declared under case 301, since all cases of a switch share
                // one scope.
                fetchingServerStatus = FetchBusAndMifareCardInfoUtils.blockGetMifareInstallCardList();
                if(!fetchingServerStatus){
                    Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: fetching succeed from server");
                    mifareCardFetched = true;
                    FetchBusAndMifareCardInfoUtils.addLocalMifareCards(phoneCards);
                }else {
                    Logger.d("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: fetching failed from server");
                    phoneCards.putAll(SeCardMgmt.getInstance().getmBleCardInfos());
                }
                break;
            // Any mark other than 300, 301, 302 or 303 is rejected with false.
            default:
                Logger.e("CheckConfigInfoBle", "syncInstalledBusAndMifareCardInfo: UPDATE STATUS error");
                return false;
        }
        return true;
    }

    /**
     * 获取检测开关
     * @return 返回检测开关
     */
    public static Boolean getmCheckSwitchOpen() {
        return checkSwitchOpen;
    }

    //关闭检测开关
    private static void closeCheckConfig() {
        Logger.d("CheckConfigInfoBle", "closeCheckConfig");
        checkSwitchOpen = false;
        prefs.put("check_switch_status", false);
    }

    //打开检测开关，并将检查状态置为可检查
    public static synchronized void openCheckConfig() {
        // Synchronized on the class rather than on lock. It resets status to 200 and sets
        // cacheInvalid so the next run asks the watch again; the preference is written only when
        // it currently reads false.
        checkStatus = 200;
        checkSwitchOpen = true;
        cacheInvalid = true;
        Boolean checkSwitchOpenPref = (Boolean)prefs.get("check_switch_status",Boolean.TRUE);
        if(checkSwitchOpenPref){
            return;
        }
        prefs.put("check_switch_status", true);
    }

    //将卡的MIFARE安装状态更改
    public static void mifareStatusChanged(String aid, int status) {
        // Any value but 400 makes updateConfigItemsFromWatch re-send this AID even after a
        // success.
        prefs.put("CheckConfigInfoBle" + aid, status);
        //将检测开关打开
        openCheckConfig();
    }

    //获取卡的Mifare安装状态
    private static int getMifareStatus(String aid) {
        // Returns 400 when no status is stored, which is the value that lets a successfully
        // checked AID be skipped.
        return (Integer)prefs.get("CheckConfigInfoBle" + aid, 400);
    }

    //删除MIFARE安装状态
    public static void clearMifareStatus(String aid) {
        prefs.remove("CheckConfigInfoBle" + aid);
    }

    private static void showCardFormPhone(Map<String,BleCardInfo> cardInfos){
        // A HashMap has no fixed iteration order, so the logged indices can differ between runs
        // for the same cards.
        int j=0;
        for (Map.Entry<String,BleCardInfo> entry:cardInfos.entrySet()) {
            Logger.d("CheckConfigInfoBle", "showCardFormPhone: index = "+j+", "+entry.getValue().toString());
            j++;
        }
    }

    private static void showCardFormWatch(List<ConfigItem> configItems){
        for(int i = 0; i<configItems.size();i++) {
            Logger.d("CheckConfigInfoBle", "showCardFromWatch: index = " + i + ", " + configItems.get(i).toString());
        }
    }
}
