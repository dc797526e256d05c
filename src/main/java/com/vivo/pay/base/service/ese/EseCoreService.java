/*
 * Runs card operations (issue, recharge, delete, shift out, shift in, and several queries) one
 * intent at a time on the IntentService worker thread. onHandleIntent picks a handler by action,
 * and each handler reads an EseCoreBean extra and branches on its serviceType string to call
 * ShangHaiApi, NormalBusCardApi, EidApi or MifareApi. Results come back as JSON strings. These are
 * rebroadcast to receivers in this package, then parsed into ShangHaiResultCommon to drive
 * BusCardDbHelper writes, in-process success or error events, and a user notification. Handlers
 * that change a card first promote the service to the foreground. While the service is alive it
 * also subscribes to EventBus and forwards push results to ShangHaiApi.
 */
package com.vivo.pay.base.service.ese;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.bean.PushResultBean;
import com.vivo.pay.base.buscard.helper.BusCardCommonApi;
import com.vivo.pay.base.buscard.helper.BusCardDbHelper;
import com.vivo.pay.base.buscard.helper.BusCardNotificationHelper;
import com.vivo.pay.base.buscard.helper.NormalBusCardApi;
import com.vivo.pay.base.buscard.helper.ShangHaiApi;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.ShangHaiResultCommon;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.R;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.eid.helper.EidApi;
import com.vivo.pay.base.mifare.MifareApi;
import com.vivo.pay.base.mifare.helper.MifareServiceNotificationHelper;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.service.helper.ForegroundServiceNotificationHelper;
import com.vivo.wallet.common.model.TransparentMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Because this is an IntentService, calls to onHandleIntent run one after another on a single
 * background thread, so the blocking API calls in the handlers don't block the main thread. The
 * service stops itself once its queue is empty, which also ends its EventBus subscription.
 */
@RequiresApi(api = 3)
public class EseCoreService extends IntentService {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "EseCoreService";

