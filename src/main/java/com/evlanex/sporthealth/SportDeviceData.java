/*
 * Requests sport and heart data from another app's bound service over Messenger IPC and delivers
 * the results to a DataRequestListener. The Builder sets the context, uid and dataType. request
 * binds the service, or reuses an existing connection, and sends a Message whose what is dataType
 * and whose replyTo points at a Messenger on a private HandlerThread. Replies arrive on that
 * thread, where handleMessage dispatches on what: it loads bound devices from the database, parses
 * heart JSON, or reports a code and message as an error. stop unbinds, drops queued replies and
 * the listener, and quits the thread; a later request recreates the thread.
 */
package com.evlanex.sporthealth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.evlanex.sporthealth.bean.DeviceInfo;
import com.evlanex.sporthealth.bean.HeartHistroyInfo;
import com.evlanex.sporthealth.bean.HeartRateInfo;
import com.evlanex.sporthealth.utils.DbUtils;
import com.evlanex.sporthealth.utils.JsonParser;
import com.evlanex.sporthealth.utils.LogUtils;

import java.util.List;

public class SportDeviceData {

    private Messenger serviceMessenger;
    private Messenger replyMessenger;
    private HandlerThread handlerThread;
    private Handler handler;
    private boolean serviceBound;

    /**
     * -1 means unset; request throws until Builder.dataType stores a non-negative value.
     */
    private int dataType = -1;

