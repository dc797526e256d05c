/*
 * Server side of the link: listens for an RFCOMM connection on a fixed service UUID under the name
 * "spp_transfer", and once a peer connects hands the accepted socket to the shared read and write
 * loops. initPipe opens the server socket; connect posts to the connect thread, which then blocks
 * in accept. A failed accept is only logged and leaves the connection state as it is.
 */
package com.vivo.health.lib.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.os.Message;

import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;

import java.io.IOException;
import java.util.UUID;

public class BluetoothMasterImp extends BluetoothBaseImp {
    public static final UUID SERVER_UUID = UUID
            .fromString("0cc9a8e6-c728-4045-bfaf-e54957de511c");
    private BluetoothServerSocket bluetoothServerSocket;//服务端
    private BluetoothAdapter bluetoothAdapter;


    /**
     * Passes no Application to the base class.
     */
    protected BluetoothMasterImp() {
        super(null);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean createServerSocket() {
        // Reuses an existing server socket, so repeated connects listen on the same one; if an
        // earlier attempt failed, the next accept tries again.
        if (bluetoothServerSocket != null) {
            com.vivo.health.lib.ble.util.Log.d("BluetoothMasterImp", "createServerSocket(), mServerSocket != null");
            return true;
        }
        try {
            com.vivo.health.lib.ble.util.Log.d("BluetoothMasterImp", "createServerSocket(), create the listenUsingRfcommWithServiceRecord Socket");
            bluetoothServerSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord("spp_transfer", SERVER_UUID);
            return true;
        } catch (Exception e) {
            com.vivo.health.lib.ble.util.Log.e("BluetoothMasterImp", "create listenUsingRfcommWithServiceRecord Socket Failure:" + e.getMessage());
            return false;
        }
    }

    @Override
    public void initPipe() {
        super.initPipe();
        createServerSocket();
    }

    @Override
    void handleConnectMessage(Message msg) {
        acceptConnection();
    }


    @Override
    public boolean connect(ConnectRequest connectRequest, IConnectionStateChangeCallback callback) {
        super.connect(connectRequest, callback);

        connectHandler.sendEmptyMessage(1);
        return true;
    }

    private void acceptConnection() {
        startServerSocketAccept();
    }

    private void startServerSocketAccept() {
        com.vivo.health.lib.ble.util.Log.d("BluetoothMasterImp", "startServerSocketAccept, bluetoothServerSocket accept");
        if (!createServerSocket()) {
            return;
        }
        try {
            // accept blocks the connect thread until a peer connects or the server socket fails.
            mSocket = bluetoothServerSocket.accept();
            com.vivo.health.lib.ble.util.Log.d("BluetoothMasterImp", "startServerSocketAccept, bluetoothServerSocket accept success!");
            startReadAndWrite();
        } catch (IOException e) {
            com.vivo.health.lib.ble.util.Log.e("BluetoothMasterImp", "build accept Socket failed:" + e.getMessage());
        }
    }

    @Override
    protected void closeSocket() {


    }

    @Override
    public String getImplName() {
        return "BluetoothMasterImp";
    }
}
