/*
 * Keeps the app's local record of secure-element cards in step with the server. Bus-card install
 * lists and doubt orders are fetched with RxJava. Each card's balance and status are read from the
 * card, merged with the bus-card tables, written back, and then announced on EventBus. The Mifare
 * card list rebuilds its table and the set of unused aids kept in shared preferences. An NFC
 * config fetch may download an RF config file, check its MD5 and apply it. Every path registers
 * aids in one shared in-memory BleCardInfo map, and getInstallCardList calls getDoubtOrder from
 * both its success and its error callback.
 */
package com.vivo.pay.base.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.R;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.VivoPayApplication;
import com.vivo.pay.base.bean.CheckInstallEvent;
import com.vivo.pay.base.bean.InstallCardEvent;
import com.vivo.pay.base.bean.MifareNetDataEvent;
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.bean.Mobile;
import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.buscard.utils.BusCardDataDBUtils;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.NfcDb;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.entities.BaseConfigFile;
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.config.MifareConstant;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.secard.bean.CardDetailBJT;
import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.CardDetailXMT;
import com.vivo.pay.base.secard.nfc.NfcRFAdapter;
import com.vivo.pay.base.util.DateUtil;
import com.vivo.pay.base.util.FileUtils;
import com.vivo.pay.base.util.SeUtil;
import com.vivo.pay.base.mifare.utils.Utils;
import com.vivo.wallet.common.event.NfcViewEnableEvent;
import com.vivo.wallet.common.utils.AppUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton built by a lazy holder class; all state below is shared by every caller
 * and by the RxJava callback threads.
 */
public class SeCardMgmt {
    private static final String TAG = "SeCardMgmt";
    /**
     * 0: 表示未开始写卡
     * 1: 表示已写卡完成
     */
    public final static String CARDSTATUS_WRITECARD_BEGINNING = "0";
    public final static String CARDSTATUS_WRITECARD_SUCCESSFULLY = "1";
    /**
     * Of these card codes, only ERROR_CODE_NODATA_TYPE and ERROR_CODE_PERIOD_DATE_TYPE are
     * assigned inside this class, as card.code for CardDetailBJT results.
     */
    public static final String ERROR_CODE_BALANCELOW_TYPE = "-1111";
    public static final String ERROR_CODE_NODATA_TYPE = "-1112";
    public static final String ERROR_CODE_PERIOD_DATE_TYPE = "-1113";
    public static final String ERROR_CODE_SHANGHAI_ISSUE = "-1114";
    public static final String ERROR_CODE_SHANGHAI_DELETE = "-1115";
    /**
     * Aid-keyed map of cards known to the device side. Both getInstallCardList and
     * disposeMifareCardFromServer clear all of it first, so a later run of either drops the
     * entries the other added.
     */
    private Map<String, BleCardInfo> mBleCardInfos = new Hashtable<>();
    /**
     * Once an upload succeeds this stays true for the life of the singleton, and
     * uploadInstallCardList becomes a no-op from then on.
     */
    private boolean mIsUploadSucess = false;
    /**
     * Fair lock exposed through getLock/releaseLock; waiting threads acquire it in arrival order.
     * Each lock must be released by the same thread, because ReentrantLock.unlock throws
     * IllegalMonitorStateException otherwise.
     */
    private ReentrantLock mReentrantLock = new ReentrantLock(true);
    private VivoSharedPreferencesHelper mSp;

    static class SingletonInstance {
        /**
         * The JVM initializes this holder on the first getInstance call, which gives lazy,
         * thread-safe creation without explicit locking.
         */
        private static final SeCardMgmt INSTANCE = new SeCardMgmt();

        private SingletonInstance() {}
    }

    public static SeCardMgmt getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * The preferences helper is bound once, at first use, from the application instance, so that
     * instance must already exist when getInstance is first called.
     */
    private SeCardMgmt() {
        mSp = VivoSharedPreferencesHelper.getInstance(VivoPayApplication.getInstance());
    }

    /**
     * Blocks until the lock is free. Because the lock is reentrant, the same thread may call this
     * again, but it then needs one releaseLock per call.
     */
    public void getLock() {
        mReentrantLock.lock();
    }

    public void releaseLock() {
        mReentrantLock.unlock();
    }