    private DataRequestListener dataListener;
    private String uid;
    private Context context;
    private String openId;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.e("SportDeviceData", "sport service connected");
            serviceMessenger = new Messenger(service);
            serviceBound = true;
            // request only starts binding when there is no connection, so the pending request is
            // actually sent here, once serviceMessenger exists.
            sendRequestMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("SportDeviceData", "sport service disConnected!");
            serviceMessenger = null;
            // The error is reported before stop because stop clears dataListener; in the reverse
            // order the notification would be lost.
            notifyError(-1,"vhome sport service disConnected");
            stop();
        }
    };


    private SportDeviceData() {
        initHandler();
    }


    public void stop() {
        LogUtils.e("SportDeviceData", "SportDeviceData stop, mDataType = "
                + dataType +", th = ", new Throwable());
        if(serviceBound) {
            context.unbindService(serviceConnection);
            serviceBound = false;
        }
        // Drops every queued reply so that none reaches a listener after stopping.
        handler.removeCallbacksAndMessages(null);
        dataListener = null;
        if(handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        serviceMessenger = null;
    }

    private void bindSportService() {
        Intent i = new Intent();
        i.setPackage("com.vivo.vhome");
        i.setAction("vivo.intent.action.VHOME_SPORT_SERVICE");
        // The uid extra is added to the bind intent only for types other than 1 and 2;
        // sendRequestMessage still sends a non-empty uid for every type.
        if( dataType != 1
                && dataType != 2) {
            i.putExtra("uid", uid);
        }
        boolean flag = context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        // This records only that binding started, not that the service is connected, so request
        // also checks serviceMessenger before sending directly.
        serviceBound = flag;
        LogUtils.d("SportDeviceData", "bindService = " + flag);
    }

    private void initHandler() {
        handlerThread = new HandlerThread("SportDeviceData");
        handlerThread.start();
        // The handler runs on handlerThread's looper, so database loads, JSON parsing and every
        // listener callback happen off the caller's thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                DataRequestListener listener = dataListener;
                if (listener == null) {
                    notifyError(-1000, "handleMessage, mDataListener null");
                    return;
                }
                if (bundle == null) {
                    notifyError(-1000, "handleMessage, bundle null");
                    return;
                }
                LogUtils.d("SportDeviceData", "handleMessage, what = " + msg.what);
                switch (msg.what) {
                    // Type 7 ignores the bundle contents and answers from the local database,
                    // keyed by openId.
                    case 7:
                        List<DeviceInfo> list = DbUtils.loadDeviceList(context, openId);
                        LogUtils.d("SportDeviceData", "TYPE_GET_BIND_DEVICE list = "
                                + (list != null ? list.size() : "null") + ", mOpenId = " + openId);
                        listener.onSuccess(list);
                        break;
                    // Reply 3 carries heart JSON; parseHeartResult decides by dataType whether it
                    // is a live or a history result.
                    case 3:
                        parseHeartResult(bundle);
                        break;
                    case 1:
                        handleCodeResult(bundle);
                        break;
                    case 2:
                        handleMsgResult(bundle);
                        break;
                }
            }
        };

        // Sent as replyTo on each request, so the service's replies land in handleMessage above.
        replyMessenger = new Messenger(handler);
    }

    public void request(DataRequestListener listener){
        if(context == null){
            LogUtils.w("SportDeviceData","request mContext null");
            return;
        }

        if(dataType < 0){
            throw new RuntimeException("dataType not init");
        }

        dataListener = listener;

        LogUtils.d("SportDeviceData", "request mDataType = " + dataType + ", mDeviceUid = " + uid);
        // stop nulls the thread, so after a stop this rebuilds the thread, the handler and
        // replyMessenger before any binding.
        if (handlerThread == null) {
            initHandler();
        }
        if (!serviceBound || serviceMessenger == null) {
            bindSportService();
        }else{
            sendRequestMessage();
        }

    }

    private void sendRequestMessage() {
        if (serviceMessenger == null) {
            LogUtils.d("SportDeviceData", "sendRequestMessage mServiceMessenger null");
            return;
        }
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(uid)) {
            b.putString("uid", uid);
        }
        msg.setData(b);
        // The service learns the request type from what; replies come back with their own what
        // codes (1, 2, 3 or 7).
        msg.what = dataType;
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
            LogUtils.d("SportDeviceData", "SportDeviceData sendRequestMessage");
        } catch (Exception e) {
            // A failed send is only logged; the listener gets no callback.
            LogUtils.e("SportDeviceData", "sendRequestDeviceStateMessage, e = ", e);
        }
    }



    private void notifyError(int code, String msg) {
        // Code 0 becomes -1000, so a bundle without a "code" entry (getInt returns 0) is reported
        // as -1000 rather than 0.
        code = code == 0 ? -1000 : code;

        DataRequestListener listener = dataListener;
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    private void parseHeartResult(Bundle b) {
        String result = b.getString("result");
        LogUtils.d("SportDeviceData", "parseHeartResult, mDataType = "
                + dataType + ", json = " + result);
        // A missing or empty result turns into an error carrying the reply's code and msg.
        if (TextUtils.isEmpty(result)) {
            notifyError(b.getInt("code"), b.getString("msg"));
            return;
        }

        DataRequestListener listener = dataListener;
        if (listener == null) {
            return;
        }
        // dataType 3 yields a HeartRateInfo and 4 a HeartHistroyInfo; any other type gets no
        // callback.
        if (dataType == 3) {//实时心率
            HeartRateInfo info = JsonParser.parseHeartRateJson(result);
             listener.onSuccess(info);
        } else if (dataType == 4){//历史心率
            HeartHistroyInfo heartHistroyInfo = JsonParser.parseHeartHistoryJson(result);
            listener.onSuccess(heartHistroyInfo);
        }
    }

    private void handleCodeResult(Bundle bundle) {
        // Unlike notifyError, the raw code is passed through, including 0.
        int code = bundle.getInt("code");
        String msg = bundle.getString("msg");
        DataRequestListener listener = dataListener;
        if (listener != null) {
            listener.onError(code,msg);
        }
    }

    private void handleMsgResult(Bundle bundle) {
        int code = bundle.getInt("code");
        String msg = bundle.getString("msg");
        DataRequestListener listener = dataListener;
        if (listener != null) {
            listener.onError(code,msg);
        }
    }

    /**
     * Each build call returns the same instance, so setters called after build still change it.
     */
    public static class Builder {
        protected SportDeviceData data;

        public Builder() {
            data = new SportDeviceData();
        }

        public Builder context(Context context) {
            // Only the application context is kept, so an Activity passed in is not retained;
            // bindService and unbindService both use it.
            this.data.context = context.getApplicationContext();
            return this;
        }

        public Builder uid(String uid){
            this.data.uid = uid;
            return this;
        }

        public Builder dataType(int dataType){
            this.data.dataType = dataType;
            return this;
        }

        public SportDeviceData build(){
            return this.data;
        }
    }
}
