/*
 * Handles a watch's request to open a file-transfer channel: a process-wide singleton receives BLE
 * notifications, and on a FileCreateServerRequest it tries to bring up the BT link and answers
 * over BLE with a FileCreateServerResponse. FileParam entries wait in a blocking deque, and a
 * connection-state change takes one entry and hands it to fileTransfer together with the listener
 * stored under its file id in pendingListeners. Progress and completion events from a transfer are
 * routed to the listener that the listeners map holds for the same file id. Until bleClient and
 * btClient are both set, createFileTransferConnection does nothing but report -2.
 */
package com.vivo.health.devices.watch.file;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.health.devices.watch.file.message.FileCreateServerRequest;
import com.vivo.health.devices.watch.file.message.FileCreateServerResponse;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.impl.BaseBleClient;
import com.vivo.health.lib.bt.BtClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class FileTransferServerManager implements IFileTransferManager,INotificationCallback {


    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile FileTransferServerManager instance;
    private Context context;
    private FileTransfer fileTransfer;
    BaseBleClient bleClient;
    private BtClient btClient;
    private ArrayList<FileChannelLocker> channelLockers;

    private ExecutorService executor = Executors.newFixedThreadPool(5);
    protected final String handlerThreadName = "FILE_TRANSFER_HANDLER";
    /**
     * Blocking deque: a take on an empty queue waits until an entry is added, and transferNextFile
     * depends on that.
     */
    protected BlockingDeque<FileParam> paramQueue = null;
    /**
     * Listener per file id, passed to fileTransfer when that file is dequeued; an id with no entry
     * yields a null listener.
     */
    private HashMap<String, IFileTransfer.OnFileTransferListener> pendingListeners;


    /**
     * The collections are created here, but bleClient, btClient and fileTransfer stay null until
     * assigned from outside the constructor.
     */
    private FileTransferServerManager(Context context) {
        this.context = context;
        this.pendingListeners = new HashMap<>();
        this.channelLockers = new ArrayList<>();
        this.paramQueue = new LinkedBlockingDeque<>();
    }


    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two racing threads from both constructing it. Only the first caller's
     * context is kept, and later arguments are ignored.
     */
    public static FileTransferServerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileTransferServerManager.class) {
                if (instance == null) {
                    instance = new FileTransferServerManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Only a BT state of 0 returns 0, and every other path returns -2. Example: BLE state -2 and
     * BT state 1 leads to btClient.connect() and a return of -2, so success shows only on a later
     * call after BT reaches 0.
     */
    public int createFileTransferConnection(){
        if(bleClient == null || btClient == null){
            FileLogger.e("createFileTransferConnection baseClient or btClient = NULL");
            return  -2;
        }
        if(btClient.getConnectionState() == 0){
            return 0;
        }
        // Any BLE state other than -2 stops here without touching the BT client.
        if(bleClient.getConnectionState() !=  -2){
            FileLogger.e("createFileTransferConnection baseClient is disconnect!");
            return  -2;
        }else{
            // BLE is up but the BT channel is not: start connecting it
            btClient.connect();
            return -2;
        }
    }


    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    };

    /**
     * Ignores the state value: on every change it blocks for the next queued file and starts
     * sending it.
     */
    private IConnectionStateChangeCallback connectionCallback = new IConnectionStateChangeCallback() {
        @Override
        public void onConnectionStateChange(final int state) {
            transferNextFile();
        }
    };
    /**
     * Receives state changes and deliberately does nothing with them.
     */
    private IConnectionStateChangeCallback idleConnectionCallback = new IConnectionStateChangeCallback() {
        @Override
        public void onConnectionStateChange(final int state) {

        }
    };

    /**
     * Forwards each transfer event to the listener registered under the event's file id, and drops
     * the event when no listener is registered.
     */
    private IFileTransfer.OnFileTransferListener transferListener = new IFileTransfer.OnFileTransferListener() {
        @Override
        public void onProgressDetail(FileParam fileParam, int state, int p) {
            IFileTransfer.OnFileTransferListener l = FileTransferServerManager.this.listeners.get(fileParam.getFileId());
            if(l != null){
                l.onProgressDetail(fileParam, state, p);
            }
        }

        @Override
        public void onComplete(FileParam fileParam) {
            IFileTransfer.OnFileTransferListener l = FileTransferServerManager.this.listeners.get(fileParam.getFileId());
            if(l != null){
                l.onComplete(fileParam);
            }
        }

        @Override
        public void onProgress(FileParam fileParam, int p) {
            IFileTransfer.OnFileTransferListener l = FileTransferServerManager.this.listeners.get(fileParam.getFileId());
            if(l != null){
                l.onProgress(fileParam,p);
            }
        }
    };
    /**
     * Keyed by file id and read only by transferListener; it is separate from pendingListeners,
     * which supplies the listener at transfer start.
     */
    private HashMap<String, IFileTransfer.OnFileTransferListener> listeners;


    /**
     * Blocks the calling thread while paramQueue is empty. If the wait is interrupted, the stack
     * trace is printed and no file is sent.
     */
    private void transferNextFile(){
        try {
            FileParam fp = paramQueue.take();
            fileTransfer.transfer(fp, pendingListeners.get(fp.getFileId()));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * Only FileCreateServerRequest is handled. The response is sent whatever
     * createFileTransferConnection returned, because that result is discarded.
     */
    @Override
    public void onNotificationCallback(com.vivo.health.lib.ble.api.message.Message message) {
        //判断消息类型
        if(message instanceof FileCreateServerRequest){
            FileCreateServerRequest request = (FileCreateServerRequest) message;
            createFileTransferConnection();
            bleClient.sendMessage(new FileCreateServerResponse(),null);
        }
    }
}
