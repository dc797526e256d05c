/*
 * Runs a bound service that lets other apps drive transit-card operations against a fixed applet
 * AID and returns each outcome as a string. Each binder method builds an EseCoreBean that carries
 * a fresh index, hands it to an EseCoreAction start method, and then blocks its binder thread. It
 * polls resultMap until ReceiveBroadCast stores the reply under that index, or the wait times out.
 * Alongside this, the service binds the com.vivo.pem service and, once connected, calls noteNoKill
 * for com.vivo.wallet every minute while each call succeeds. onDestroy undoes the receiver, the
 * binding and the timer, then kills its own process.
 */
package com.vivo.pay.buscard.service.remote;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.vivo.buscard.IHealthRemoteShangHaiBusCardTask;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.ShangHaiResultExtra;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.service.ese.EseCoreAction;
import com.vivo.pay.buscard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ShangHaiRemoteService extends Service {
    private static final String TAG = "ShangHaiRemoteService";
    /**
     * Created in registerActionReceiver during onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver resultReceiver;
    /**
     * Fixed AID copied into every card request bean, except the CPLC query in getCardInfo.
     */
    private static final String SHANGHAI_AID = "A000005348414E47484149544F4E4701";
    /**
     * Holds replies keyed by the request index as a decimal string, for example "3". Broadcasts
     * write it on the main thread and waiting binder threads read it, so access is synchronized.
     */
    private Map<String, String> resultMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Created lazily in onBind and reused, so every client shares one stub and one index counter.
     */
    private IBinder stubBinder;
    /**
     * Static, so the value outlives service instances in the same process. It is set on connect
     * and cleared on disconnect or unbind, and it is null before the PEM connection arrives.
     */
    private static IBinder pemBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate: 服务已创建");

        // The receiver is registered before any client can bind, so results that arrive for early
        // requests are not lost.
        registerActionReceiver();
        connectPem();
    }

    /**
     * Sends one raw binder transaction, code 7 with the com.vivo.pem.IPemr token, and reports true
     * only when the reply int is non-zero. A RemoteException is logged and yields false. It
     * expects pemBinder to be connected, and the keep-alive handler checks that before calling.
     */
    public boolean noteNoKill(boolean noKill, String packageName) {
        Parcel parcel = null;
        Parcel reply = null;
        boolean zRet = false;
        try {
            parcel = Parcel.obtain();
            reply = Parcel.obtain();
            parcel.writeInterfaceToken("com.vivo.pem.IPemr");
            parcel.writeInt(106);
            parcel.writeInt(noKill ? 1 : 0);
            parcel.writeString(packageName);
            pemBinder.transact(7, parcel, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the result int is
            // read.
            reply.readException();
            int result = reply.readInt();
            zRet = result != 0;
            Logger.d(TAG, "noteNoKill success :" + zRet);
        } catch (RemoteException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        } finally {
            // Both parcels go back to the pool in finally, even when the transaction throws.
            if (reply != null) {
                reply.recycle();
            }
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return zRet;
    }


    /**
     * BIND_AUTO_CREATE starts the PEM service if needed. The binder arrives later in
     * pemConnection, not here, and a failed bind is only logged.
     */
    private void connectPem() {
        try {
            Intent intent = new Intent("com.vivo.pem.PemService");
            intent.setPackage("com.vivo.pem");
            boolean b = bindService(intent, pemConnection, Context.BIND_AUTO_CREATE);
            Logger.d(TAG, "connectPEM result = " + b);
        } catch (Exception e) {
            Logger.d(TAG, "  connectPEM bindService:");
        }
    }

    /**
     * Clears pemBinder by hand because unbindService does not trigger onServiceDisconnected.
     */
    private void disconnectPem() {
        try {
            unbindService(pemConnection);
            pemBinder = null;
        } catch (Exception e) {
            Logger.d(TAG, "disconnectPEM  unbindService:");
        }

    }

    /**
     * Created on the thread that builds the service, the main thread, so message 1 runs there.
     * Each success reschedules message 1 in 60 s. A false result or a null binder ends the loop
     * until the next connect sends message 1 again.
     */
    private Handler keepAliveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (pemBinder != null && noteNoKill(true, "com.vivo.wallet")) {
                    keepAliveHandler.sendEmptyMessageDelayed(1, 60 * 1000);
                }
            }
        }
    };


    private ServiceConnection pemConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "onServiceConnected onServiceConnected name = " + name.toString());
            pemBinder = service;
            // Starts the keep-alive loop at once on every (re)connection.
            keepAliveHandler.sendEmptyMessage(1);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d(TAG, "onServiceDisconnected onServiceDisconnected name = " + name.toString());
            // Nulling the binder makes the next scheduled tick stop the loop instead of
            // transacting on a dead binder.
            pemBinder = null;

        }
    };

    /**
     * Returns the same stub instance for every bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind: 服务已启动");
        if (stubBinder == null) {
            stubBinder = new ShangHaiRemoteService.IHealthRemoteBusCardTaskImpl(this.getApplicationContext());
        }
        return stubBinder;
    }

    /**
     * The order matters: the receiver, the PEM binding and pending ticks are released before the
     * process is killed. Killing it also discards resultMap and the static pemBinder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: 服务已销毁");
        stubBinder = null;
        unregisterActionReceiver();
        disconnectPem();
        keepAliveHandler.removeMessages(1);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Stores each result broadcast in resultMap under its index extra, whatever its type. An empty
     * or missing type is only logged and does not stop the store.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("key.shanghai.data");
            String type = intent.getStringExtra("key.shanghai.type");
            String index = intent.getStringExtra("key.shanghai.index");
            Logger.d(TAG, "onReceive 收到广播 data: " + data + ", type:" + type + ", index is :" + index);

            // store the result so the waiting binder call can pick it up by index
            resultMap.put(index, data);

            if (TextUtils.isEmpty(type)) {
                Logger.e(TAG, "onReceive  type is null");
                return;
            }
            Logger.d(TAG, "onReceive 收到广播 end type is : " + type + " , and mData is : " + data);
        }
    }


    /**
     * Each method runs on a binder thread and blocks there until its result arrives or times out.
     * The receiver delivers on the main thread, so the wait does not block delivery.
     */
    final class IHealthRemoteBusCardTaskImpl extends IHealthRemoteShangHaiBusCardTask.Stub {
        private Context context;
        /**
         * Shared by all methods and all callers for the life of the stub, so indexes keep
         * increasing, for example 1, 2, 3 across three calls.
         */
        private int indexCounter = 0;

        public IHealthRemoteBusCardTaskImpl(Context context) {
            this.context = context;
        }

        /**
         * Synchronized so concurrent binder calls never get the same index and so never read each
         * other's results.
         */
        private synchronized int nextIndex() {
            indexCounter = indexCounter + 1;
            return indexCounter;
        }

        /**
         * Uses the binder's calling uid. It must run inside the incoming call, and when several
         * packages share that uid it takes the first one.
         */
        private String resolveCallerPkg() {
            String[] pkgs = context.getPackageManager().getPackagesForUid(getCallingUid());
            return (pkgs != null && pkgs.length > 0) ? pkgs[0] : null;
        }


        /**
         * JSON error returned when the calling package cannot be resolved, before any request is
         * started.
         */
        private String callerPkgError() {
            ShangHaiResultExtra result = new ShangHaiResultExtra();
            result.resultCd = "-1";
            result.resultCode = "10004";
            result.resultMsg = "get caller pkg fail";
            return new Gson().toJson(result);
        }

        // polls every 100 ms for a broadcast result with this index, up to loopTime times
        private String waitForResult(int index, int loopTime) {
            // The wait is about loopTime × 100 ms. For example, 600 loops is about 60 s and 2000
            // loops is about 200 s.
            String sdata;
            for (int i = 0; i < loopTime; i++) {
                // An empty stored value counts as no result, so the loop keeps waiting.
                if (!TextUtils.isEmpty(resultMap.get(String.valueOf(index)))) {
                    sdata = resultMap.get(String.valueOf(index));
                    Logger.d(TAG, "getResult  return data :" + sdata + ", looper time is :" + i + ",index is :" + index);
                    return sdata;
                }
                // An interrupt is only logged. The loop then goes on, so the full wait still
                // applies.
                try {
                    Thread.sleep(100);
                    Logger.d(TAG, "getResult looper time is :" + i + ",index is :" + index);
                } catch (InterruptedException e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
            }
            // Timeout reply: resultCd and resultCode are both "-1" with the message "TIME OUT".
            ShangHaiResultExtra resultExtra = new ShangHaiResultExtra();
            resultExtra.resultCd = "-1";
            resultExtra.resultCode = "-1";
            resultExtra.resultMsg = "TIME OUT";
            sdata = new Gson().toJson(resultExtra);
            Logger.d(TAG, "getResult return timeout erro :" + sdata);
            return sdata;
        }

        /**
         * Asks EseCoreAction for the CPLC without an issuer or AID and waits up to about 60 s, the
         * shortest wait here.
         */
        @Override
        public String getCardInfo() {
            int currIndex = nextIndex();
            EseCoreBean bean = new EseCoreBean();
            bean.serviceType = "5";
            bean.callerPkg = resolveCallerPkg();
            bean.index = String.valueOf(currIndex);
            // The caller check comes after the index is taken, so a rejected call still consumes
            // one index.
            if (TextUtils.isEmpty(bean.callerPkg)) {
                Logger.d(TAG, "getCplc fail  get caller pkg fail ");
                return callerPkgError();
            }
            EseCoreAction.startQueryCplc(ShangHaiRemoteService.this, bean);
            Logger.d(TAG, "getCplc  wait index is :" + currIndex);
            String cplc = waitForResult(currIndex, 600);
            Logger.d(TAG, "getCplc  return data : " + cplc);
            return cplc;
        }

        /**
         * Reads the optional issuerID, orderNo, spID and operation keys, and any missing key stays
         * "". It then starts startPreIssueCard with bizType "12", waiting up to about 200 s.
         */
        @Override
        public String processRequest(Map params) {
            String sIssuerID = "";
            String sOrderNo = "";
            String sSpID = "";
            String sOperation = "";
            if (params.containsKey("issuerID")) {
                sIssuerID = (String) params.get("issuerID");
            }

            if (params.containsKey("orderNo")) {
                sOrderNo = (String) params.get("orderNo");
            }

            if (params.containsKey("spID")) {
                sSpID = (String) params.get("spID");
            }
            if (params.containsKey("operation")) {
                sOperation = (String) params.get("operation");
            }

            String message = "begin preIssueCard issuerID is : [" + sIssuerID + "] , orderNo :[" + sOrderNo + "] , spID :[" + sSpID + "].";
            Logger.d(TAG, message);
            int preIssueIndex = nextIndex();
            EseCoreBean bean = new EseCoreBean();
            bean.index = String.valueOf(preIssueIndex);
            bean.serviceType = "5";
            bean.issuerID = sIssuerID;
            // cardCode is set to the issuer ID here and in every card request below.
            bean.cardCode = sIssuerID;
            bean.cardName = context.getString(R.string.shanghai_cardname);
            bean.bizType = "12";
            bean.orderNoShangHai = sOrderNo;
            bean.spID = sSpID;
            bean.aid = SHANGHAI_AID;
            bean.callerPkg = resolveCallerPkg();
            bean.operation = sOperation;
            if (TextUtils.isEmpty(bean.callerPkg)) {
                Logger.d(TAG, "preIssueCard fail  get caller pkg fail ");
                return callerPkgError();
            }
            EseCoreAction.startPreIssueCard(ShangHaiRemoteService.this, bean);
            Logger.d(TAG, "preIssueCard  wait index is :" + preIssueIndex);
            String preIssueResult = waitForResult(preIssueIndex, 2000);
            Logger.d(TAG, "preIssueCard  return data : " + preIssueResult);
            return preIssueResult;
        }

        /**
         * A null map returns "", not JSON. Otherwise it reads the same keys as processRequest and
         * calls startIssueCard with bizType "3" and orderStatus "0", waiting up to about 200 s.
         */
        @Override
        public String updateCard(Map params) {
            if (params == null) {
                return "";
            }

            String sIssuerID = "";
            String sOrderNo = "";
            String sSpID = "";
            String sOperation = "";
            if (params.containsKey("issuerID")) {
                sIssuerID = (String) params.get("issuerID");
            }

            if (params.containsKey("orderNo")) {
                sOrderNo = (String) params.get("orderNo");
            }

            if (params.containsKey("spID")) {
                sSpID = (String) params.get("spID");
            }
            if (params.containsKey("operation")) {
                sOperation = (String) params.get("operation");
            }

            String message = "begin issueCard issuerID is : [" + sIssuerID + "] , orderNo :[" + sOrderNo + "] , spID :[" + sSpID + "].";
            Logger.d(TAG, message);
            int issueCardIndex = nextIndex();
            EseCoreBean bean = new EseCoreBean();
            bean.index = String.valueOf(issueCardIndex);
            bean.serviceType = "5";
            bean.orderStatus = "0";
            bean.issuerID = sIssuerID;
            bean.cardName = context.getString(R.string.shanghai_cardname);
            bean.cardCode = sIssuerID;
            bean.orderNoShangHai = sOrderNo;
            bean.spID = sSpID;
            bean.bizType = "3";
            bean.operation = sOperation;
            bean.aid = SHANGHAI_AID;
            bean.callerPkg = resolveCallerPkg();
            if (TextUtils.isEmpty(bean.callerPkg)) {
                Logger.d(TAG, "issueCard fail  get caller pkg fail ");
                return callerPkgError();
            }
            EseCoreAction.startIssueCard(ShangHaiRemoteService.this, bean);
            Logger.d(TAG, "issueCard  wait and index is :" + issueCardIndex);
            String issueResult = waitForResult(issueCardIndex, 2000);
            Logger.d(TAG, "issueCard  return data : " + issueResult);
            return issueResult;
        }

        /**
         * Despite its name, this builds a bizType "2" request and calls
         * EseCoreAction.startRecharge. A null map returns "", and the wait is up to about 150 s.
         */
        @Override
        public String deleteCard(Map params) {
            if (params == null) {
                return "";
            }

            String sIssuerID = "";
            String sOrderNo = "";
            String sSpID = "";
            String sOperation = "";
            if (params.containsKey("issuerID")) {
                sIssuerID = (String) params.get("issuerID");
                Logger.d(TAG, "issuerID: " + sIssuerID);
            }

            if (params.containsKey("orderNo")) {
                sOrderNo = (String) params.get("orderNo");
                Logger.d(TAG, "orderNo: " + sOrderNo);
            }

            if (params.containsKey("spID")) {
                sSpID = (String) params.get("spID");
                Logger.d(TAG, "spID: " + sSpID);

            }
            if (params.containsKey("operation")) {
                sOperation = (String) params.get("operation");
                Logger.d(TAG, "operation: " + sOperation);
            }
            String message = "begin topup issuerID is : [" + sIssuerID + "] , orderNo :[" + sOrderNo + "] , spID :[" + sSpID + "].";
            Logger.d(TAG, message);

            int topupIndex = nextIndex();
            EseCoreBean bean = new EseCoreBean();
            bean.index = String.valueOf(topupIndex);
            bean.serviceType = "5";
            bean.bizType = "2";
            bean.orderStatus = "0";
            bean.issuerID = sIssuerID;
            bean.cardCode = sIssuerID;
            bean.cardName = context.getString(R.string.shanghai_cardname);
            bean.orderNoShangHai = sOrderNo;
            bean.spID = sSpID;
            bean.aid = SHANGHAI_AID;
            bean.operation = sOperation;
            bean.callerPkg = resolveCallerPkg();
            if (TextUtils.isEmpty(bean.callerPkg)) {
                Logger.d(TAG, "topup fail  get caller pkg fail ");
                return callerPkgError();
            }
            EseCoreAction.startRecharge(ShangHaiRemoteService.this, bean);
            Logger.d(TAG, "topup  wait index is :" + topupIndex);
            String topupResult = waitForResult(topupIndex, 1500);
            Logger.d(TAG, "topup  return data : " + topupResult);
            return topupResult;
        }

        /**
         * Forwards issuerID and dataType unchanged to startQueryTrafficCardInfo and waits up to
         * about 100 s.
         */
        @Override
        public String getCardInfoByKey(String issuerID, int dataType) {
            int trafficIndex = nextIndex();
            EseCoreBean bean = new EseCoreBean();
            bean.serviceType = "5";
            bean.index = String.valueOf(trafficIndex);
            bean.issuerID = issuerID;
            bean.cardCode = issuerID;
            bean.dataType = dataType;
            bean.aid = SHANGHAI_AID;
            bean.callerPkg = resolveCallerPkg();
            if (TextUtils.isEmpty(bean.callerPkg)) {
                Logger.d(TAG, "getCardInfo fail  get caller pkg fail ");
                return callerPkgError();
            }
            EseCoreAction.startQueryTrafficCardInfo(ShangHaiRemoteService.this, bean);
            Logger.d(TAG, "getCardInfo wait and issuerID is : " + issuerID + ",and index is :" + trafficIndex);
            String cardInfoResult = waitForResult(trafficIndex, 1000);
            Logger.d(TAG, "getCardInfo return data is  : " + cardInfoResult);
            return cardInfoResult;
        }


        /**
         * Also reads signData and timestamp, then calls startDeleteCard with bizType "9" and
         * orderStatus "0", waiting up to about 200 s.
         */
        @Override
        public String queryCard(Map params) {
            String sIssuerID = "";
            String sSpID = "";
            String sSignData = "";
            String sTimeStamp = "";
            String sOrderNo = "";

            if (params.containsKey("issuerID")) {
                sIssuerID = (String) params.get("issuerID");
            }
            if (params.containsKey("spID")) {
                sSpID = (String) params.get("spID");
            }
            if (params.containsKey("signData")) {
                sSignData = (String) params.get("signData");
            }
            if (params.containsKey("timestamp")) {
                sTimeStamp = (String) params.get("timestamp");
            }
            if (params.containsKey("orderNo")) {
                sOrderNo = (String) params.get("orderNo");
            }

            String msg = "begin deleteApp issuerID is : [" + sIssuerID + "] , orderNo :[" + sOrderNo + "] , spID :[" + sSpID + "] ,timestamp is :[" + sTimeStamp;
            Logger.d(TAG, msg);
            int deleteIndex = nextIndex();
            EseCoreBean bean = new EseCoreBean();
            bean.serviceType = "5";
            bean.index = String.valueOf(deleteIndex);
            bean.bizType = "9";
            bean.orderStatus = "0";
            bean.issuerID = sIssuerID;
            bean.cardCode = sIssuerID;
            bean.orderNoShangHai = sOrderNo;
            bean.cardName = context.getString(R.string.shanghai_cardname);
            bean.spID = sSpID;
            bean.timestamp = sTimeStamp;
            bean.aid = SHANGHAI_AID;
            bean.signData = sSignData;
            bean.callerPkg = resolveCallerPkg();
            if (TextUtils.isEmpty(bean.callerPkg)) {
                Logger.d(TAG, "deleteApp fail  get caller pkg fail ");
                return callerPkgError();
            }
            EseCoreAction.startDeleteCard(ShangHaiRemoteService.this, bean);
            Logger.d(TAG, "deleteApp wait and index is :" + deleteIndex);
            String deleteResult = waitForResult(deleteIndex, 2000);
            Logger.d(TAG, "deleteApp return data is  : " + deleteResult);
            return deleteResult;
        }


        /**
         * Only issuerID and serviceID are used. The request goes to startCheckServiceStatus and
         * waits up to about 100 s.
         */
        @Override
        public String syncCard(Map params) {
            String sIssuerID = "";
            String sServiceID = "";
            if (params.containsKey("issuerID")) {
                sIssuerID = (String) params.get("issuerID");
                Logger.d(TAG, "issuerID: " + sIssuerID);
            }
            if (params.containsKey("serviceID")) {
                sServiceID = (String) params.get("serviceID");
                Logger.d(TAG, "serviceID: " + sServiceID);
            }
            String msg = "begin getServiceStatus issuerID is : [" + sIssuerID + "] , serviceID :[" + sServiceID;
            Logger.d(TAG, msg);
            int syncIndex = nextIndex();
            EseCoreBean bean = new EseCoreBean();
            bean.serviceType = "5";
            bean.index = String.valueOf(syncIndex);
            bean.issuerID = sIssuerID;
            bean.cardCode = sIssuerID;
            bean.serviceID = sServiceID;
            bean.aid = SHANGHAI_AID;
            bean.callerPkg = resolveCallerPkg();
            if (TextUtils.isEmpty(bean.callerPkg)) {
                Logger.d(TAG, "getServiceStatus fail  get caller pkg fail ");
                return callerPkgError();
            }
            EseCoreAction.startCheckServiceStatus(ShangHaiRemoteService.this, bean);
            Logger.d(TAG, "getServiceStatus begin wait and index is :" + syncIndex);
            String serviceStatus = waitForResult(syncIndex, 1000);
            Logger.d(TAG, "getServiceStatus return data is  : " + serviceStatus);
            return serviceStatus;
        }

        /**
         * Sends only the issuer ID and AID to startCheckIssueConditions and waits up to about 100
         * s.
         */
        @Override
        public String checkCard(Map map) {
            String sIssuerID = "";
            if (map.containsKey("issuerID")) {
                sIssuerID = (String) map.get("issuerID");
                Logger.d(TAG, "issuerID: " + sIssuerID);
            }
            String msg = "begin getIssueCardConditions issuerID is : [" + sIssuerID + "]";
            Logger.d(TAG, msg);
            int getIssueConditionIndex = nextIndex();
            EseCoreBean bean = new EseCoreBean();
            bean.index = String.valueOf(getIssueConditionIndex);
            bean.serviceType = "5";
            bean.callerPkg = resolveCallerPkg();
            bean.issuerID = sIssuerID;
            bean.cardCode = sIssuerID;
            bean.aid = SHANGHAI_AID;
            if (TextUtils.isEmpty(bean.callerPkg)) {
                Logger.d(TAG, "getIssueCardConditions fail  get caller pkg fail ");
                return callerPkgError();
            }
            EseCoreAction.startCheckIssueConditions(ShangHaiRemoteService.this, bean);
            Logger.d(TAG, "getIssueCardConditions wait and index is :" + getIssueConditionIndex);
            String getConditionResult = waitForResult(getIssueConditionIndex, 1000);
            Logger.d(TAG, "getIssueCardConditions return data is  : " + getConditionResult);
            return getConditionResult;
        }


    }

    /**
     * Listens for eight result actions, one per request kind. All of them go to the same receiver,
     * which matches replies by index only.
     */
    private void registerActionReceiver() {
        resultReceiver = new ShangHaiRemoteService.ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.health.action.shanghai.get.cplc");
        intentFilter.addAction("com.vivo.health.action.shanghai.pre.issuecard");
        intentFilter.addAction("com.vivo.health.action.shanghai.issuecard");
        intentFilter.addAction("com.vivo.health.action.shanghai.topup");
        intentFilter.addAction("com.vivo.health.action.shanghai.get.cardinfo");
        intentFilter.addAction("com.vivo.health.action.shanghai.deleteapp");
        intentFilter.addAction("com.vivo.health.action.shanghai.check.service.status");
        intentFilter.addAction("com.vivo.health.action.shanghai.check.issuecard.conditions");

        // On API 33 and above the not-exported flag is passed to the platform directly. Older
        // versions go through ContextCompat, so only this app's broadcasts are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Exceptions, such as a receiver that was never registered, are logged and ignored so
     * onDestroy can continue.
     */
    private void unregisterActionReceiver() {
        if (resultReceiver != null) {
            try {
                unregisterReceiver(resultReceiver);
            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }

        }
    }

    /**
     * Returns true when any running service's class name equals serviceName exactly, so
     * serviceName must be the fully qualified class name. A null list gives false.
     */
    public static boolean isServiceWorked(Context context, String serviceName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService == null) {
            return false;
        }

        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
