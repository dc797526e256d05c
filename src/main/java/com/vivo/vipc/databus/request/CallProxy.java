/*
 * Client side of a data-bus request, acting as a ContentObserver. run is queued on the bus
 * scheduler by start. It serialises the request into a Param, writes the bytes to the configured
 * Storage under a random keyword and, if the write succeeds, notifies a "data_bus_server" URI
 * carrying schema, storage, keyword and a random sign. onChange parses incoming URIs: NOTIFY_ONLY
 * re-runs the request, NOTIFY_DATA fetches pushed data, and RETURN_DATA with the current sign
 * fetches the reply. Fetched bytes are decoded into a Response on the executor and passed to the
 * subscriber; finish unregisters the observer and recycles the Request.
 */
package com.vivo.vipc.databus.request;

import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.interfaces.Bus;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;
import com.vivo.vipc.internal.utils.LogUtils;

import java.util.HashMap;

/**
 * 请求代理。<br>
 * 管理请求过程，包括客户端参数构造、发送请求消息、通过内容观察者接收返回信息
 */
public class CallProxy extends ContentObserver implements Bus, Runnable {
    /**
     * Used both to build the server URI and as the namespace for Storage put and take.
     */
    private String authority;
    /**
     * One of Request.Action; decides which notifications onChange acts on and whether a reply ends
     * the request.
     */
    private int action;
    private Request request;
    private Subscriber subscriber;
    /**
     * New random string on every run; a RETURN_DATA notification is accepted only when its sign
     * equals the latest one.
     */
    private String sign;
    /**
     * Filters change URIs; onChange ignores any URI this reports as NO_MATCH.
     */
    private UriMatcher uriMatcher;
    
    /**
     * Headers carry the caller's package under "from_pkg" and the protocol tag "bus/1.0.0"; data
     * stays null when the request has no body.
     */
    private Param buildParam(Request request) {
        String from = BusUtil.pkgName();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("from_pkg", from);
        headers.put("version", "bus/1.0.0");
        byte[] data = null;
        Body body = request.getBody();
        if (body != null) {
            data = body.toBytes();
        }
        return Param.obtain(headers, data);
    }
    
