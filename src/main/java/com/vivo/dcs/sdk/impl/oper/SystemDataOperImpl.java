/*
 * Sends one data request and answers it along one of several paths. The request may end at once as
 * an error response through the callback, or go to a client-side operation built by
 * SystemDataClientOperFactory. Otherwise it goes to a remote call on the connected data center,
 * with the request first registered in DataOperManager under its request ID. The client-operation
 * route is taken either when route group 1000 has no system data service installed, or when
 * configuration and the route table both allow it for this route and operation. Every error
 * response carries the route code, operation type and request ID.
 */
package com.vivo.dcs.sdk.impl.oper;

import android.content.Context;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import com.vivo.dcs.sdk.common.Constants;
import com.vivo.dcs.sdk.common.utils.Utils;
import com.vivo.dcs.sdk.impl.oper.directaccess.SystemDataClientOperFactory;
import com.vivo.dcs.sdk.inter.connect.ISystemDataServerConnectOperInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataClientOperInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataOperCallBack;
import com.vivo.dcs.sdk.inter.oper.ISystemDataOperInter;
import com.vivo.dcs.sdk.manager.ConfigManager;
import com.vivo.dcs.sdk.manager.DataOperManager;
import com.vivo.dcs.sdk.model.ClientOperRequest;
import com.vivo.dcs.sdk.model.DataResponse;

import java.util.UUID;

import org.json.JSONObject;

import vivo.util.VLog;

public class SystemDataOperImpl implements ISystemDataOperInter {

    private static final String TAG = "SystemDataOperImpl";

    public ISystemDataServerConnectOperInter serverConnectOper;

    public Context context;

    public SystemDataOperImpl(Context context, ISystemDataServerConnectOperInter operInter) {
        this.serverConnectOper = operInter;
        this.context = context;
    }

    @Override
    public void sendRequest(int routeCode, String requestParams, ISystemDataOperCallBack cb) {
        // A new random UUID is made for each request and repeated in every response for it.
        // sendRequest always passes operType 1, which the switch below maps to getData.
        String requestId = UUID.randomUUID().toString();
        dispatchOper(routeCode, 1, requestId, requestParams, cb);
    }


