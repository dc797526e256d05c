/*
 * Client side of the link: opens an RFCOMM socket with the Serial Port Profile UUID to the device
 * whose address was given to setMacAddress. connect posts to the connect thread, where
 * handleConnectMessage creates the socket, blocks in connect, records the receive packet size and
 * starts the read and write threads; a failed connect runs the shared teardown. disconnect and
 * reset run that teardown directly on the caller's thread.
 */
package com.vivo.health.lib.bt;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Message;
import android.util.Log;

import com.vivo.health.devices.watch.file.FileConfig;
import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;

import java.io.IOException;

public class BluetoothClientImp extends BluetoothBaseImp {
    private String macAddress;

    public BluetoothClientImp(Application application) {
        super(application);
    }

    @Override
    public void initPipe() {
        super.initPipe();
    }

    @Override
    void handleConnectMessage(Message msg) {
        // A failed create is only logged; when no socket exists, startSocketConnect then returns
        // at its null check.
        if (!createSocket()) {
            FtLogicLogger.e("handleConnectSocket(), mSocket create fail");
        }
        startSocketConnect();
    }

    /**
     * mSocket is nulled even when close throws, so the next createSocket builds a new socket
     * instead of reusing the closed one.
     */
    @Override
    protected void closeSocket() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mSocket = null;
        }
    }

    private boolean createSocket() {
        FtLogicLogger.d("createSocket mac:" + macAddress);
        // 如果socket已经创建了，就不再重复创建
        if (mSocket != null) {
            FtLogicLogger.i("createSocket(), socket has created");
            return true;
        }
        // checkBluetoothAddress rejects null and any text that is not six colon-separated pairs of
        // uppercase hex digits.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            Log.w("BluetoothClientImp", "mac invalid. mac:" + macAddress);
            return false;
        }

        try {
            FtLogicLogger.d("createRfcommSocketToServiceRecord");
            mSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SPP_UUID);
            FtLogicLogger.d("createRfcommSocketToServiceRecord mBluetoothSocket:" + mSocket);
            return true;
        } catch (IOException ex) {
            FtLogicLogger.e("createRfcommSocketToServiceRecord fail : " + ex.getMessage() + ", sendConnectLost reason is socket create fail");
            synchronized (writeLock) {

            }
        }
        return false;
    }

    /**
     * Must be set before connect; createSocket reads it only when no socket exists yet.
     */
    public void setMacAddress(String mac){
        macAddress = mac;
    }


    @Override
    public boolean connect(ConnectRequest connectRequest, IConnectionStateChangeCallback callback) {
        super.connect(connectRequest, callback);
        FtLogicLogger.i("connect");
        int state = getConnectionState();
        // Reports 0 at once when the link is up; otherwise the connect thread starts a connect.
        if (state == 0) {
            if (callback != null) {
                callback.onConnectionStateChange(0);
            }
        } else {
            connectHandler.sendEmptyMessage(1);
        }
        return true;
    }

    /**
     * Synchronized and guarded by connected, so overlapping connect messages open the link only
     * once.
     */
    private synchronized void startSocketConnect() {
        try {
            FileLogger.d("startSocketConnect");
            if (connected) {
                FileLogger.w("has connected return");
                return;
            }
            if (null == mSocket) {
                FtLogicLogger.i("mSocket is null");
                return;
            }
            mSocket.connect();  // 阻塞直至连接完成
            int getMaxTransmitPacketSize = mSocket.getMaxTransmitPacketSize();
            // The receive size becomes the flush threshold in sendData.
            maxPacketSize = mSocket.getMaxReceivePacketSize();
            FtLogicLogger.e("getMaxTransmitPacketSize:" + getMaxTransmitPacketSize);
            FtLogicLogger.e("getMaxReceivePacketSize:" + maxPacketSize);
            // 未取到接收包大小时使用默认值960
            if (maxPacketSize == 0) {
                maxPacketSize = 960;
                FtLogicLogger.e("getMaxReceivePacketSize set 960");
            }
            FileConfig.timeoutMillis = maxPacketSize;
            packetBuffer = new byte[maxPacketSize];
            FtLogicLogger.i("BluetoothSocket.connect() success");
            connected = true;
        } catch (Exception ex) {
            FtLogicLogger.w("BluetoothSocket.connect() exception:" + ex.getMessage());
            handleConnectException();
            return;
        }
        // Reached only after a successful connect; the state becomes 0 one second later.
        startReadAndWrite();
    }

    @Override
    public boolean disconnect(IConnectionStateChangeCallback callback) {
        super.disconnect(callback);
        // Teardown runs on the caller's thread and ends with state -2 and onError(100) for pending
        // callbacks.
        handleConnectException();
        return true;
    }

    public void reset() {
        FtLogicLogger.i("BluetoothClientImp reset");
        disconnect(null);
    }


    @Override
    public String getImplName() {
        return "BluetoothClientImp";
    }
}
