/*
 * Runs each server request synchronously on the calling thread. A request first checks
 * connectivity, then builds a fresh Retrofit service against the base URL chosen at class load,
 * executes the call through createSyncCall and unwraps the TrainDataWrapper. A missing network or
 * a caught NetworkCallFailedException becomes null, or false for the unbind notification, so these
 * failures never reach callers as exceptions. When the railwaysdk.baseUrl system property is set,
 * it overrides the chosen base URL on every call.
 */
package com.vivo.railwaysdk.network;

import androidx.annotation.WorkerThread;

import com.vivo.railwaysdk.business.utils.NetworkUtils;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.exception.NetworkCallFailedException;
import com.vivo.railwaysdk.network.request_body.DecryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.EncryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.NotifyServer12306StateBody;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;
import com.vivo.railwaysdk.network.response.TrainDataWrapper;
import com.vivo.railwaysdk.network.utils.RetrofitManager;
import com.vivo.railwaysdk.sysprop.SystemPropManager;

import retrofit2.Call;
import retrofit2.Response;

public class TrainRemoteSource {

    private static final String TAG = "TrainRemoteSource";
    /**
     * Production default. The static block below may replace it once at class load, and each
     * request can still override it through the railwaysdk.baseUrl system property.
     */
    public static String baseUrl = "https://api-prd.example";

    static {
        // The test server wins when both the test and pre-release properties are set. The block
        // runs once, so this choice is fixed for the life of the process.
        if(SystemPropManager.isRailway12306TestServer()){
            baseUrl = "https://api-test.example";
        }else if(SystemPropManager.isRailway12306PreServer()){
            baseUrl = "https://api-pre.example";
        }
    }

    /**
     * 检查网络是否可用
     *
     * @param methodName 方法名
     * @return true表示网络可用，false表示网络不可用
     */
    public static boolean checkNetwork(String methodName) {
        // Only connectivity is checked; the method name serves just the log line.
        if (!NetworkUtils.isNetConnected()) {
            LogTool.d(TAG, methodName + ",network disconnect,return");
        return false;
    }
        return true;
    }

    /**
     * 同步请求封装，直接返回数据
     */
    public static <T> T createSyncCall(Call<T> call) throws NetworkCallFailedException {
        try {
            // 同步执行请求
            Response<T> response = call.execute();
            // Success means an HTTP 2xx status, and the body is returned as is, possibly null.
            if (response.isSuccessful()) {
                // 请求成功，返回数据
                return response.body();
            } else {
                // 请求失败，解析错误信息
                if (response.errorBody() != null) {
                    // A non-2xx response with an error body uses that body's text as the message
                    // and code 1000; code 1002 marks a non-2xx response with no body. Both
                    // exceptions are caught below and passed through handleException, so
                    // handleException decides the final code.
                    throw new NetworkCallFailedException(
                            new NullPointerException(response.errorBody().string()),
                            1000
                    );
                } else {
                    throw new NetworkCallFailedException(
                            new NullPointerException("Empty error response body"),
                            1002
                    );
                }
            }
        } catch (Exception e) {
            // Any failure, including an IOException from execute and the two exceptions thrown
            // above, leaves this method only in the form handleException produces.
            LogTool.e(TAG, "AsyncCall error", e.getCause());
            // 封装异常并抛出
            throw NetworkCallFailedException.handleException(e);
        }
    }


    @WorkerThread
    public static String decryptOpenId(DecryptOpenIdBody body) {
        // 检查网络连接
        if (!checkNetwork("decryptOpenId")) {
            return null;
        }
                try {
                    // 同步调用
                    TrainDataWrapper<String> response = createSyncCall(new RetrofitManager().setBaseUrl(System.getProperty("railwaysdk.baseUrl", baseUrl)).createService(ChinaRailwayApiService.class)
                            .decryptOpenId(body));

                    // Only the data field is returned; the wrapper's code and message are not
                    // checked on this path.
                    return response.getData();
                } catch (NetworkCallFailedException e) {
                    LogTool.e(TAG, "decryptOpenId,getCode = " + e.getCode() + "," + e.getMessage());
                    return null;
                }
    }

    @WorkerThread
    public static String encryptOpenId(EncryptOpenIdBody body) {
        if (!checkNetwork("encryptOpenId")) {
            return null;
        }
                try {
                    // 同步调用
                    TrainDataWrapper<String> response = createSyncCall(new RetrofitManager().setBaseUrl(System.getProperty("railwaysdk.baseUrl", baseUrl)).createService(ChinaRailwayApiService.class)
                            .encryptOpenId(body));

                    return response.getData();
                } catch (NetworkCallFailedException e) {
                    LogTool.e(TAG, "encryptOpenId,getCode = " + e.getCode() + "," + e.getMessage());
                    return null;
                }
    }

    @WorkerThread
    public static Boolean notifyVivoServer12306State(NotifyServer12306StateBody body) {
        if (!checkNetwork("notifyVivoServer12306State")) {
            // A missing network yields false, the same result as a server refusal, so callers
            // cannot tell the two cases apart.
            return false;
        }

                try {
                    TrainDataWrapper<Boolean> response = createSyncCall(new RetrofitManager().setBaseUrl(System.getProperty("railwaysdk.baseUrl", baseUrl)).createService(ChinaRailwayApiService.class)
                            .notifyVivoServer12306State(body));
                    // Success is judged by the wrapper code being 0, not by the Boolean data.
                    // Example: a response with code 0 and data false still returns true.
                    return response.getCode() == 0;
                } catch (NetworkCallFailedException e) {
                    LogTool.e(TAG, "notifyVivoServer12306State,getCode = " + e.getCode() + "," + e.getMessage());
                    return false;
                }
    }

    @WorkerThread
    public static UserBindStateDto queryUserBindState(UserBindStateBody body) {
        if (!checkNetwork("queryUserBindState")) {
            return null;
        }

        try {
            TrainDataWrapper<UserBindStateDto> response = createSyncCall(new RetrofitManager().setBaseUrl(System.getProperty("railwaysdk.baseUrl", baseUrl)).createService(ChinaRailwayApiService.class)
                    .queryUserBindState(body));
            // The server message is logged on every completed call before the data is returned.
            LogTool.i(TAG, "queryUserBindState = " + response.getMessage());
            return response.getData();
        } catch (NetworkCallFailedException e) {
            LogTool.e(TAG, "queryUserBindState,getCode = " + e.getCode() + "," + e.getMessage());
            return null;
        }
    }

}