    /**
     * Runs on the scheduler executor, so storage reads and parcel decoding stay off the calling
     * thread. A missing storage or missing data only logs, and the subscriber is not called. Bytes
     * that cannot be decoded become a TAKE_DATA_ERROR response instead.
     */
    private void takeData(final String storageKey, final String authority,
                          final String schema, final String keyword) {
        BusConfig.getScheduler().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Storage storage = BusConfig.getStorage(storageKey);
                if (storage == null) {
                    LogUtils.e("CallProxy","onReceive--storage not found");
                    return;
                }
                byte[] data = storage.take(authority, schema, keyword);
                if (data == null) {
                    String errorLog = "---authority=" + authority + " " 
                        + "schema=" + schema + " keyword=" + keyword;
                    LogUtils.e("CallProxy","onReceive--data=null " + errorLog);
                    return;
                }
                
                // The stored bytes must hold exactly a parcelled Response, as written by
                // Response.writeToParcel.
                Response response = (Response) ParcelHelp.getParcelable(Response.class, data);
                if (response == null) {
                    String erroeLog = "take data error:" + 
                        "authority=" + authority + " schema=" + schema + " keyword=" + keyword;
                    LogUtils.e("CallProxy","onReceive--" + erroeLog);
                    response = Response.obtainError(Response.Code.TAKE_DATA_ERROR, erroeLog);
                }
                subscriber.onResponse(response);
            }
        });
    }
    
    /**
     * Only called after onChange has rejected an empty targetSign, so two nulls never reach this
     * comparison.
     */
    private boolean isSignMatch(String targetSign) {
        return TextUtils.equals(targetSign, sign);
    }
    
    /**
     * A null Handler means onChange is delivered without being posted through a Looper.
     */
    protected CallProxy() {
        super(null);
    }
    
    /**
     * 结束请求流程, 移除观察者, 释放请求的数据
     */
    void finish() {
    	// Ends the request; after this the Request is back in its pool and may be handed out to
    	// another caller.
    	BusConfig.getApplicationContext().getContentResolver().unregisterContentObserver(this);
        request.recycle();
    }
    void start(){
        // Each start queues a fresh run, which draws a new sign and keyword, so replies to an
        // earlier run no longer match.
        BusConfig.getScheduler().getExecutor().execute(this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Unmatched URIs are ignored silently; the required schema, sign, action and storage
        // parameters are then checked in turn.
        if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            return;
        }
        String authority = uri.getAuthority();
        String schema = uri.getQueryParameter("schema");
        String notifyAction = uri.getQueryParameter("action");
        String targetSign = uri.getQueryParameter("sign");
        String storage = uri.getQueryParameter("storage");
        String keyword = uri.getQueryParameter("keyword");
    
        LogUtils.d("CallProxy",
            "onChange---" + "authority:" + authority + ",schema:" + schema
                + ",targetSign:" + targetSign + ",notifyAction:" + notifyAction + ",keyword:" + keyword);

        if (TextUtils.isEmpty(schema)) {
            LogUtils.e("CallProxy", "onChange---error schema");
            return;
        }
        if (TextUtils.isEmpty(targetSign)) {
            LogUtils.e("CallProxy", "onChange--- error targetSign");
            return;
        }

        if (TextUtils.isEmpty(notifyAction)) {
            LogUtils.e("CallProxy", "onChange--- error notifyAction");
            return;
        }
        if (TextUtils.isEmpty(storage)) {
            LogUtils.e("CallProxy", "onChange--- error storage");
            return;
        }
        
        // With no keyword parameter the sign is used as the storage keyword instead.
        if (TextUtils.isEmpty(keyword)) {
            keyword = targetSign;
        }
        // Example: a LISTEN_ONLY proxy receiving action=NOTIFY_ONLY re-runs the request, while a
        // REQUEST_ONLY proxy ignores both notify kinds.
        if (TextUtils.equals(notifyAction, Action.NOTIFY_ONLY)) {
            //仅仅通知数据更新，重新发起请求
            if (action == Request.Action.REQUEST_ONLY){
                return;
            }else if (action == Request.Action.LISTEN_ONLY || action == Request.Action.REQUEST_AND_LISTEN) {
                LogUtils.d("CallProxy","onChange---NOTIFY_ONLY:ready proceed");
                start();
            }
    
        } else if (TextUtils.equals(notifyAction, Action.NOTIFY_DATA)) {
            if (action == Request.Action.REQUEST_ONLY){
                return;
            }else if (action == Request.Action.LISTEN_ONLY || action == Request.Action.REQUEST_AND_LISTEN) {
                LogUtils.d("CallProxy","onChange---NOTIFY_DATA--onReceive");
                takeData(storage, authority, schema, keyword);
            }
        } else if (TextUtils.equals(notifyAction, Action.RETURN_DATA) && isSignMatch(targetSign)) {
            String receiveLog = "authority:" + authority + ",schema:" + schema + ",targetSign:" + targetSign 
                + ",notifyAction:" + notifyAction; 
            LogUtils.d("CallProxy","onReceive---" + receiveLog);
    
            takeData(storage, authority, schema, keyword);
            // A one-shot request ends once its reply fetch is queued, while listening proxies stay
            // registered; takeData does not read the Request, so recycling it here does not
            // disturb the pending fetch.
            if (action == Request.Action.REQUEST_ONLY){
                finish();
            }
        }else{
            LogUtils.d("CallProxy","onChange---refuse--mSign=" + sign + ", targetSign=" + targetSign);
        }
    }

    @Override
    public void run() {
        LogUtils.d("CallProxy","run");
        // The Param is parcelled at once and returned to its pool, since only its bytes are
        // stored.
        Param param = buildParam(request);
        //param是很小的对象，直接序列化即可
        byte[] data = ParcelHelp.parcelData(param);
        //param已经不使用了，可以回收了
        param.recycle();
    
        // The sign and keyword are separate random strings drawn from the schema; the sign
        // identifies this run in replies, and the keyword names where the request bytes are
        // stored.
        sign = BusUtil.getRandomStr(request.getSchema());
        String storageKey = request.getStorageKey();
        Storage storage = BusConfig.getStorage(storageKey);
        // Without a storage the run ends after logging, and the subscriber is never called.
        if (storage == null) {
            LogUtils.e("CallProxy","process--storage not found");
            return;
        }
        String keyword = BusUtil.getRandomStr(request.getSchema());
        boolean result = storage.put(authority, request.getSchema(), keyword, data);
        LogUtils.d("CallProxy","process---Storage result=" + result);
        // The server is told only after the write succeeds, so every notification refers to bytes
        // already stored under the keyword.
        if (result) {
            //如果数据写入成功就通知服务端
            Uri serverUri = BusUtil.build(authority, request.getSchema(), "data_bus_server")
                .appendQueryParameter("schema", request.getSchema())
                .appendQueryParameter("storage", storageKey)
                .appendQueryParameter("keyword", keyword)
                .appendQueryParameter("sign", sign)
                .build();
            LogUtils.d("CallProxy","proceed---serverUri=" + serverUri);
            // Passing null as the observer excludes no registered observer from this notification.
            BusConfig.getApplicationContext().getContentResolver().notifyChange(serverUri, null);
        }
    }
}
