/*
 * Serves bus card queries to bound clients over a binder and turns an asynchronous request and
 * broadcast exchange into blocking calls. Each binder call takes a fresh index from a shared
 * counter, hands a request bean carrying that index to EseCoreAction, then polls resultCache until
 * the broadcast receiver stores a reply under the same index or a timeout JSON is produced. The
 * receiver is registered in onCreate and removed in onDestroy, so replies are only collected while
 * the service lives. The service also binds a PEM service and, once connected, repeats a no-kill
 * transaction every minute while it reports success.
 */
package com.vivo.pay.buscard.service.remote;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.vivo.buscard.IHealthRemoteNormalBusCardTask;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.ShangHaiResultExtra;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.service.ese.EseCoreAction;
import com.vivo.pay.buscard.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NormalBusCardRemoteService extends Service {
    private final static String TAG = "NormalBusCardRemoteService";
    /**
     * Shared between the receiver and binder threads, hence synchronized; keys are request indices
     * as decimal strings, and each entry is removed when its waiter reads it.
     */
    private Map<String, String> resultCache = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Source of request indices: it starts at 0, so the first index is 1, and atomic increments
     * keep concurrent binder calls from sharing an index.
     */
    private final AtomicInteger requestCounter = new AtomicInteger();


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate: 服务已创建");
        // Registering here, before onBind can run, means the receiver is listening before any
        // request is dispatched.
        registerActionReceiver();
        connectPem();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind: 服务已启动");
        // Each bind gets a new stub holding the application context, but all stubs share
        // resultCache and requestCounter through the outer service.
        return new IHealthRemoteBusCardTaskImpl(getApplicationContext());
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The index extra is the key the waiter polls, so it must equal the string form of the
            // index placed in the request bean; type is only logged. A null or empty data value is
            // stored, but waitForResult treats it as absent and keeps waiting.
            String data = intent.getStringExtra("key.normal.buscard.data");
            String type = intent.getStringExtra("key.normal.buscard.type");
            String index = intent.getStringExtra("key.normal.index");
            Logger.d(TAG, "onReceive  data: " + data + ", type:" + type + ", index is :" + index);
            resultCache.put(index, data);
        }
    }

    final class IHealthRemoteBusCardTaskImpl extends IHealthRemoteNormalBusCardTask.Stub {

        private Context context;


        public IHealthRemoteBusCardTaskImpl(Context context) {
            this.context = context;
        }

        private int nextIndex() {
            return requestCounter.incrementAndGet();
        }

        /**
         * Relies on the binder calling uid, so it only means something inside an incoming
         * transaction; when the uid maps to several packages the first is used, and null is
         * returned when there are none.
         */
        private String getCallerPackage() {
            String[] packs = context.getPackageManager().getPackagesForUid(getCallingUid());
            if (null != packs && packs.length > 0) {
                return packs[0];
            }
            return null;
        }

        /**
         * Only the CQT issuer maps to a localized name; every other issuer, including null, gets
         * an empty string.
         */
        private String getCardName(String issuerID) {
            if ("CQT".equals(issuerID)) {
                return context.getString(R.string.cqt_card_name);
            }
            return "";
        }

        /**
         * Polls every 100 ms, so a waitLooperCount of 600 gives about 60 s, 1000 about 100 s and
         * 2000 about 200 s, plus logging time, and the binder thread is blocked throughout. A hit
         * removes the entry, so each result is returned once; when the count runs out, a
         * ShangHaiResultExtra with resultCd and resultCode "-1" and message TIME OUT is serialized
         * with Gson instead.
         */
        private String waitForResult(int index, int waitLooperCount) {
            int looper = 0;
            for (; looper < waitLooperCount; looper++) {
                if (!TextUtils.isEmpty(resultCache.get(String.valueOf(index)))) {
                    Logger.d(TAG, "getResult  return data :" + resultCache.get(String.valueOf(index)) + ", looper time is :" + looper +",index is :"+index);
                    return resultCache.remove(String.valueOf(index));
                }

                // An interrupt is logged and the loop goes on, so that pass still counts toward
                // waitLooperCount.
                try {
                    Thread.sleep(100);
                    Logger.d(TAG, "getResult looper time is :" + looper +",index is :"+index);
                } catch (InterruptedException e) {
                    Logger.e(TAG, "Exception:"+e.getMessage());
                }
            }
            ShangHaiResultExtra shangHaiResultExtra = new ShangHaiResultExtra();
            shangHaiResultExtra.resultCd = "-1";
            shangHaiResultExtra.resultCode = "-1";
            shangHaiResultExtra.resultMsg = "TIME OUT";
            String result = new Gson().toJson(shangHaiResultExtra);
            Logger.d(TAG, "getResult return timeout erro :" + result);
            return result;
        }

        @Override
        public String getCardInfo() {
            // The index has to be in the bean before dispatch, because the reply is matched only
            // by that key.
            int currentIndex = nextIndex();

            EseCoreBean eseCoreBean = new EseCoreBean();
            eseCoreBean.serviceType = "1";
            eseCoreBean.callerPkg = getCallerPackage();
            eseCoreBean.index = String.valueOf(currentIndex);
            // For waitForResult to match a reply, the resulting broadcast must carry this same
            // index as key.normal.index.
            EseCoreAction.startQueryCplc(NormalBusCardRemoteService.this,eseCoreBean);

            Logger.d(TAG, "getCplc  wait index is :" + currentIndex);
            String result = waitForResult(currentIndex, 600);

            Logger.d(TAG, "getCplc  return data : " + result);
            return result;
        }

        @Override
        public String getCardInfoByKey(String issuerID, int dataType) {

            int currentIndex = nextIndex();

            EseCoreBean eseCoreBean = new EseCoreBean();
            eseCoreBean.serviceType = "1";
            eseCoreBean.index = String.valueOf(currentIndex);
            eseCoreBean.issuerID = issuerID;
            eseCoreBean.cardCode = issuerID;
            eseCoreBean.dataType = dataType;
            eseCoreBean.callerPkg = getCallerPackage();
            eseCoreBean.cardName = getCardName(issuerID);
            EseCoreAction.startQueryTrafficCardInfo(NormalBusCardRemoteService.this, eseCoreBean);
            Logger.d(TAG, "getCardInfo wait and issuerID is : " + issuerID + ",and index is :" + currentIndex);
            // 1000 polls, roughly 100 s, before the timeout JSON is returned.
            String result = waitForResult(currentIndex, 1000);
            Logger.d(TAG, "getCardInfo return data is  : " + result);
            return result;
        }

        @Override
        public String deleteCard(Map param) {
            return "";
        }

        @Override
        public String syncCard(Map param) {

            return "";
        }

        @Override
        public String checkCard(Map param) {
            return "";
        }

        @Override
        public String queryCard(Map param) {
            // Each field defaults to an empty string when its key is absent; a present key must
            // map to a String or the cast throws ClassCastException, and a present key with a null
            // value yields null.
            String issuerID = "";
            String spID = "";
            String signData = "";
            String timestamp = "";
            String orderNo = "";

            if (param.containsKey("issuerID")) {
                issuerID = (String) param.get("issuerID");
                Logger.d(TAG, "issuerID: " + issuerID);
            }
            if (param.containsKey("spID")) {
                spID = (String) param.get("spID");
                Logger.d(TAG, "spID: " + spID);
            }
            if (param.containsKey("signData")) {
                signData = (String) param.get("signData");
                Logger.d(TAG, "signData: " + signData);
            }
            if (param.containsKey("timestamp")) {
                timestamp = (String) param.get("timestamp");
                Logger.d(TAG, "timestamp: " + timestamp);
            }
            if (param.containsKey("orderNo")) {
                orderNo = (String) param.get("orderNo");
                Logger.d(TAG, "orderNo: " + orderNo);
            }
            int currentIndex = nextIndex();

            EseCoreBean eseCoreBean = new EseCoreBean();
            eseCoreBean.serviceType = "1";
            eseCoreBean.index = String.valueOf(currentIndex);
            eseCoreBean.bizType = "9";
            eseCoreBean.issuerID = issuerID;
            eseCoreBean.cardCode = issuerID;
            eseCoreBean.orderNo = orderNo;
            eseCoreBean.spID = spID;
            eseCoreBean.timestamp = timestamp;
            eseCoreBean.signData = signData;
            eseCoreBean.callerPkg = getCallerPackage();
            eseCoreBean.cardName = getCardName(issuerID);

            // The request goes out through startDeleteCard with bizType "9", and it gets the
            // longest wait of the three dispatching calls, 2000 polls or about 200 s.
            EseCoreAction.startDeleteCard(NormalBusCardRemoteService.this, eseCoreBean);

            Logger.d(TAG, "deleteApp wait and index is :" + currentIndex);
            String result = waitForResult(currentIndex, 2000);
            Logger.d(TAG, "deleteApp return data is  : " + result);
            return result;
        }

        @Override
        public String updateCard(Map param) {
            return "";
        }


        @Override
        public String processRequest(Map param) {
            return "";
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: 服务已销毁");
        // Teardown mirrors onCreate, and removing pending keep-alive messages stops the one-minute
        // loop from firing after the PEM binding is dropped.
        unregisterActionReceiver();
        disconnectPem();
        keepAliveHandler.removeMessages(MESSAGE_PEM_NO_KILL);
    }

    private BroadcastReceiver actionReceiver;

    private void registerActionReceiver() {
        actionReceiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.normal.buscard.get.cplc");
        filter.addAction("action.normal.buscard.pre.issuecard");
        filter.addAction("action.normal.buscard.issuecard");
        filter.addAction("action.normal.buscard.topup");
        filter.addAction("action.normal.buscard.get.cardinfo");
        filter.addAction("action.normal.buscard.deleteapp");
        filter.addAction("action.normal.buscard.check.service.status");
        filter.addAction("action.normal.buscard.check.issuecard.conditions");

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and ContextCompat
        // applies the flag on platform versions that need it.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterActionReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onDestroy from failing on that.
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception:"+e.getMessage());
        }
    }

    /**
     * 使壳子不被查杀
     */
    private static final int MESSAGE_PEM_NO_KILL = 1;
    @SuppressLint("HandlerLeak")
    private Handler keepAliveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loop reschedules itself only while the binder is set and noteNoKill reports
            // success; a false result or a lost connection ends it until the next
            // onServiceConnected.
            if (msg.what == MESSAGE_PEM_NO_KILL && pemBinder != null) {
                if (noteNoKill(true, "com.vivo.wallet")) {
                    keepAliveHandler.sendEmptyMessageDelayed(MESSAGE_PEM_NO_KILL, 60 * 1000);
                }
            }
        }
    };

    /**
     * Static, so it is shared by all instances of this service; it is set on connect and cleared
     * on disconnect or unbind.
     */
    private static IBinder pemBinder;

    private ServiceConnection pemConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "onServiceConnected onServiceConnected name = " + name.toString());
            // Starting the keep-alive loop here means it only runs once a binding exists.
            pemBinder = service;
            keepAliveHandler.sendEmptyMessage(MESSAGE_PEM_NO_KILL);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d(TAG, "onServiceDisconnected onServiceDisconnected name = " + name.toString());
            pemBinder = null;
        }
    };

    /**
     * Hand-builds a raw binder call: the interface token, then the ints and package name in the
     * order the remote side reads them, sent as transaction code 7. The reply must be read as an
     * exception header before the int result. A RemoteException yields false, and both parcels are
     * recycled in every case.
     */
    public boolean noteNoKill(boolean nokill, String pkgName) {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.vivo.pem.IPemr");
            parcel.writeInt(106);
            parcel.writeInt(nokill ? 1 : 0);
            parcel.writeString(pkgName);
            pemBinder.transact(7, parcel, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
            Logger.d(TAG, "noteNoKill success :" + result);
        } catch (RemoteException e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        } finally {
            reply.recycle();
            parcel.recycle();
        }

        return result;
    }

    private void connectPem() {
        try {
            Intent pemintent = new Intent("com.vivo.pem.PemService");
            pemintent.setPackage("com.vivo.pem");
            // BIND_AUTO_CREATE starts the PEM service if needed; a false result means no
            // connection callback arrives, so the keep-alive loop never starts.
            boolean result = bindService(pemintent, pemConnection, Context.BIND_AUTO_CREATE);
            Logger.d(TAG, "connectPEM result = " + result);
        } catch (Exception e) {
            Logger.d(TAG, "  connectPEM bindService:");
        }
    }

    private void disconnectPem() {
        try {
            // unbindService throws when nothing is bound, for example after bindService failed in
            // onCreate, and the catch absorbs that. Clearing pemBinder by hand is needed because
            // onServiceDisconnected is not called for an explicit unbind.
            unbindService(pemConnection);
            pemBinder = null;
        } catch (Exception e) {
            Logger.d(TAG, "disconnectPEM  unbindService:");
        }
    }

}