    /**
     * Only an empty requestParams or a null callback makes this throw, and it does so before any
     * other work. From here on, failures are reported to cb with a numeric code instead of being
     * thrown.
     */
    public final void dispatchOper(int routeCode, int operType, String requestId, String requestParams, ISystemDataOperCallBack cb) {
        if (TextUtils.isEmpty(requestParams)) {
            throw new NullPointerException("dataOper requestParams cannot be null " + routeCode + ":" + operType);
        }

        if (cb == null) {
            throw new NullPointerException("dataOper callBack cannot be null " + routeCode + ":" + operType);
        }
        // An invalid route code is answered with 5001 at once, without checking the service or the
        // connection.
        if (!Utils.isRouteCodelegal(routeCode)) {
            DataResponse dataResponse = new DataResponse.Builder()
                    .setRouteCode(routeCode)
                    .setOper(operType)
                    .setRequestId(requestId)
                    .setCode(5001)
                    .setMessage("RouteCode is invalid")
                    .build();
            cb.onResponse(dataResponse);
            return;
        }

        // Without the system data service, route group 1000 is served directly by a client operation
        if (Utils.getRouteFirst(routeCode) == 1000 &&
                !Utils.isDataServerServiceExist(context, "com.vivo.systemdata.SystemDataService")) {
            VLog.d(TAG, "start aie data oper");
            // This check runs before isConnected, so in this case the server connection state
            // never matters. The provider URI is fixed here instead of being fetched through
            // getConfigUri.
            ISystemDataClientOperInter clientOper =
                    SystemDataClientOperFactory.getsInstance().createClientOper(routeCode, context);
            if (clientOper != null) {

                ClientOperRequest clientOperRequest =
                        new ClientOperRequest(routeCode, operType,
                                "content://com.vivo.awarecontext.awareeventprovider",
                                requestParams, requestId, cb);
                clientOper.execute(clientOperRequest);
            } else {
                // With the service absent and no client operation for this route, the request ends
                // with 6000 and does not fall back to the server.
                VLog.d(TAG, "dataOper sdk not support");
                DataResponse dataResponse = new DataResponse.Builder()
                        .setRouteCode(routeCode)
                        .setOper(operType)
                        .setRequestId(requestId)
                        .setCode(6000)
                        .setMessage("dataOper sdk not support")
                        .build();
                cb.onResponse(dataResponse);
            }

            return;
        }


        // Checking the connection first means a disconnected server is answered with 6000 without
        // touching the data center.
        if (!serverConnectOper.isConnected()) {
            DataResponse dataResponse = new DataResponse.Builder()
                    .setRouteCode(routeCode)
                    .setOper(operType)
                    .setRequestId(requestId)
                    .setCode(6000)
                    .setMessage("server is not connected")
                    .build();
            cb.onResponse(dataResponse);
            return;
        }

        // This try covers getDataCenter, the configuration lookup and the four remote calls in the
        // switch. The inner try catches getConfigUri and JSON errors by itself.
        try {
            if (serverConnectOper.getDataCenter() == null) {
                DataResponse dataResponse = new DataResponse.Builder()
                        .setRouteCode(routeCode)
                        .setOper(operType)
                        .setRequestId(requestId)
                        .setCode(6000)
                        .setMessage("server api is null ")
                        .build();
                cb.onResponse(dataResponse);
                return;
            }

            // The client-operation path needs a non-empty configured value for this route and
            // operation key. The key must also appear in the route's operation string, and
            // contains matches any substring. If either test fails, the request goes to the data
            // center switch below.
            String operKey = Utils.getClientOperKey(operType);
            String operValue = ConfigManager.getInstance().getClientOper(routeCode, operKey);
            if (!TextUtils.isEmpty(operValue)) {
                String supportOper = Constants.ROUTE_INFO.routeOperations.get(routeCode);
                if (TextUtils.isEmpty(supportOper) || !supportOper.contains(operKey)) {
                    VLog.i(TAG, "dataOper clientOpr not support" + routeCode + ":" + operType);
                } else {
                    VLog.d(TAG, "dataOper clientOpr " + routeCode + ":" + operType + ":" + operKey + ":" + operValue);

                    try {
                        // The result is expected to be a JSON object with a "uri" string and a
                        // "code" int, where 1000 means a usable URI.
                        String result = serverConnectOper.getDataCenter().getConfigUri(routeCode, operType, Utils.getPackageName());
                        if (TextUtils.isEmpty(result)) {
                            DataResponse dataResponse = new DataResponse.Builder()
                                    .setRouteCode(routeCode)
                                    .setOper(operType)
                                    .setRequestId(requestId)
                                    .setCode(4000)
                                    .setMessage("getConfigUri result is null")
                                    .build();
                            cb.onResponse(dataResponse);
                            return;
                        }

                        JSONObject object = new JSONObject(result);
                        String uri = object.optString("uri");
                        // optInt gives -1 when "code" is missing or not numeric, so such a result
                        // is answered with code -1. For example, {"code":3000} becomes a response
                        // with code 3000 and the message "getConfigUri has no permission". Any
                        // other failing code gets an empty message.
                        int code = object.optInt("code", -1);
                        if (code != 1000 || TextUtils.isEmpty(uri)) {
                            VLog.d(TAG, "dataOper uri is error code " + code);
                            DataResponse dataResponse = new DataResponse.Builder()
                                    .setRouteCode(routeCode)
                                    .setOper(operType)
                                    .setRequestId(requestId)
                                    .setCode(code)
                                    .setMessage(code == 3000 ?
                                            "getConfigUri has no permission" : "")
                                    .build();
                            cb.onResponse(dataResponse);
                            return;
                        }

                        ISystemDataClientOperInter clientOper =
                                SystemDataClientOperFactory.getsInstance().createClientOper(routeCode, context);

                        // If the factory has nothing for this route, the code does not answer
                        // here. It falls through to the remote switch even though a valid URI was
                        // returned.
                        if (clientOper != null) {
                            ClientOperRequest clientOperRequest =
                                    new ClientOperRequest(routeCode, operType, uri, requestParams, requestId, cb);
                            clientOper.execute(clientOperRequest);
                            return;
                        } else {
                            VLog.d(TAG, "dataOper sdk not support");
                        }
                    } catch (Exception e) {
                        // This catch takes a JSONException from malformed text or a failure from
                        // getConfigUri and answers with 2000. It returns, so the outer catch is
                        // not reached for these errors.
                        VLog.e(TAG, "dataOper getRouteUri error", e);
                        String message = e.getMessage();
                        DataResponse dataResponse = new DataResponse.Builder()
                                .setRouteCode(routeCode)
                                .setOper(operType)
                                .setRequestId(requestId)
                                .setCode(2000)
                                .setMessage(message)
                                .build();
                        cb.onResponse(dataResponse);
                        return;
                    }

                }
            }

            // The entry is added before the remote call. The default branch and the outer catch
            // both remove it again, so only a request that was actually sent stays registered.
            DataOperManager.getInstance().addRequest(requestId, routeCode, operType, cb);
            // Operation types map as 1 = get, 2 = update, 3 = delete, 4 = insert. None of these
            // calls sends a response here, and no return value is used.
            switch (operType) {
                case 1:
                    serverConnectOper.getDataCenter().getData(routeCode, Utils.getPackageName(), requestId, requestParams);
                    break;
                case 2:
                    serverConnectOper.getDataCenter().updateData(routeCode, Utils.getPackageName(), requestId, requestParams);
                    break;
                case 3:
                    serverConnectOper.getDataCenter().deleteData(routeCode, Utils.getPackageName(), requestId, requestParams);
                    break;
                case 4:
                    serverConnectOper.getDataCenter().insertData(routeCode, Utils.getPackageName(), requestId, requestParams);
                    break;
                default:
                    // For an unknown type the registration is removed before answering, so no
                    // entry is left behind for a request that was never sent.
                    DataOperManager.getInstance().removeRequest(requestId);
                    DataResponse dataResponse = new DataResponse.Builder()
                            .setRouteCode(routeCode)
                            .setOper(operType)
                            .setRequestId(requestId)
                            .setCode(-1)
                            .setMessage("unknown oper type " + operType)
                            .build();
                    cb.onResponse(dataResponse);
            }
        } catch (Exception e) {
            VLog.e(TAG, "dataOper  " + operType + ":" + e.getMessage(), e);
            // Removing the request here covers failures from the remote calls after the entry was
            // added. When nothing was registered yet, the removal has nothing to find.
            DataOperManager.getInstance().removeRequest(requestId);
            // TransactionTooLargeException is Android's error for a Binder transaction whose
            // payload is too big. It gets its own code, 2002, so callers can tell an oversized
            // requestParams apart from other failures, which get 2000.
            if(e instanceof TransactionTooLargeException) {
                DataResponse dataResponse = new DataResponse.Builder()
                        .setRouteCode(routeCode)
                        .setOper(operType)
                        .setRequestId(requestId)
                        .setCode(2002)
                        .setMessage(e.getMessage())
                        .build();
                cb.onResponse(dataResponse);
            }else {
                DataResponse dataResponse = new DataResponse.Builder()
                        .setRouteCode(routeCode)
                        .setOper(operType)
                        .setRequestId(requestId)
                        .setCode(2000)
                        .setMessage(e.getMessage())
                        .build();
                cb.onResponse(dataResponse);
            }
        }
    }

}