    /**
     * Refreshes the installed bus cards. It reconciles the server list with the database, reads
     * balance and status from each card by aid, persists the result, picks the default card and
     * then chains into getDoubtOrder.
     */
    public void getInstallCardList() {
        // The map is emptied before the request goes out, so until the response arrives it holds
        // no bus-card entries.
        mBleCardInfos.clear();
        // No observeOn is applied, so both consumers run on an IO scheduler thread, and the
        // database and card reads below stay off the main thread.
        BusCardHttpRequestRepository.getInstallCardList()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<InstallCardInfo>>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<List<InstallCardInfo>> installCardInfoReturnMsg) throws Exception {
                        // Set when the server sent a card without cardNo and the card itself
                        // supplied one; only then is the refreshed list uploaded back.
                        boolean needSyncStatusEse = false;
                        // True only for a "0" code with non-null data; it becomes the
                        // getInstallSuccess argument of getDoubtOrder.
                        boolean isInstallCard = false;
                        Logger.d(TAG, "getInstallCardList accept: success http InstallCardList：" + installCardInfoReturnMsg.code);
                        List<InstallCardInfo> installCardInfos = installCardInfoReturnMsg.data;

                        // On any other code, or null data, the tables are left as they are, but
                        // the tail below still re-reads them, picks a default card and fetches
                        // doubt orders.
                        if ("0".equals(installCardInfoReturnMsg.code) && installCardInfos != null) {
                            Logger.d(TAG, "getInstallCardList accept: success http InstallCardList：" + installCardInfos);
                            isInstallCard = true;
                            //此list是数据库中的卡
                            List<InstallCardInfo> cachedCardInfos = NfcBusCardDbHelper.getInstance().queryInstalledBusCards();
                            if (cachedCardInfos != null && cachedCardInfos.size() > 0) {
                                //数据库中的卡若不在接口返回的列表中，将这些卡删除
                                for (InstallCardInfo cachedCard : cachedCardInfos) {
                                    // Matching uses InstallCardInfo.equals, so which cached rows
                                    // count as still installed depends on how that class defines
                                    // equality.
                                    if (!installCardInfos.contains(cachedCard)) {
                                        Logger.d(TAG, "clear cachedCardInfos " + cachedCard.cardName);
                                        NfcBusCardDbHelper.getInstance().deleteBusCard(cachedCard);
                                    }
                                }
                            }

                            // All server cards are registered, with flag 1, before any card is
                            // queried; Mifare entries are registered with flag 0.
                            for (int i = 0; i < installCardInfos.size(); i++) {
                                InstallCardInfo card = installCardInfos.get(i);
                                SeCardMgmt.getInstance().addAidConfigInfoMap(new BleCardInfo(card.aid, card.cardCode, card.cardName,
                                        card.deviceCardPicUrl, (byte) 1));
                            }
                            //根据aid查询卡片详情
                            for (int i = 0; i < installCardInfos.size(); i++) {
                                InstallCardInfo card = installCardInfos.get(i);
                                // Reads the card detail for this aid; a null result means no
                                // detail was available, and the balance then falls back to -1.
                                CardDetailBean cardDetailBean = SeCardMgrEngine.getInstance().queryCardNo(card.aid);
                                if (cardDetailBean != null) {
                                    // A cardNo already sent by the server is kept; the card's
                                    // number only fills an empty one.
                                    if (TextUtils.isEmpty(card.cardNo)) {
                                        needSyncStatusEse = true;
                                        card.cardNo = cardDetailBean.getCardNum();
                                    }
                                    Logger.d(TAG, "getInstallCardList cardDetailBean.getAmount() = " + cardDetailBean.getAmount());
                                    // The amount is parsed as a whole number, so for example
                                    // "1250" gives 1250, and an empty amount gives the -1 marker.
                                    // A non-numeric amount makes parseLong throw; RxJava then
                                    // routes that to the error consumer, which calls
                                    // getDoubtOrder(false).
                                    if (!TextUtils.isEmpty(cardDetailBean.getAmount())) {
                                        card.balance = Long.parseLong(cardDetailBean.getAmount());
                                    } else {
                                        card.balance = -1;
                                    }
                                    Logger.d(TAG, "getInstallCardList CardDetailBean：" + card.balance);
                                } else {
                                    card.balance = -1;
                                    Logger.d(TAG, "getInstallCardList CardDetailBean：为空");
                                }

                                // instanceof is false for null, so a card with no detail takes the
                                // last branch and only updataBusCard runs.
                                if (cardDetailBean instanceof CardDetailBJT) {
                                    // Checks run in a fixed order: a non-zero check value wins,
                                    // then compareValiteTime, then comparePeriodTime. For example,
                                    // check value 0 with compareValiteTime true gives "-1112" even
                                    // if the period check would also match. An empty code means no
                                    // problem was found.
                                    if (((CardDetailBJT) cardDetailBean).getCheckValue() != 0) {
                                        //有异常
                                        card.code = Integer.toString(((CardDetailBJT) cardDetailBean).getCheckValue());
                                        Logger.d(TAG, "bj aid 返回错误的code::" + card.code);
                                    } else if (DateUtil.compareValiteTime(cardDetailBean.getStartDate(), cardDetailBean.getEndDate())) {
                                        card.code = ERROR_CODE_NODATA_TYPE;
                                    } else if (DateUtil.comparePeriodTime(cardDetailBean.getStartDate(), cardDetailBean.getEndDate())) {
                                        card.code = ERROR_CODE_PERIOD_DATE_TYPE;
                                    } else {
                                        //即可用
                                        card.code = "";
                                    }
                                    Logger.d(TAG, "accept: 更新公交数据库 ---- " + card);
                                    NfcBusCardDbHelper.getInstance().updataBusCard(card);
                                    // updateBJTCode writes the same code again by aid, after
                                    // updataBusCard has stored the whole row.
                                    NfcBusCardDbHelper.getInstance().updateBJTCode(card.aid, card.code);
                                } else if (cardDetailBean instanceof CardDetailXMT) {
                                    if (((CardDetailXMT) cardDetailBean).getCheckValue() != 0) {
                                        //异常
                                        card.code = Integer.toString(((CardDetailXMT) cardDetailBean).getCheckValue());
                                        Logger.d(TAG, "xmt aid 返回错误的code::" + card.code);
                                    } else {
                                        //即可用
                                        card.code = "";
                                    }
                                    Logger.d(TAG, "accept: 更新公交数据库 ---- " + card);
                                    NfcBusCardDbHelper.getInstance().updataBusCard(card);
                                    NfcBusCardDbHelper.getInstance().updateBJTCode(card.aid, card.code);
                                } else {
                                    Logger.d(TAG, "accept: 更新公交数据库 ---- " + card);
                                    NfcBusCardDbHelper.getInstance().updataBusCard(card);
                                }
                            }
                        }

                        // Re-read after all updates and deletions, so the upload and the
                        // default-card choice see the rows as they are now stored, including any
                        // filled-in cardNo.
                        List<InstallCardInfo> cacheCardInfos = NfcBusCardDbHelper.getInstance().queryInstalledBusCards();
                        if (needSyncStatusEse) {
                            // This only uploads while no earlier upload has succeeded; see
                            // mIsUploadSucess.
                            uploadInstallCardList(cacheCardInfos);
                        }
                        GlobalCardEngine.getDefaultActiveCardforBus(cacheCardInfos);
                        // Both callbacks end here, so the doubt-order fetch and its events and
                        // watch report happen even when the install list fails.
                        getDoubtOrder(isInstallCard);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.d(TAG, "accept: error :" + throwable.getMessage());
                        // Passing false rather than null keeps the notify and watch-report steps
                        // of getDoubtOrder, with the 303 outcome.
                        getDoubtOrder(false);
                    }
                });
    }


    /**
     * Refreshes the Mifare cards on a new thread. MifareNetDataEvent(2) is posted after a usable
     * list is handled and on errors, but not when the response or its data is null.
     */
    public void getMifareInstallCardList(){
        MifareHttpRequestRepository.getInstalledMifareCards()
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<ReturnMsg<List<MifareCardInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<MifareCardInfo>> listReturnMsg) throws Exception {
                        if (listReturnMsg == null) return;

                        Logger.d(TAG,"result:"+listReturnMsg.data);

                        // This runs before the data check. On the first run it seeds unused_aid
                        // with the full aid list even if the server sent no cards.
                        setMifareAidSet();

                        List<MifareCardInfo> cardList = listReturnMsg.data;

                        if (cardList == null){
                            Logger.d(TAG,"getInstalledMifareCards failed: ["+listReturnMsg.code+"], ["+listReturnMsg.msg+"]");
                            return;
                        }

                        // This replaces the unused_aid set seeded just above with the
                        // server-derived set.
                        disposeMifareCardFromServer(cardList);

                        EventBus.getDefault().post(new MifareNetDataEvent(2));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG,"getMifareInstallCardList:["+throwable.getMessage()+"]");
                        EventBus.getDefault().post(new MifareNetDataEvent(2));
                    }
                });
    }


    /**
     * Seeds unused_aid with every aid from MifareConstant.getAidList while module_init is false.
     * That flag is set only by disposeMifareCardFromServer, so until that method completes once,
     * each call seeds the set again.
     */
    public void setMifareAidSet(){
        boolean mifareModuleInit = (boolean)mSp.get("module_init",false);
        if ( !mifareModuleInit ) {
            // 只在模块首次初始化时执行一次
            Logger.d(TAG,"MifareModule init, first time put all aid to sp");
            Set<String > unusedAids = new HashSet<>(MifareConstant.getAidList());
            mSp.putStringSet("unused_aid", unusedAids);
        }
    }

    /**
     * Mifare卡列表从服务端获取到数据以后，后续操作
     * @param cardList
     */
    public void disposeMifareCardFromServer(List<MifareCardInfo> cardList){

        // Clears the shared map entirely, bus-card entries included; only Mifare cards with status
        // "1" are added back below.
        mBleCardInfos.clear();

        // Becomes the whole unused_aid set. Only aids the server reports with status "0" end up in
        // it, so aids the server omits, or reports as "1" or "4", are no longer listed as unused.
        Set<String> unusedAids = new HashSet<>();

        boolean hasMifareCard = false ;

        // Holding NfcDb.lock across the clear and the rebuild keeps other code that synchronizes
        // on the same lock from interleaving with a half-rebuilt table.
        synchronized (NfcDb.lock) {
            // The table is emptied first, so the delete in the status "0" branch only removes a
            // row inserted earlier in this same loop, for example when an aid appears once with
            // status "1" and again with "0".
            NfcMifareDbHelper.getInstance().clearAllMifareCardInfos();
            for (MifareCardInfo cardInfo : cardList){
                // Cards with a null aid are skipped, as are statuses other than "0", "1" and "4":
                // these are neither stored nor counted as unused.
                if (cardInfo.aid == null){continue;}
                // 卡未开始写卡（0）、已写卡完成（1）、已注销（4）
                switch (cardInfo.cardStatus) {
                    case SeCardMgmt.CARDSTATUS_WRITECARD_BEGINNING: {
                        // 未写卡的aid记为未使用，并删除数据库中的卡
                        unusedAids.add(cardInfo.aid);
                        NfcMifareDbHelper.getInstance().deleteMifareCard(cardInfo.aid);
                        break;
                    }
                    // Cancelled cards are stored and count toward hasMifareCard, but are not
                    // registered in the BLE map.
                    case "4": {// 已注销
                        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(cardInfo);
                        hasMifareCard = true ;
                        break;
                    }
                    case CARDSTATUS_WRITECARD_SUCCESSFULLY: {
                        addAidConfigInfoMap(new BleCardInfo(cardInfo.aid,null,cardInfo.cardName,cardInfo.deviceCardPicUrl,(byte) 0));
                        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(cardInfo);
                        hasMifareCard = true ;
                        break;
                    }
                }
            }
        }

        // The eSE is marked dirty only when at least one card was stored and it is not already
        // dirty.
        if ( hasMifareCard && !SeUtil.isEseDirty()){
            SeUtil.setEseDirty(TAG);
        }

        Logger.d(TAG,"getInstalledMifareCards, unused aids length is "+unusedAids.size());
        // 将未使用的aid写入到SP中
        mSp.putStringSet("unused_aid", unusedAids);
        mSp.put("module_init",true);

        // The default Mifare card is chosen from the table just rebuilt, not from the server list.
        GlobalCardEngine.getDefaultActiveCardforMifare(NfcMifareDbHelper.getInstance().queryInstallMifareCards());
    }

    /**
     * Adds or replaces the entry for the card's aid. The aid and the card must be non-null,
     * because Hashtable.put throws NullPointerException on a null key or value.
     */
    public void addAidConfigInfoMap(BleCardInfo card) {
        Logger.d(TAG, "addAidConfigInfoMap: aid = " + card.aid);
        mBleCardInfos.put(card.aid,card);
    }

    public boolean isInstallCard() {
        return NfcBusCardDbHelper.getInstance().isInstallBusCards();
    }

    public InstallCardInfo queryInstallBusCard(String aid) {
        return NfcBusCardDbHelper.getInstance().queryInstallBusCard(aid);
    }

    /**
     * Fetches NFC configs for bizType, using a fresh random id and the current time. On success it
     * stores the configs, prunes old issue-course rows, stores the file list and syncs the RF
     * config file. It then posts true when no bus card is installed and records the issue-course
     * MD5.
     */
    public void getNoCardInfo(String bizType) {
        BusCardHttpRequestRepository
                .getNfcConfigFile(UUID.randomUUID().toString(),
                        String.valueOf(System.currentTimeMillis()), AppUtils.getInstance().getSystemModel(), AppUtils.getInstance().getSystemVersion(),
                        AppUtils.getInstance().getImei(), bizType, "aid")
                .subscribe(new Consumer<ReturnMsg<BaseConfigs>>() {
                    @Override
                    public void accept(ReturnMsg<BaseConfigs> baseConfigsReturnMsg) throws Exception {
                        if (baseConfigsReturnMsg != null && "0".equals(baseConfigsReturnMsg.code) && baseConfigsReturnMsg.data != null) {
                            Logger.d(TAG, "getconfigInfo accept: success");
                            NfcEseDBHelper.getInstance().updateBaseConfigs(baseConfigsReturnMsg.data);

                            // This runs before the new file list is stored, so it only prunes rows
                            // kept from earlier fetches.
                            clearBusCardIssueCourseList();
                            NfcEseDBHelper.getInstance().updateNfcConfigFile(baseConfigsReturnMsg.data.file);
                            VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());

                            List<BaseConfigFile> list = baseConfigsReturnMsg.data.file;
                            // Only the first file entry is considered for the RF config download.
                            syncDownloadConfigFile(list);

                        } else {
                            Logger.d(TAG, "getconfigInfo accept no work!");
                        }

                        // 未安装公交卡时发送事件
                        if (!NfcBusCardDbHelper.getInstance().isInstallBusCards()) {
                            if (baseConfigsReturnMsg != null) {
                                if (!ApiConstants.isOfficesChanel()) {
                                    Logger.d(TAG, "EventBus is getBaseConfig 2" + baseConfigsReturnMsg.data);
                                }
                            }
                            // A bare Boolean is posted, so it reaches subscribers that take a
                            // Boolean event.
                            EventBus.getDefault().post(true);
                        }
                        // This also runs after a failed response, using whatever issue-course rows
                        // the database already holds.
                        syncLatestBusCardIssueCourseConfig();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error consumer only logs, so no true event is posted when the
                        // request itself fails.
                        Logger.e(TAG, "getNfcConfigFile download error");
                    }
                });

    }

    /**
     * Downloads and applies the RF config file when the server's MD5 differs from the one stored
     * under "nfcconfigmd5". That stored MD5 changes only after a download whose hash matches, so a
     * failed or mismatched download is retried on the next fetch.
     */
    private void syncDownloadConfigFile(List<BaseConfigFile> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        final String md5 = list.get(0).fileMd5;
        String oldMd5 = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("nfcconfigmd5", "");
        // An empty server MD5 skips the download. For example, stored "" and server "ab12"
        // triggers a download, while stored "ab12" and server "ab12" does not.
        if (!TextUtils.isEmpty(md5) && !TextUtils.equals(md5, oldMd5)) {
            String confUrl = list.get(0).file;
            // The URL must end in ".conf", compared case-insensitively; otherwise nothing is
            // downloaded and nothing is stored.
            if (TextUtils.isEmpty(confUrl) || !confUrl.toLowerCase().endsWith(".conf")) {
                Logger.e(TAG, "Rfconfg file error url = " + confUrl);
                return;
            }
            // The file always goes to the same path, so each download replaces the previous file.
            final String configFilePath = getConfigFilePath();
            FileUtils.syncDownload(confUrl, configFilePath, new FileUtils.OnDownloadListener() {
                @Override
                public void onFinish(boolean success) {
                    // computeFileMd5 returns null on a read error, and equalsIgnoreCase(null) is
                    // false, so an unreadable file is treated as a mismatch. The file is deleted
                    // and no MD5 is recorded.
                    if (success && !md5.equalsIgnoreCase(computeFileMd5(configFilePath))) {
                        Logger.e(TAG, "downloadNfcConfig md5 mismatch");
                        if (configFilePath != null) {
                            new File(configFilePath).delete();
                        }
                        return;
                    }
                    if (success) {
                        Logger.d(TAG, "downloadNfcConfig [Success]");
                        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("nfcconfigmd5", md5);
                        // watch_rf_config is reset to false before the apply and set to true only
                        // when the apply returns 0. A failed apply therefore leaves false while
                        // the MD5 is already recorded, so this same file is not downloaded again.
                        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("watch_rf_config", false);
                        if (configFilePath != null) {
                            int ret = 0;
                            try {
                                ret = NfcRFAdapter.get().applyRFConfigFromPath(VivoNfcPayApplication.getInstance().getVivoPayApplication(), configFilePath);
                            } catch (Exception e) {
                                // An exception is treated like any non-zero result, leaving
                                // watch_rf_config false.
                                ret = -1;
                                Logger.e(TAG, "NfcRFAdapter setConfig error " + e.getMessage());
                            }
                            if (ret == 0) {
                                Logger.i(TAG, "update config success " + md5);
                                VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("watch_rf_config", true);
                            }
                        }
                    } else {
                        Logger.e(TAG, "downloadNfcConfig [Fail]");
                    }
                }
            });
        }
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns 32 lowercase hex characters. It
     * returns null for a null path or on any exception, such as a missing file.
     */
    private static String computeFileMd5(String path) {
        if (path == null) return null;
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes negative bytes print as two digits: -1 becomes 255 and
                // prints as "ff", and 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(TAG, "computeFileMd5 error " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the fixed path nfccfgs.conf under the app's files directory, or null when no
     * application context is available.
     */
    public String getConfigFilePath() {
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        if (context == null) return null;
        return context.getFilesDir() + "/" + "nfccfgs.conf";
    }

    /**
     * Keeps only the last issue-course row as returned by the query. For three rows, indexes 0 and
     * 1 are deleted and index 2 stays; with zero or one row nothing is deleted.
     */
    private void clearBusCardIssueCourseList() {
        Logger.d(TAG, "clearBusCardIssueCourseList: ");
        List<BaseConfigFile> baseConfigFile = NfcEseDBHelper.getInstance().queryNfcConfigByFileKey(BUS_CARD_ISSUE_COURSE);
        if (baseConfigFile != null && baseConfigFile.size() > 1) {
            for (int i = 0; i < baseConfigFile.size() - 1; i++) {
                NfcEseDBHelper.getInstance().deleteNfcConfig(baseConfigFile.get(i));
            }
        } else {
            Logger.i(TAG, "clearBusCardIssueCourseList, Return");
        }
    }

    /**
     * Takes the first issue-course row and records its MD5 in preferences, under fileKey followed
     * by the config file name, when it differs from the stored one. Nothing is downloaded here.
     */
    private void syncLatestBusCardIssueCourseConfig() {
        Logger.d(TAG, "syncLatestBusCardIssueCourseConfig: ");
        List<BaseConfigFile> baseConfigFile = NfcEseDBHelper.getInstance().queryNfcConfigByFileKey(BUS_CARD_ISSUE_COURSE);
        if (baseConfigFile != null && baseConfigFile.size() > 0) {
            Logger.d(TAG, "syncLatestBusCardIssueCourseConfig: " + baseConfigFile.size());
            BaseConfigFile configFile = baseConfigFile.get(0);
            String mOldHtmlFileMd5 = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get(configFile.fileKey + configFile.getConfigFileName(), "");
            // A null, empty or different stored MD5 counts as outdated. The new value is written
            // only when the row has a file URL.
            if (mOldHtmlFileMd5 == null || mOldHtmlFileMd5.equals("") || !mOldHtmlFileMd5.equals(configFile.fileMd5)) {
                if (configFile.file != null) {
                    VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put(configFile.fileKey + configFile.getConfigFileName(), configFile.fileMd5);
                }
            } else {
                Logger.d(TAG, "syncLatestBusCardIssueCourseConfig: is latest");
            }
        } else {
            Logger.i(TAG, "syncLatestBusCardIssueCourseConfig: baseConfigFile is null, Return");
        }
    }

    /**
     * Stores a fresh install list from the server: stored cards missing from it are deleted, every
     * card is registered in the BLE map and written to the table.
     */
    public void updateCacheBusCardList(List<InstallCardInfo> cardList) {
        List<InstallCardInfo> cachedCardInfos = NfcBusCardDbHelper.getInstance().queryInstalledBusCards();
        if (cachedCardInfos != null) {
            for (InstallCardInfo cachedCard : cachedCardInfos) {
                // This relies on InstallCardInfo.equals, as in getInstallCardList.
                if (!cardList.contains(cachedCard)) {
                    NfcBusCardDbHelper.getInstance().deleteBusCard(cachedCard);
                }
            }
        }
        for (InstallCardInfo card : cardList) {
            addAidConfigInfoMap(new BleCardInfo(card.aid, card.cardCode, card.cardName, card.deviceCardPicUrl, (byte) 1));
            // Each card is registered with flag 1 and written with updateBusCardConfig, unlike
            // updataBusCard in getInstallCardList.
            NfcBusCardDbHelper.getInstance().updateBusCardConfig(card);
        }
    }

    /**
     * Replaces the stored doubt orders with the server's list.
     */
    public void updateCacheBusOrderList(List<DoubtOrderInfo> orderList) {
        // All stored orders are deleted first and null entries are skipped, so an empty list
        // leaves the table empty.
        NfcBusCardDbHelper.getInstance().deleteOrderInfo();
        for (DoubtOrderInfo doubtOrderInfo : orderList) {
            if (doubtOrderInfo != null) {
                BusCardDataDBUtils.updateOrderInfo(doubtOrderInfo);
            }
        }
    }

    /**
     * The request that removes the card of a doubt order from the eSE: SHT and SHT_MOT cards go
     * through the Shanghai service (serviceType "5"), other cards through the TSM (serviceType
     * "1").
     */
    public EseCoreBean getDeleteBusEseCoreData(DoubtOrderInfo orderInfo) {
        EseCoreBean eseCoreBean = new EseCoreBean();
        eseCoreBean.aid = orderInfo.aid;
        eseCoreBean.appCode = orderInfo.appCode;
        eseCoreBean.cardCode = orderInfo.cardCode;
        eseCoreBean.cardName = orderInfo.cardName;
        eseCoreBean.cardNo = orderInfo.cardNo;
        eseCoreBean.bizType = String.valueOf(orderInfo.bizType);
        // Both branches carry the phone number of the current device, wrapped in Mobile and
        // serialized as JSON.
        eseCoreBean.extraInfo = new Gson().toJson(new Mobile(Utils.getPhoneNum(VivoNfcPayApplication.getInstance().getVivoPayApplication())));
        // The card code is compared with the enum constants' toString() values.
        if (CardCode.SHT.toString().equals(orderInfo.cardCode) || CardCode.SHT_MOT.toString().equals(orderInfo.cardCode)) {
            eseCoreBean.serviceType = "5";
            eseCoreBean.issuerID = "";
            eseCoreBean.spID = "";
            eseCoreBean.orderNoShangHai = orderInfo.orderNo;
            eseCoreBean.operation = "1";
        } else {
            // The TSM branch leaves operation unset and maps cupsOrderNo to ordeTsmNo.
            eseCoreBean.serviceType = "1";
            eseCoreBean.orderNo = orderInfo.orderNo;
            eseCoreBean.ordeTsmNo = orderInfo.cupsOrderNo;
        }
        return eseCoreBean;
    }

    /**
     * Passing null refreshes the doubt orders only, without the notify and watch-report steps.
     */
    public void getDoubtOrder() {
        getDoubtOrder(null);
    }

    /**
     * getInstallSuccess为null时只更新存疑订单，不通知卡列表状态，也不上报手表卡片更新
     * @param getInstallSuccess
     */
    public void getDoubtOrder(final Boolean getInstallSuccess) {
        // Fetches doubt orders and rebuilds the order table from them. Orders that issue a card
        // register their aid, and delete-type orders remove their card. Install and NFC-view
        // events are then posted, and unless getInstallSuccess is null, a card-presence event and
        // a watch update report follow.
        BusCardHttpRequestRepository.getDoubtOrder("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<DoubtOrderInfo>>>() {
                    // Per-subscription state: true only after a response with code "0".
                    boolean hasBusCards = false;
                    @Override
                    public void accept(@NonNull ReturnMsg<List<DoubtOrderInfo>> doubtOrderInfoReturnMsg) throws Exception {
                        // On code "0" the order table is wiped even when data is null, which
                        // leaves it empty.
                        if ("0".equals(doubtOrderInfoReturnMsg.code)) {
                            List<DoubtOrderInfo> doubtOrderInfos = doubtOrderInfoReturnMsg.data;
                            Logger.d(TAG,  "getDoubtOrder 获取存疑订单成功");
                            NfcBusCardDbHelper.getInstance().deleteOrderInfo();
                            for (int i = 0; doubtOrderInfos != null && i < doubtOrderInfos.size(); i++) {
                                DoubtOrderInfo doubtOrderInfo = doubtOrderInfos.get(i);
                                String bizType = String.valueOf(doubtOrderInfo.bizType);
                                // Only bizType "1" and BIZTYPE_ISSUE_AND_TOPUP ("3") orders
                                // register their aid in the BLE map, with flag 1.
                                if (bizType.equals("1") || bizType.equals(SeCardMgmt.BIZTYPE_ISSUE_AND_TOPUP)) {
                                SeCardMgmt.getInstance().addAidConfigInfoMap(new BleCardInfo(doubtOrderInfo.aid, doubtOrderInfo.cardCode, doubtOrderInfo.cardName,
                                        doubtOrderInfo.deviceCardPicUrl, (byte) 1));
                                }

                                OrderInfo orderInfo = new OrderInfo();
                                // The numbers are stored swapped: orderNo gets cupsOrderNo and
                                // orderVivoNo gets the server orderNo.
                                // queryInstallCardInfoAndOrderInfo maps them back to ordeTsmNo and
                                // orderNo.
                                orderInfo.orderNo = doubtOrderInfo.cupsOrderNo;
                                orderInfo.orderVivoNo = doubtOrderInfo.orderNo;
                                orderInfo.aid = doubtOrderInfo.aid;
                                // Missing codes and messages get the same defaults, "2020" and the
                                // generic retry text, that queryInstallCardInfoAndOrderInfo uses.
                                if (TextUtils.isEmpty(doubtOrderInfo.code)) {
                                    orderInfo.code = "2020";
                                } else {
                                    orderInfo.code = doubtOrderInfo.code;
                                }
                                if (TextUtils.isEmpty(doubtOrderInfo.msg)) {
                                    orderInfo.msg = "未知错误，请重试";
                                } else {
                                    orderInfo.msg = doubtOrderInfo.msg;
                                }
                                Logger.d(TAG,  "getDoubtOrder comeFrom is :" + doubtOrderInfo.comeFrom +",and orderinfo is :" + doubtOrderInfo.toString());
                                // For an in-app top-up of an SHT card, the server message is
                                // replaced with a localized string resource.
                                if (!TextUtils.isEmpty(doubtOrderInfo.comeFrom) && doubtOrderInfo.comeFrom.equals("FROM_IN_APP")
                                        && doubtOrderInfo.cardCode.equals("SHT")
                                        && SeCardMgmt.BIZTYPE_TOPUP.equals(String.valueOf(doubtOrderInfo.bizType))) {
                                    orderInfo.msg = CommonNfcUtils.getString(R.string.err_sht_deal_doubt_order);
                                }
                                // 公交码
                                orderInfo.appCode = doubtOrderInfo.appCode;
                                // 卡背景主图
                                orderInfo.cardPicUrl = doubtOrderInfo.cardPicUrl;
                                // 卡背景小图
                                orderInfo.deviceCardPicUrl = doubtOrderInfo.deviceCardPicUrl;
                                // 订单状态标记为0
                                orderInfo.orderStatus = "0";
                                // 订单总费用
                                orderInfo.orderFee = doubtOrderInfo.orderFee;
                                // 订单卡费用
                                orderInfo.cardFee = doubtOrderInfo.cardFee;
                                // 订单充值费用
                                orderInfo.rechargeFee = doubtOrderInfo.rechargeFee;
                                //cardcode
                                orderInfo.cardcode = doubtOrderInfo.cardCode;
                                //bizType
                                orderInfo.bizType = String.valueOf(doubtOrderInfo.bizType);
                                //cardname
                                orderInfo.cardname = doubtOrderInfo.cardName;
                                //cardCode
                                orderInfo.cardcode = doubtOrderInfo.cardCode;
                                //cardNo
                                orderInfo.cardNo = doubtOrderInfo.cardNo;
                                // The order is stored before any card deletion, so a delete-type
                                // order stays in the table after its card is removed.
                                NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);

                                //删除类型的存疑订单，将对应aid的卡删除
                                if (!TextUtils.isEmpty(orderInfo.bizType)){
                                    // Orders with bizType BIZTYPE_DELETE_APP ("9") or "4" and a
                                    // non-empty aid remove that card; the InstallCardInfo passed
                                    // on carries only the aid.
                                    if ((orderInfo.bizType.equals(SeCardMgmt.BIZTYPE_DELETE_APP) || orderInfo.bizType.equals("4")) && !TextUtils.isEmpty(orderInfo.aid)) {
                                        InstallCardInfo installCardInfo = new InstallCardInfo();
                                        installCardInfo.aid = orderInfo.aid;
                                        Logger.d(TAG,  "DoubtOrder is a deleteApp order and aid is :" + orderInfo.aid);
                                        GlobalCardEngine.deleteCard(installCardInfo);
                                    }
                                }
                            }
                            // These two queries feed only the log lines; the events posted below
                            // carry no card list.
                            List<OrderInfo> orderInfos = NfcBusCardDbHelper.getInstance().queryOrderInfo();
                            if (!ApiConstants.isOfficesChanel()) {
                                Logger.d(TAG,  "DoubtOrder  订单信息后" + orderInfos);
                            }
                            List<InstallCardInfo> cardInfos = queryInstallCardInfoAndOrderInfo();

                            if (!ApiConstants.isOfficesChanel()) {
                                Logger.d(TAG, "EventBus通知主页面卡列表::" + cardInfos);
                            }
                            EventBus.getDefault().post(new InstallCardEvent(true));
                            if (!ApiConstants.isOfficesChanel()) {
                                Logger.d(TAG, "EventBus isInstallBusCards 1" + cardInfos);
                            }
                            EventBus.getDefault().post(new NfcViewEnableEvent(true));
                            hasBusCards = true;
                        }else {
                            hasBusCards = false;
                            Logger.d(TAG,  "getDoubtOrder 获取存疑订单失败");
                        }
                        // This applies to both callbacks: a null argument stops here, so no
                        // CheckInstallEvent is posted and nothing is reported to the watch.
                        if (getInstallSuccess == null) {
                            return;
                        }
                        notifyHasBusCards();
                        // 302 is reported only when the install list was fetched with code "0" and
                        // this fetch also returned "0"; every other combination reports 303.
                        if (Boolean.TRUE.equals(getInstallSuccess) && Boolean.TRUE.equals(hasBusCards)) {
                            CheckConfigInfoBle.checkWatchCardsUpdate(302);
                        } else {
                            CheckConfigInfoBle.checkWatchCardsUpdate(303);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.d(TAG,  "getDoubtOrder accept: error :" + throwable.getMessage());
                        Logger.d(TAG,  "getDoubtOrder 获取存疑订单失败");
                        if (getInstallSuccess == null) {
                            return;
                        }
                        notifyHasBusCards();
                        CheckConfigInfoBle.checkWatchCardsUpdate(303);
                    }
                });
    }

    /**
     * Returns the installed bus cards and adds one synthetic card for each order that
     * ListFilterUtil leaves unmatched. With no stored orders it returns queryAllInstallBusCards
     * unchanged.
     */
    public List<InstallCardInfo> queryInstallCardInfoAndOrderInfo() {
        List<InstallCardInfo> installCardInfos = NfcBusCardDbHelper.getInstance().queryAllInstallBusCards();
        List<OrderInfo> orderInfos = NfcBusCardDbHelper.getInstance().queryOrderInfo();
        if (orderInfos != null && orderInfos.size() != 0) {
            // ListFilterUtil combines cards and orders by aid; the orders it then returns below
            // are converted into extra list entries.
            List<InstallCardInfo> newlistCard = ListFilterUtil.cardMergeOrderByAid(installCardInfos, orderInfos);
            if (!ApiConstants.isOfficesChanel()) {
                Logger.d(TAG, "queryOrderInfoAndOrderInfo newlistCard" + newlistCard.toString());
            }
            List<OrderInfo> newListOrder = ListFilterUtil.orderFilterCardByAid(orderInfos, newlistCard);
            if (!ApiConstants.isOfficesChanel()) {
                Logger.d(TAG, "queryOrderInfoAndOrderInfo newListOrder" + newListOrder.toString());
            }
            for (int i = 0; i < newListOrder.size(); i++) {
                OrderInfo orderInfo = newListOrder.get(i);
                InstallCardInfo installCardInfo = new InstallCardInfo();
                installCardInfo.appCode = orderInfo.appCode;
                installCardInfo.cardPicUrl = orderInfo.cardPicUrl;
                installCardInfo.deviceCardPicUrl = orderInfo.deviceCardPicUrl;
                if (TextUtils.isEmpty(orderInfo.code)) {
                    installCardInfo.code = "2020";
                } else {
                    installCardInfo.code = orderInfo.code;
                }
                if (TextUtils.isEmpty(orderInfo.msg)) {
                    installCardInfo.msg = "未知错误，请重试";
                } else {
                    installCardInfo.msg = orderInfo.msg;
                }
                installCardInfo.bizType = orderInfo.bizType;
                // This undoes the swap made in getDoubtOrder: the TSM number goes back to
                // ordeTsmNo and the server order number back to orderNo.
                installCardInfo.ordeTsmNo = orderInfo.orderNo;
                installCardInfo.orderNo = orderInfo.orderVivoNo;
                installCardInfo.aid = orderInfo.aid;
                installCardInfo.payChannel = orderInfo.payChannel;
                installCardInfo.rechargeFee = orderInfo.rechargeFee;
                installCardInfo.orderFee = orderInfo.orderFee;
                installCardInfo.cardFee = orderInfo.cardFee;
                installCardInfo.cardName = orderInfo.cardname;
                installCardInfo.cardCode = orderInfo.cardcode;
                installCardInfo.cardNo = orderInfo.cardNo;
                newlistCard.add(installCardInfo);
            }
            Logger.d(TAG,  ":queryOrderInfoAndOrderInfo" + newlistCard.toString());
            return newlistCard;
        }
        return installCardInfos;
    }

    /**
     * Serializes the whole card list to JSON and uploads it, unless an earlier upload already
     * succeeded. Failures only log, so the next call tries again.
     */
    public void uploadInstallCardList(final List<InstallCardInfo> cardInfos) {
        if (mIsUploadSucess)
            return;
        Gson gson = new Gson();
        String cardsInfoJson = gson.toJson(cardInfos);
        BusCardHttpRequestRepository.uploadInstallCardList(cardsInfoJson)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg>() {
                    @Override
                    public void accept(@NonNull ReturnMsg returnMsg) throws Exception {
                        if ("0".equals(returnMsg.code)) {
                            // Only code "0" sets the flag; any other code leaves later uploads
                            // allowed.
                            mIsUploadSucess = true;
                            Logger.d(TAG, "uploadCardsList success");
                        } else {
                            Logger.d(TAG, "uploadCardsList error");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.d(TAG, "uploadCardsList accept: error :" + throwable.getMessage());
                    }
                });
    }

    /**
     * Returns a copy, so callers can iterate without holding a lock. Hashtable methods synchronize
     * on the table itself, so holding its monitor here keeps puts and clears out while the copy is
     * made.
     */
    public Map<String, BleCardInfo> getmBleCardInfos() {
        synchronized (mBleCardInfos) {
            return new HashMap<>(mBleCardInfos);
        }
    }

    /**
     * Posts CheckInstallEvent(TRUE) when the merged list is non-empty, so a pending order with no
     * installed card also counts; otherwise it posts FALSE.
     */
    private void notifyHasBusCards() {
        List<InstallCardInfo> cardInfos = queryInstallCardInfoAndOrderInfo();
        if (cardInfos != null && cardInfos.size() > 0) {
            EventBus.getDefault().post(new CheckInstallEvent(Boolean.TRUE));
        } else {
            EventBus.getDefault().post(new CheckInstallEvent(Boolean.FALSE));
        }
    }

    /**
     * These bizType values are compared as strings against String.valueOf(bizType) from the
     * server.
     */
    public static final String BIZTYPE_TOPUP = "2";
    public static final String BIZTYPE_ISSUE_AND_TOPUP = "3";
    public static final String BIZTYPE_DELETE_APP = "9";
    public static final int ACTIVIE_CARD_TYPE = 1;
    public static final int NO_ACTIVIE_CARD_TYPE = 0;
    public static final String SP_KEY_POWER_DIANfcLog_ISSURE = "power_key_issue";
    public static final String SP_KEY_POWER_DIANfcLog_SCAN = "power_key_scan";
    public static final String SP_KEY_POWER_DIANfcLog_TOPUP = "power_key_topup";
    public static final String ALREADY_ISSUE_CARD = "already_issue_card";
    /**
     * This is the fileKey used to query issue-course config rows, and the start of their MD5
     * preference key.
     */
    public static final String BUS_CARD_ISSUE_COURSE = "bus_card_issue_course";
    public static final String ACTIVE_AID = "active_aid";
    public static final String ACTIVE_AID_APPCODE = "active_aid_appcode";

    public static final int NFC_CONFIG_FILE_NOT_EXISTS = 0;
    public static final int NFC_CONFIG_HAS_SET = 1;
    public static final int NFC_CONFIG_NOT_SET = 2;
}
