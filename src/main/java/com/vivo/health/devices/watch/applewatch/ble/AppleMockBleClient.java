/*
 * Stands in for a real BLE client for Apple Watch data. Requests of type BleAppleWatchDataReq are
 * answered with ECG bytes read from files in the app's external cache, and connecting only moves
 * through simulated states. buildResponse calls readLatestEcgData, which uses readFileBytes for
 * each matching file. The connection result depends on AppleWatchMockManager at the moment the
 * delayed check runs.
 */
package com.vivo.health.devices.watch.applewatch.ble;

import android.annotation.SuppressLint;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.iwatch.AppleWatchMockManager;
import com.vivo.health.devices.watch.applewatch.ble.request.BleAppleWatchDataReq;
import com.vivo.health.devices.watch.applewatch.ble.response.BleAppleWatchDataResp;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;
import com.vivo.health.utils.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class AppleMockBleClient extends MockBleClient {

    /**
     * Static map filled once at class load with a single entry under key 7.
     */
    public static HashMap<Integer, String> fileNameMap = new HashMap<Integer, String>();

    static {
        fileNameMap.put(7,
                "心电图mp文件");
    }

    public AppleMockBleClient() {
        super(CommonInit.application, new com.vivo.health.lib.ble.api.Factory.Config());
    }

    /**
     * Only a BleAppleWatchDataReq gets an answer. The file bytes are parsed through
     * MessageRegister using the business and command ids of a fresh response, and the parsed
     * result is marked with code 0. Any other message, or any exception on the way, yields null.
     */
    @Override
    public Response buildResponse(Message incoming) {
        try {
            if (incoming instanceof BleAppleWatchDataReq) {
                LogUtils.w("AppleMockBleClient", "from" + incoming);
                BleAppleWatchDataReq appleWatchDataReq = (BleAppleWatchDataReq) incoming;
                BleAppleWatchDataResp response = new BleAppleWatchDataResp();
                // This may be an empty array when no matching file exists; it is still handed to
                // the parser.
                byte[] data= readLatestEcgData((int) appleWatchDataReq.getId());
                BleAppleWatchDataResp p = (BleAppleWatchDataResp)
                        MessageRegister.parse(response.getBusinessId(), response.getCommandId(), data);
                p.code = 0;
                return p;
            }
        } catch (Exception e) {
            LogUtils.e("AppleMockBleClient", "from Exception", e);
        }
        return null;
    }

    /**
     * Every file in the directory whose name starts with the prefix is read, and each read
     * replaces the previous result, so the last match in listFiles order is returned. A missing
     * directory, a null listing or no match gives an empty array. A failed read is logged and
     * keeps whatever an earlier file produced.
     */
    public final byte[] readLatestEcgData(int rpcType) {
        byte[] bytes = new byte[0];
        File file = new File(CommonInit.application.getExternalCacheDir().getAbsolutePath() + "/rcvd/apple_watch/sport/");
            LogUtils.i("AppleMockBleClient", "readData path:" + file.getAbsolutePath());
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.getName().startsWith("electrocardiogramsHKData")) {
                            try {
                                LogUtils.d("AppleMockBleClient", "f =" + f.getAbsolutePath());
                                bytes = readFileBytes(f.getAbsolutePath());
                            } catch (Exception e) {
                                LogUtils.e("AppleMockBleClient", e.getMessage());
                            }
                        }
                    }
                }
        }
        return bytes;
    }

    public byte[] readFileBytes(String filePath){
        File file =new File(filePath);
        // The array is sized from file.length(). A read error is rethrown unchecked; otherwise
        // the array is returned whatever was read into it.
        byte[] bytes = new byte[(int) file.length()];//定义字节数组
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file))) {
            bufferedInputStream.read(bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes;
    }


    @Override
    public boolean disconnect(IConnectionStateChangeCallback callback) {
        // Returns true whatever the base class returned.
        super.disconnect(callback);
        return true;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public boolean connect(ConnectRequest args, IConnectionStateChangeCallback callback) {
        // CONNECTING is set immediately and the base connect is not called. 3000 ms later the
        // state becomes CONNECTED if the mock manager is enabled at that moment, otherwise
        // DISCONNECTED. The method returns true before the outcome is known.
        setConnectionState(IConnectionStateChangeCallback.STATE.STATE_CONNECTING.code);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppleWatchMockManager.getInstance().isEnabled()) {
                    setConnectionState(IConnectionStateChangeCallback.STATE.STATE_CONNECTED.code);
                } else {
                    setConnectionState(IConnectionStateChangeCallback.STATE.STATE_DISCONNECTED.code);
                }
            }
        }, 3000);
        return true;
    }

}