    public EseCoreService() {
        // The name passed to IntentService is used for its worker thread.
        super("EseCoreService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
        // The service registers here and unregisters in onDestroy, so onMessageEvent receives push
        // messages only between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d(TAG, "onLowMemory");
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy means no EventBus event is delivered to the service
        // while it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or an action that matches none of the exact strings below, is ignored and
        // nothing is sent back. Each handler finishes before the next queued intent is taken.
        if (intent != null) {
            String action = intent.getAction();
            if ("action.query.cplc".equals(action)) {
                Logger.d(TAG, "onHandleIntent : ACTION_QUERY_CPLC");
                handleGetCplc(intent);
            } else if ("action.pre.issue.card".equals(action)) {
                handlePreIssueCard(intent);
            } else if ("action.issue.card".equals(action)) {
                Logger.d(TAG, "onHandleIntent : ACTION_ISSUE_CARD");
                handleIssueCard(intent);
            } else if ("action.recharge".equals(action)) {
                handleRecharge(intent);
            } else if ("action.query.traffic.card_info".equals(action)) {
                handleQueryCardInfo(intent);
            } else if ("action.delete.card".equals(action)) {
                Logger.d(TAG, "onHandleIntent : ACTION_DELETE_CARD");
                handleDeleteCard(intent);
            } else if ("action.check.service.status".equals(action)) {
                handleCheckServiceStatus(intent);
            } else if ("action.check.issue.conditions".equals(action)) {
                handleCheckIssueConditions(intent);
            } else if ("action.shift.out.card".equals(action)) {
                handleShiftOutCard(intent);
            } else if ("action.shift.in.card".equals(action)) {
                handleShiftInCard(intent);
            } else if ("action.delete.expired.card".equals(action)) {
                handleDeleteExpiredCard(intent);
            }
        }
    }

    /**
     * Handle action checkServiceStatus in the provided background thread with the provided
     * parameters.
     */
    private void handleCheckServiceStatus(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleActionCheckServiceStatus intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        // Every handler repeats this guard. With no EseCoreBean extra, or with an empty
        // serviceType, it only logs and returns, so the caller receives no reply broadcast at all.
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.e(TAG, "handleActionCheckServiceStatus params error!");
            return;
        }
        // 上海一卡通
        if ("5".equals(eseCoreBean.serviceType)) {
            // Only serviceType "5" is handled here, and other types fall through without a reply.
            // The result string from ShangHaiApi is passed back unparsed.
            Logger.d(TAG, "handleActionCheckServiceStatus SHANGHAI_BUSCARD");
            String result = ShangHaiApi.getInstance().checkServiceStatus(eseCoreBean);

            // This is the reply pattern shared by the query-style handlers. The result goes under
            // key.shanghai.data, the caller's index is echoed back so a reply can be matched to
            // its request, and the type extra names the operation. setPackage limits delivery to
            // receivers in this app.
            Intent localIntent = new Intent("com.vivo.health.action.shanghai.check.service.status");
            localIntent.putExtra("key.shanghai.data", result);
            localIntent.putExtra("key.shanghai.index", eseCoreBean.index);
            localIntent.putExtra("key.shanghai.type", "type.value.shanghai.check.service.status");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);
        }
    }

    /**
     * Handle action checkIssueCardConditions in the provided background thread with the provided
     * parameters.
     */
    private void handleCheckIssueConditions(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleActionCheckIssueConditions intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.e(TAG, "handleActionCheckIssueConditions params error!");
            return;
        }
        // 上海一卡通
        if ("5".equals(eseCoreBean.serviceType)) {
            // Unlike the pre-issue and service-status calls, this one hands ShangHaiApi only the
            // issuer ID, as the aid argument, and the caller package instead of the whole bean.
            String callerPkg = eseCoreBean.callerPkg;
            String aid = eseCoreBean.issuerID;
            Logger.d(TAG, "handleActionCheckIssueConditions SHANGHAI_BUSCARD");
            String result = ShangHaiApi.getInstance().checkIssueConditions(aid, callerPkg);

            Intent localIntent = new Intent("com.vivo.health.action.shanghai.check.issuecard.conditions");
            localIntent.putExtra("key.shanghai.data", result);
            localIntent.putExtra("key.shanghai.index", eseCoreBean.index);
            localIntent.putExtra("key.shanghai.type", "type.value.shanghai.check.issuecard.conditions");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);

        }
    }

    /**
     * Handle action preIssueCard in the provided background thread with the provided
     * parameters.
     */
    private void handlePreIssueCard(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleActionPreIssueCard intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.e(TAG, "handleActionPreIssueCard params error!");
            return;
        }
        // 上海一卡通
        if ("5".equals(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handleActionPreIssueCard SHANGHAI_BUSCARD");
            // The whole bean is passed through. As in the other query handlers, no parsing or
            // database work happens here; the caller interprets the reply.
            String result = ShangHaiApi.getInstance().preIssueCard(eseCoreBean);

            Intent localIntent = new Intent("com.vivo.health.action.shanghai.pre.issuecard");
            localIntent.putExtra("key.shanghai.data", result);
            localIntent.putExtra("key.shanghai.index", eseCoreBean.index);
            localIntent.putExtra("key.shanghai.type", "type.value.shanghai.pre.issuecard");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);

        }
    }

    /**
     * Handle action queryCardInfo in the provided background thread with the provided
     * parameters.
     */
    private void handleQueryCardInfo(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleActionQueryCardInfo intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.e(TAG, "handleActionQueryCardInfo params error!");
            return;
        }
        // 上海一卡通
        if ("5".equals(eseCoreBean.serviceType)) {
            // dataType is an int that is passed to the API unchanged. This handler does not check
            // its range.
            String callerPkg = eseCoreBean.callerPkg;
            String aid = eseCoreBean.issuerID;
            int dataType = eseCoreBean.dataType;
            Logger.d(TAG, "handleActionQueryCardInfo SHANGHAI_BUSCARD");
            String result = ShangHaiApi.getInstance().queryTrafficCardInfo(aid, dataType, callerPkg);

            Intent localIntent = new Intent("com.vivo.health.action.shanghai.get.cardinfo");
            localIntent.putExtra("key.shanghai.data", result);
            localIntent.putExtra("key.shanghai.index", eseCoreBean.index);
            localIntent.putExtra("key.shanghai.type", "type.value.shanghai.get.cardinfo");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);

        } else if ("1".equals(eseCoreBean.serviceType)) {
            // Type "1" takes the same inputs but goes to NormalBusCardApi and replies with its own
            // action and key.normal.* extra names. The type extra still carries the string used by
            // the "5" card-info reply, so a receiver filtering on that value sees it for both
            // types.
            String callerPkg = eseCoreBean.callerPkg;
            String aid = eseCoreBean.issuerID;
            int dataType = eseCoreBean.dataType;
            Logger.d(TAG, "handleActionQueryCardInfo NORMAL BUS");
            String result = NormalBusCardApi.getInstance().queryTrafficCardInfo(aid, dataType, callerPkg);
            Intent localIntent = new Intent("action.normal.buscard.get.cardinfo");

            localIntent.putExtra("key.normal.buscard.data", result);
            localIntent.putExtra("key.normal.index", eseCoreBean.index);
            localIntent.putExtra("key.normal.buscard.type", "type.value.shanghai.get.cardinfo");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);
        }
    }

    /**
     * Handle action getCplc in the provided background thread with the provided
     * parameters.
     */
    private void handleGetCplc(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleActionGetCplc intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.e(TAG, "handleActionGetCplc params error!");
            return;
        }
        // Types "1" and "5" broadcast a reply. Type "3" only reads and logs the value from EidApi
        // and sends nothing. Types "2" and "4" do nothing, so callers using those three types get
        // no broadcast.
        if ("1".equals(eseCoreBean.serviceType)) {
            String result = NormalBusCardApi.getInstance().queryCplc(eseCoreBean);
            Intent localIntent = new Intent("action.normal.buscard.get.cplc");

            localIntent.putExtra("key.normal.buscard.data", result);
            localIntent.putExtra("key.normal.index", eseCoreBean.index);
            localIntent.putExtra("key.normal.buscard.type", "type.value.normal.buscard.get.cplc");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);
        } else if ("2".equals(eseCoreBean.serviceType)) {
        } else if ("3".equals(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handleActionQueryCplc EID");
            String cplc = EidApi.getInstance().getCplc2();
            Logger.d(TAG, "handleActionQueryCplc cplc : " + cplc);
        } else if ("4".equals(eseCoreBean.serviceType)) {
        } else if ("5".equals(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handleActionQueryCplc SHANGHAI_BUSCARD");
            String result = ShangHaiApi.getInstance().queryCplc(eseCoreBean.callerPkg);

            Intent localIntent = new Intent("com.vivo.health.action.shanghai.get.cplc");
            localIntent.putExtra("key.shanghai.data", result);
            localIntent.putExtra("key.shanghai.index", eseCoreBean.index);
            localIntent.putExtra("key.shanghai.type", "type.value.shanghai.get.cplc");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);
        }
    }

    /**
     * delete busCard
     */
    private void handleDeleteCard(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleActionDeleCard intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        // The foreground notification is raised before branching, so every serviceType that
        // reaches this handler promotes the service. isThirdCall is true whenever callerPkg is
        // non-empty.
        showForegroundNotification(eseCoreBean.bizType, eseCoreBean.cardName, eseCoreBean.serviceType, !TextUtils.isEmpty(eseCoreBean.callerPkg));
        if ("3".equals(eseCoreBean.serviceType)) {
            // For type "3" the removal result is not used here: no broadcast, database update or
            // local event follows.
            EidApi.getInstance().uninstallEid(eseCoreBean);
        } else if ("5".equals(eseCoreBean.serviceType)) {
            // For type "5" the raw result is broadcast to the caller first. The same string is
            // then parsed to update the local database and notify in-process listeners.
            String result = ShangHaiApi.getInstance().deleteCard(eseCoreBean);

            Intent localIntent = new Intent("com.vivo.health.action.shanghai.deleteapp");
            localIntent.putExtra("key.shanghai.data", result);
            localIntent.putExtra("key.shanghai.index", eseCoreBean.index);
            localIntent.putExtra("key.shanghai.type", "type.value.shanghai.deleteapp");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);

            // Gson maps the JSON onto ShangHaiResultCommon. resultCd "0" means success, and
            // resultCode and resultMsg are forwarded on failure. For example,
            // {"resultCd":"1","resultCode":"E1","resultMsg":"m"} takes the failure branch and
            // sends code E1 with message m. If parsing yields null, nothing below runs, apduClose
            // included.
            ShangHaiResultCommon shangHaiResultCommon = new Gson().fromJson(result, ShangHaiResultCommon.class);
            if (shangHaiResultCommon != null) {
                String isSuccess = shangHaiResultCommon.resultCd;
                String orderInfoCode = shangHaiResultCommon.resultCode;
                String orderInfoMessage = shangHaiResultCommon.resultMsg;
                // An empty resultCd counts as neither outcome: no database write and no local
                // event, only apduClose and the log line below.
                if (!TextUtils.isEmpty(isSuccess)) {
                    if (isSuccess.equals("0")) {
                        // On success the order is marked "1" and the card status "3" before
                        // anything is written, so syncCardStatus and saveOrderInfo receive the
                        // updated fields. The card row for this aid is removed first.
                        eseCoreBean.orderStatus = "1";
                        eseCoreBean.cardStatus = "3";
                        BusCardDbHelper.getInstance().deleteBusCard2(eseCoreBean.aid);

                        BusCardCommonApi.getInstance().syncCardStatus(eseCoreBean);
                        BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);

                        // This in-process success event reaches only LocalBroadcastManager
                        // receivers in this process. They match on the action and read
                        // key.biztype.
                        Intent localSuccess = new Intent();
                        localSuccess.setAction("action.shanghai.buscard.event.success");
                        localSuccess.putExtra("key.biztype", eseCoreBean.bizType);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(localSuccess);
                    } else {
                        // A failure that has an order number, or that comes from the app itself
                        // (empty callerPkg), is stored with orderStatus "0" and the resultCode in
                        // the code field. The error event below is sent in every failure case,
                        // whether or not the order was saved.
                        if (TextUtils.isEmpty(eseCoreBean.orderNoShangHai) && !TextUtils.isEmpty(eseCoreBean.callerPkg)) {
                            //第三方删卡失败不保存订单，不产生疑单
                            Logger.d(TAG, "handleActionDeleCard fail no need deal doubt order: ");
                        } else {
                            //不成功，但是要保存失败原因
                            eseCoreBean.code = orderInfoCode;
                            eseCoreBean.orderStatus = "0";
                            BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                        }
                        Intent localFailed = new Intent();
                        localFailed.setAction("action.shanghai.buscard.event.error");
                        localFailed.putExtra("key.biztype", eseCoreBean.bizType);
                        localFailed.putExtra("key.error.code", orderInfoCode);
                        localFailed.putExtra("key.error.msg", orderInfoMessage);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(localFailed);
                    }
                }
                // The card channel is closed after the database work in both outcomes, and only
                // when a parsed result exists.
                SeCardSdk.apduClose();
                Logger.d(TAG, "handleActionDeleCard isSuccess: " + isSuccess);
            }
        } else if ("1".equals(eseCoreBean.serviceType)) {
            // Type "1" repeats the "5" flow through NormalBusCardApi and parses the reply into the
            // same ShangHaiResultCommon shape. It uses its own actions and extra names
            // (buscard.event.*.action, extra.mBizType, error.code, error.msg), so listeners for
            // one card type don't receive the other's events.
            String result = NormalBusCardApi.getInstance().deleteCard(eseCoreBean);
            Intent localIntent = new Intent("action.normal.buscard.deleteapp");

            localIntent.putExtra("key.normal.buscard.data", result);
            localIntent.putExtra("key.normal.index", eseCoreBean.index);
            localIntent.putExtra("key.normal.buscard.type", "type.value.normal.buscard.deleteapp");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);

            // 市民卡的返回可以和上海的一卡通保持一致。
            ShangHaiResultCommon shangHaiResultCommon = new Gson().fromJson(result, ShangHaiResultCommon.class);
            if (shangHaiResultCommon != null) {
                String isSuccess = shangHaiResultCommon.resultCd;
                String orderInfoCode = shangHaiResultCommon.resultCode;
                String orderInfoMessage = shangHaiResultCommon.resultMsg;
                if (!TextUtils.isEmpty(isSuccess)) {
                    if (isSuccess.equals("0")) {
                        eseCoreBean.orderStatus = "1";
                        eseCoreBean.cardStatus = "3";
                        BusCardDbHelper.getInstance().deleteBusCard2(eseCoreBean.aid);

                        BusCardCommonApi.getInstance().syncCardStatus(eseCoreBean);
                        BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);

                        Intent localSuccess = new Intent();
                        localSuccess.setAction("buscard.event.success.action");
                        localSuccess.putExtra("extra.mBizType", eseCoreBean.bizType);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(localSuccess);
                    } else {
                        if (TextUtils.isEmpty(eseCoreBean.orderNoShangHai) && !TextUtils.isEmpty(eseCoreBean.callerPkg)) {
                            //第三方删卡失败不保存订单，不产生疑单
                            Logger.d(TAG, "handleActionDeleCard fail no need deal doubt order: ");
                        } else {
                            //不成功，但是要保存失败原因
                            eseCoreBean.code = orderInfoCode;
                            eseCoreBean.orderStatus = "0";
                            BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                        }
                        Intent localFailed = new Intent();
                        localFailed.setAction("buscard.event.error.action");
                        localFailed.putExtra("extra.mBizType", eseCoreBean.bizType);
                        localFailed.putExtra("error.code", orderInfoCode);
                        localFailed.putExtra("error.msg", orderInfoMessage);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(localFailed);
                    }
                }
                SeCardSdk.apduClose();
                Logger.d(TAG, "handleActionDeleCard isSuccess: " + isSuccess);
            }
        }
    }

    /**
     * Handle action issueCard in the provided background thread with the provided
     * parameters.
     */
    private void handleIssueCard(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleActionIssueCard intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handleActionIssueCard params error!");
            return;
        }
        // Promotion to the foreground happens only after the guard passes, so rejected intents
        // never show the notification.
        showForegroundNotification(eseCoreBean.bizType, eseCoreBean.cardName, eseCoreBean.serviceType, !TextUtils.isEmpty(eseCoreBean.callerPkg));
        // Types "1", "2" and "4" get only the foreground notification. Type "3" hands the bean to
        // EidApi and sends no reply from here.
        if ("1".equals(eseCoreBean.serviceType)) {

        } else if ("2".equals(eseCoreBean.serviceType)) {


        } else if ("3".equals(eseCoreBean.serviceType)) {
            EidApi.getInstance().installEid(eseCoreBean);

        } else if ("4".equals(eseCoreBean.serviceType)) {

        } else if ("5".equals(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handleActionIssueCard SHANGHAI_BUSCARD");
            // Issuing runs synchronously on the worker thread. The JSON result is broadcast to the
            // caller before any local bookkeeping, so the caller's reply does not depend on the
            // database steps.
            String resultStr = ShangHaiApi.getInstance().issueCard(eseCoreBean);

            Intent localIntent = new Intent();
            localIntent.setAction("com.vivo.health.action.shanghai.issuecard");
            localIntent.putExtra("key.shanghai.data", resultStr);
            localIntent.putExtra("key.shanghai.index", eseCoreBean.index);
            localIntent.putExtra("key.shanghai.type", "type.value.shanghai.issuecard");
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);

            //发通知
            boolean isSuccess = false;
            // These defaults mean an empty or unparsable result is treated as a failure with an
            // empty code and message.
            String orderInfoCode = "";
            String orderInfoMessage = "";
            ShangHaiResultCommon shangHaiResultCommon = new Gson().fromJson(resultStr, ShangHaiResultCommon.class);
            if (shangHaiResultCommon != null) {
                String isSuccessStr = shangHaiResultCommon.resultCd;
                orderInfoCode = shangHaiResultCommon.resultCode;
                orderInfoMessage = shangHaiResultCommon.resultMsg;
                if (!TextUtils.isEmpty(isSuccessStr)) {
                    // Example: {"resultCd":"0"} sets isSuccess, orderStatus "1" and cardStatus
                    // "1". Any other resultCd leaves both statuses as they arrived in the intent.
                    if (isSuccessStr.equals("0")) {
                        isSuccess = true;
                        eseCoreBean.orderStatus = "1";
                        eseCoreBean.cardStatus = "1";
                    }
                }
            }
            Logger.d(TAG, "handleActionIssueCard isSuccess: " + isSuccess);
            if (isSuccess) {
                // The order is saved first. The card number is then read from the card by aid and
                // copied into the bean, so installCard, saveBusCard and the success event carry
                // it. If the query returns null, cardNo keeps its incoming value and saveBusCard
                // receives a null detail bean.
                BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                CardDetailBean cardDetailBeanNew = SeCardMgrEngine.getInstance().queryCardNo(eseCoreBean.aid);
                if (cardDetailBeanNew != null) {
                    eseCoreBean.cardNo = cardDetailBeanNew.getCardNum();
                }

                BusCardCommonApi.getInstance().installCard(eseCoreBean);
                BusCardDbHelper.getInstance().saveBusCard(cardDetailBeanNew, eseCoreBean);
                BusCardCommonApi.getInstance().syncCardStatus(eseCoreBean);
                // The card channel is closed before the success event is sent, so listeners
                // reacting to it find the channel already released.
                SeCardSdk.apduClose();
                {
                    Intent localSuccess = new Intent();
                    localSuccess.setAction("action.shanghai.buscard.event.success");
                    localSuccess.putExtra("key.biztype", eseCoreBean.bizType);
                    localSuccess.putExtra("key.cardno", eseCoreBean.cardNo);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(localSuccess);
                }
            } else {
                //不成功，但是要保存失败原因
                BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                // On failure the order is saved as it arrived, with no resultCode copied into it,
                // and the channel is closed before the cleanup and error event below.
                SeCardSdk.apduClose();
                //如果错误码是999需要去删除下本地记录
                if (!TextUtils.isEmpty(orderInfoCode) && "999".equals(orderInfoCode)) {
                    // Deleting both rows here undoes the order save just made. For example,
                    // resultCd "1" with resultCode "999" leaves nothing stored locally for this
                    // aid, while any other code keeps the saved order.
                    BusCardDbHelper.getInstance().deleteOrderInfo(eseCoreBean.aid);
                    BusCardDbHelper.getInstance().deleteBusCard2(eseCoreBean.aid);
                }
                {
                    Intent localFailed = new Intent();
                    localFailed.setAction("action.shanghai.buscard.event.error");
                    localFailed.putExtra("key.biztype", eseCoreBean.bizType);
                    localFailed.putExtra("key.error.code", orderInfoCode);
                    localFailed.putExtra("key.error.msg", orderInfoMessage);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(localFailed);
                }
            }

            // The notification call runs for both outcomes and receives isSuccess and the updated
            // bean. Every bus-card notification in this class uses the same channel id and the
            // value 1.
            BusCardNotificationHelper.getInstance().hintIssueCardNotification(this, isSuccess, 1,
                    "buscard.notify.channel.id", eseCoreBean);
        }
    }

    /**
     * Handle action recharge in the provided background thread with the provided
     * parameters.
     */
    private void handleRecharge(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handleActionRecharge intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handleActionRecharge params error!");
            return;
        }
        // As with issuing, promotion happens only after validation. Types "1" to "4" stop after
        // the notification.
        showForegroundNotification(eseCoreBean.bizType, eseCoreBean.cardName, eseCoreBean.serviceType, !TextUtils.isEmpty(eseCoreBean.callerPkg));
        if ("1".equals(eseCoreBean.serviceType)) {
            //不处理
        } else if ("2".equals(eseCoreBean.serviceType)) {
            //不处理
        } else if ("3".equals(eseCoreBean.serviceType)) {
            //不处理
        } else if ("4".equals(eseCoreBean.serviceType)) {
            //不处理
        } else if ("5".equals(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handleActionRecharge SHANGHAI_BUSCARD");
            String result = ShangHaiApi.getInstance().recharge(eseCoreBean);
            // Only third-party calls (non-empty callerPkg) get the raw result broadcast. In-app
            // recharges learn the outcome only through the local events below.
            if (!TextUtils.isEmpty(eseCoreBean.callerPkg)) {
                Intent localIntent = new Intent();
                localIntent.setAction("com.vivo.health.action.shanghai.topup");
                localIntent.putExtra("key.shanghai.data", result);
                localIntent.putExtra("key.shanghai.index", eseCoreBean.index);
                localIntent.putExtra("key.shanghai.type", "type.value.shanghai.topup");
                localIntent.setPackage(getPackageName());
                sendBroadcast(localIntent);
            }
            //发通知
            boolean isSuccess = false;
            String orderInfoCode = "";
            String orderInfoMessage = "";
            ShangHaiResultCommon shangHaiResultCommon = new Gson().fromJson(result, ShangHaiResultCommon.class);
            if (shangHaiResultCommon != null) {
                String isSuccessStr = shangHaiResultCommon.resultCd;
                orderInfoCode = shangHaiResultCommon.resultCode;
                orderInfoMessage = shangHaiResultCommon.resultMsg;
                if (!TextUtils.isEmpty(isSuccessStr)) {
                    // Recharge success sets only orderStatus; cardStatus keeps whatever value the
                    // intent carried.
                    if (isSuccessStr.equals("0")) {
                        isSuccess = true;
                        eseCoreBean.orderStatus = "1";
                    }
                }
            }

            if (isSuccess) {
                // On third-party success the balance is re-read from the card, asking
                // fetchCardDetail only for the "amount" tag, and stored with updateTopUpBalance;
                // no order row is saved. If the read fails, returns no data or gives an empty
                // amount, the stored balance is left unchanged. Example: amount "2500" becomes
                // balance 2500L.
                if (!TextUtils.isEmpty(eseCoreBean.callerPkg)) {
                    List<String> tags = new ArrayList<>();
                    tags.add("amount");
                    SeResult<CardDetailBean> seResult = SeCardSdk.fetchCardDetail(eseCoreBean.aid, tags);
                    if (seResult != null && seResult.isSuccess()) {
                        CardDetailBean details = seResult.getData();
                        if (details != null) {
                            String updateBalance = details.getAmount();
                            if (!TextUtils.isEmpty(updateBalance)) {
                                Logger.d(TAG, "handleActionRecharge after recharge balance is :" + updateBalance);
                                long l_update_balance = Long.parseLong(updateBalance);
                                eseCoreBean.balance = l_update_balance;
                                BusCardDbHelper.getInstance().updateTopUpBalance(eseCoreBean);
                            }
                        }
                    }
                } else {
                    // On in-app success the order is saved and the balance already carried in the
                    // bean is written, without reading the card.
                    BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                    BusCardDbHelper.getInstance().updateTopUpBalance(eseCoreBean);
                }
                SeCardSdk.apduClose();
                Intent localSuccess = new Intent();
                localSuccess.setAction("action.shanghai.buscard.event.success");
                localSuccess.putExtra("key.biztype", eseCoreBean.bizType);
                // The recharge success event always carries an empty card number.
                localSuccess.putExtra("key.cardno", "");
                LocalBroadcastManager.getInstance(this).sendBroadcast(localSuccess);
            } else {
                //不成功，但是要保存失败原因
                if (!TextUtils.isEmpty(orderInfoCode) && "998".equals(orderInfoCode)) {
                    // Code "998" removes only the order row for this aid; unlike "999" in issuing,
                    // the card row stays.
                    BusCardDbHelper.getInstance().deleteOrderInfo(eseCoreBean.aid);
                }
                // An in-app failure stores the resultCode and the card number of the installed
                // card for this aid, then saves the order. With code "998" this save follows the
                // deletion above, so a fresh row replaces the old one. A third-party failure saves
                // nothing.
                if (TextUtils.isEmpty(eseCoreBean.callerPkg)) {
                    eseCoreBean.code = orderInfoCode;
                    eseCoreBean.cardNo = SeCardMgmt.getInstance().queryInstallBusCard(eseCoreBean.aid).cardNo;
                    BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                }
                SeCardSdk.apduClose();
                Intent localFailed = new Intent();
                localFailed.setAction("action.shanghai.buscard.event.error");
                localFailed.putExtra("key.biztype", eseCoreBean.bizType);
                localFailed.putExtra("key.error.code", orderInfoCode);
                localFailed.putExtra("key.error.msg", orderInfoMessage);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localFailed);
            }

            // The notification runs for both outcomes. It reflects the balance or code written
            // into the bean above.
            BusCardNotificationHelper.getInstance().hintTopUpNotification(this, isSuccess, 1,
                    "buscard.notify.channel.id", eseCoreBean);
        }
    }

    /**
     * Handle action shiftOutCard in the provided background thread with the provided
     * parameters.
     */
    private void handleShiftOutCard(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handlerActionShiftOutCard intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handlerActionShiftOutCard params error!");
            return;
        }
        showForegroundNotification(eseCoreBean.bizType, eseCoreBean.cardName, eseCoreBean.serviceType, !TextUtils.isEmpty(eseCoreBean.callerPkg));
        // Type "1" gets only the foreground notification, and other types not listed do nothing
        // after promotion.
        if ("1".equals(eseCoreBean.serviceType)) {

        } else if ("5".equals(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handlerActionShiftOutCard SHANGHAI_BUSCARD");
            // Unlike recharge, the result string is never broadcast to the caller, whatever
            // callerPkg holds. Only the local events and the notification report the outcome.
            String result = ShangHaiApi.getInstance().shiftOutCard(eseCoreBean);

            //发通知
            boolean isSuccess = false;
            String orderInfoCode = "";
            String orderInfoMessage = "";
            ShangHaiResultCommon shangHaiResultCommon = new Gson().fromJson(result, ShangHaiResultCommon.class);
            if (shangHaiResultCommon != null) {
                String isSuccessStr = shangHaiResultCommon.resultCd;
                orderInfoCode = shangHaiResultCommon.resultCode;
                orderInfoMessage = shangHaiResultCommon.resultMsg;
                if (!TextUtils.isEmpty(isSuccessStr)) {
                    if (isSuccessStr.equals("0")) {
                        isSuccess = true;
                        // Shifting out uses the same status pair as deletion: order "1" and card
                        // "3".
                        eseCoreBean.orderStatus = "1";
                        eseCoreBean.cardStatus = "3";
                    }
                }
            }

            if (isSuccess) {
                // The order is saved before the card row is removed. The card number is then read
                // from the card so syncCardStatus receives it, yet the success event below still
                // sends an empty card number.
                BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                BusCardDbHelper.getInstance().deleteBusCard2(eseCoreBean.aid);
                CardDetailBean cardDetailBean = SeCardMgrEngine.getInstance().queryCardNo(eseCoreBean.aid);
                if (cardDetailBean != null) {
                    eseCoreBean.cardNo = cardDetailBean.getCardNum();
                }
                BusCardCommonApi.getInstance().syncCardStatus(eseCoreBean);
                SeCardSdk.apduClose();
                Intent localSuccess = new Intent();
                localSuccess.setAction("action.shanghai.buscard.event.success");
                localSuccess.putExtra("key.biztype", eseCoreBean.bizType);
                localSuccess.putExtra("key.cardno", "");
                LocalBroadcastManager.getInstance(this).sendBroadcast(localSuccess);
            } else {
                //不成功，但是要保存失败原因
                BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                // On failure the order is saved as it arrived, and the channel is closed before
                // the error event, as in the other handlers.
                SeCardSdk.apduClose();
                Intent localFailed = new Intent();
                localFailed.setAction("action.shanghai.buscard.event.error");
                localFailed.putExtra("key.biztype", eseCoreBean.bizType);
                localFailed.putExtra("key.error.code", orderInfoCode);
                localFailed.putExtra("key.error.msg", orderInfoMessage);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localFailed);
            }
            // This runs for both outcomes, with the same channel and value as the other bus-card
            // notifications.
            BusCardNotificationHelper.getInstance().hintShiftOutNotification(this, isSuccess, 1,
                    "buscard.notify.channel.id", eseCoreBean);
        }
    }

    /**
     * Handle action shiftInCard in the provided background thread with the provided
     * parameters.
     */
    private void handleShiftInCard(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handlerActionShiftInCard intent error!");
            return;
        }
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        if (eseCoreBean == null || TextUtils.isEmpty(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handlerActionShiftInCard params error!");
            return;
        }
        showForegroundNotification(eseCoreBean.bizType, eseCoreBean.cardName, eseCoreBean.serviceType, !TextUtils.isEmpty(eseCoreBean.callerPkg));
        if ("1".equals(eseCoreBean.serviceType)) {

        } else if ("5".equals(eseCoreBean.serviceType)) {
            Logger.d(TAG, "handlerActionShiftInCard SHANGHAI_BUSCARD");
            // As with shifting out, there is no raw-result broadcast; the parsed outcome drives
            // everything below.
            String result = ShangHaiApi.getInstance().shiftInCard(eseCoreBean);

            //发通知
            boolean isSuccess = false;
            String orderInfoCode = "";
            String orderInfoMessage = "";
            ShangHaiResultCommon shangHaiResultCommon = new Gson().fromJson(result, ShangHaiResultCommon.class);
            if (shangHaiResultCommon != null) {
                String isSuccessStr = shangHaiResultCommon.resultCd;
                orderInfoCode = shangHaiResultCommon.resultCode;
                orderInfoMessage = shangHaiResultCommon.resultMsg;
                if (!TextUtils.isEmpty(isSuccessStr)) {
                    if (isSuccessStr.equals("0")) {
                        isSuccess = true;
                        eseCoreBean.orderStatus = "1";
                        // Shifting in uses the issuing status pair: order "1" and card "1".
                        eseCoreBean.cardStatus = "1";
                    }
                }
            }

            if (isSuccess) {
                // The order is saved, then the card is queried by aid. A null result leaves cardNo
                // and rechargeFee at their incoming values.
                BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                CardDetailBean cardDetailBean = SeCardMgrEngine.getInstance().queryCardNo(eseCoreBean.aid);
                if (cardDetailBean != null) {
                    eseCoreBean.cardNo = cardDetailBean.getCardNum();
                }

                BusCardCommonApi.getInstance().installCard(eseCoreBean);
                // The card's amount string, when present, becomes rechargeFee before saveBusCard.
                // For example, "1500" becomes 1500L. A non-numeric amount is printed and
                // rechargeFee stays unchanged.
                if (cardDetailBean != null && !TextUtils.isEmpty(cardDetailBean.getAmount())) {
                    String amount = cardDetailBean.getAmount();
                    try {
                        Long l_amount = Long.parseLong(amount);
                        eseCoreBean.rechargeFee = l_amount;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // saveBusCard and syncCardStatus come after installCard and the rechargeFee
                // update, so both see the final card number and fee.
                BusCardDbHelper.getInstance().saveBusCard(cardDetailBean, eseCoreBean);
                BusCardCommonApi.getInstance().syncCardStatus(eseCoreBean);
                SeCardSdk.apduClose();
                Intent localSuccess = new Intent();
                localSuccess.setAction("action.shanghai.buscard.event.success");
                localSuccess.putExtra("key.biztype", eseCoreBean.bizType);
                // Unlike shift-out and recharge, this success event carries the card number read
                // from the card.
                localSuccess.putExtra("key.cardno", eseCoreBean.cardNo);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localSuccess);
            } else {
                //不成功，但是要保存失败原因
                BusCardDbHelper.getInstance().saveOrderInfo(eseCoreBean);
                // On failure the order is saved as it arrived, with no code copied, and the error
                // event follows the channel close.
                SeCardSdk.apduClose();
                Intent localFailed = new Intent();
                localFailed.setAction("action.shanghai.buscard.event.error");
                localFailed.putExtra("key.biztype", eseCoreBean.bizType);
                localFailed.putExtra("key.error.code", orderInfoCode);
                localFailed.putExtra("key.error.msg", orderInfoMessage);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localFailed);
            }
            //发通知
            BusCardNotificationHelper.getInstance().hintShiftInNotification(this, isSuccess, 1,
                    "buscard.notify.channel.id", eseCoreBean);
        }
    }

    /**
     * Handle action deleteExpiredCard in the provided background thread with the provided
     * parameters.
     */
    private void handleDeleteExpiredCard(Intent intent) {
        if (intent == null) {
            Logger.e(TAG, "handlerActionDeleteExpiredCard intent error!");
            return;
        }
        // This handler expects the EseCoreBean extra to be present and does not check its
        // serviceType for emptiness before using it.
        EseCoreBean eseCoreBean = intent.getParcelableExtra("key.EseCoreBean");
        // Type "2" gets its own foreground notification built from the whole intent, and MifareApi
        // handles that same intent. Every other type only promotes the service to the foreground
        // and does no further work here.
        if ("2".equals(eseCoreBean.serviceType)) {
            showMifareForegroundNotification(intent);
            MifareApi.handleMifareIntent(this, intent);
        } else {
            showForegroundNotification(eseCoreBean.bizType, eseCoreBean.cardName, eseCoreBean.serviceType, !TextUtils.isEmpty(eseCoreBean.callerPkg));
        }
    }

    /**
     * This is the Mifare counterpart of showForegroundNotification. It uses the same id 1003, so
     * whichever call comes later replaces the notification instead of adding a second one. A null
     * notification from the helper skips promotion.
     */
    private void showMifareForegroundNotification(Intent intent) {
        // Foreground promotion happens only on API 26 (O) and later; earlier versions skip it
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = MifareServiceNotificationHelper.getForegroundNotification(this, intent);
            if (notification != null) {
                try {
                    // Any exception from startForeground is printed and swallowed, so the Mifare
                    // handling still runs.
                    startForeground(1003, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 接受透传消息
     *
     * @param pTransparentMessageInfo 透传消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransparentMessageInfo pTransparentMessageInfo) {
        // Runs on the main thread, not the worker thread. Only messages of type 2 with non-empty
        // content are used. The content is parsed as PushResultBean JSON and handed to
        // ShangHaiApi; other types, and content that parses to null, are ignored.
        if (pTransparentMessageInfo != null) {
            Logger.d(TAG, "onMessageEvent getContent: " + pTransparentMessageInfo.getContent());
            String content = pTransparentMessageInfo.getContent();
            if (pTransparentMessageInfo.getType() == 2) {
                if (!TextUtils.isEmpty(content)) {
                    PushResultBean pushResultBean = new Gson().fromJson(content, PushResultBean.class);
                    if (pushResultBean != null) {
                        Logger.d(TAG, "onMessageEvent pushResultBean getOrderNo: " + pushResultBean.orderNo + " , getSessionId: " + pushResultBean.sessionId);
                        ShangHaiApi.getInstance().handlePushResult(pushResultBean);
                    }

                }

            }
        }
    }

    /**
     * Chooses the notification source by isThirdCall. A third-party call gets text built by
     * buildNotificationMessage with a fixed icon. An in-app call lets the helper build its own
     * layout from bizType, serviceType and cardName. Both use channel "buscard.notify.channel.id"
     * and id 1003.
     */
    private void showForegroundNotification(String bizType, String cardName, String serviceType, boolean isThirdCall) {
        // Below API 26 no notification is built and the service stays in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification;
            if (isThirdCall) {
                // An empty message is possible when bizType or serviceType match no template; it
                // is still passed to the helper as the content hint.
                String contentHint = buildNotificationMessage(cardName, bizType, serviceType);
                notification = ForegroundServiceNotificationHelper.getInstance().getNotification(this,
                        1, "buscard.notify.channel.id", null, contentHint, ""
                        , R.drawable.vivo_push_notifyicon, null);
            } else {
                notification = ForegroundServiceNotificationHelper.getInstance().getNotification(this,
                        bizType, serviceType, cardName, 1, "buscard.notify.channel.id");
            }

            // If the helper returns null, the service is not promoted and the handler continues
            // anyway.
            if (notification != null) {
                try {
                    // Any failure to go foreground is printed and ignored, so the card operation
                    // still runs.
                    startForeground(1003, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the in-progress text for types "1" and "5". bizType "3" picks the issue-card string,
     * "2" the top-up string and "9" the delete-app string, each formatted with cardName. Any other
     * combination returns "". bizType must be non-null for those two types because equals is
     * called on it. Example: serviceType "5" with bizType "2" gives the top-up text containing the
     * card name.
     */
    private String buildNotificationMessage(String cardName, String bizType, String serviceType) {
        String message = "";
        if ("1".equals(serviceType) || "5".equals(serviceType)) {
            if (bizType.equals("3")) {
                message = String.format(getResources().getString(R.string.hint_notification_third_app_doing_issue_card), cardName);
            } else if (bizType.equals("2")) {
                message = String.format(getResources().getString(R.string.hint_notification_third_app_doing_topup), cardName);
            } else if (bizType.equals("9")) {
                message = String.format(getResources().getString(R.string.hint_notification_third_app_doing_delete_app), cardName);
            }
        }
        return message;
    }
}
