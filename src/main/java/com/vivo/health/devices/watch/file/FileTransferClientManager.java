/*
 * Singleton that owns the watch file-transfer link: a command client for control requests and a
 * separate file client for bulk data, both handed to FtLogic, which runs the transfer tasks.
 * Opening the link sends an SPP open request over the command client and then connects the file
 * client. connectionCallback passes state changes on to registered callbacks and, on connect,
 * wires the file client into FtLogic and arms an idle timer on a private HandlerThread. The timer
 * closes the remote SPP switch and disconnects once no task is running, and is re-armed when a
 * task finishes.
 */
package com.vivo.health.devices.watch.file;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.health.devices.watch.file.message.SppOpenRequest;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.file.param.Config;
import com.vivo.health.devices.watch.file.task.FtLogic;
import com.vivo.health.devices.watch.file.task.FtState;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.SegmentReassembler;
import com.vivo.health.lib.ble.impl.SegmentReassembler2;
import com.vivo.health.lib.bt.BtLogConfig;
import com.vivo.health.lib.bt.BluetoothClientImp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileTransferClientManager implements IFileTransferManager, INotificationCallback {

    /**
     * volatile, so a thread that sees the reference non-null in the unlocked check also sees the
     * fully constructed object.
     */
    private static volatile FileTransferClientManager instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each building an instance. The first call also starts the handler
     * thread.
     */
    public static FileTransferClientManager getInstance() {
        if (instance == null) {
            synchronized (FileTransferClientManager.class) {
                if (instance == null) {
                    instance = new FileTransferClientManager();
                }
            }
        }
        return instance;
    }

    private Context context;

    private FtConfig config;

    /**
     * Package-visible so BondAndConnectTask and BondSppCallback can connect it; null until
     * initFileClient or setFileClient assigns it.
     */
    IBleClient fileClient;

    /**
     * One worker thread, so CRC work for queued transfers and queries runs off the caller's thread
     * and in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private IBleClient commandClient;

    protected List<OnDebugListener> debugListeners = new ArrayList<>();

    protected List<OnReportListener> reportListeners = new ArrayList<>();
String macAddress;

protected final String handlerName="FILE_TRANSFER_HANDLER";
protected HandlerThread handlerThread;
protected Handler handler;
protected Handler closeHandler;
/**
 * Returns false in every case, so Handler then also runs its own handleMessage. Code 101 stops the
 * SPP strategy and reopens the link; other codes, CONNECTED among them, take the default branch.
 */
private final Handler.Callback handlerCallback=new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                doSppRetry();
                createFileTransferConnection();
                break;
            default:
                break;
        }
        return false;
    }
};

private static final int CONNECTED = 100;

/**
 * Field initializers, including handlerCallback, sppStrategy and ftLogicListener, run before this
 * body, so the callback and listener used here are already non-null.
 */
private FileTransferClientManager() {
    initHandlers();

    ftLogic = new FtLogic();
    ftLogic.registerStateListener(ftLogicListener);
    initConfig();
}

/**
 * forceOpenLog is a nullable Boolean, and null counts as false. When it is true, all four
 * segmentation and reassembly log flags are turned on whatever debug says.
 */
public static void setVscpDebugOpen(boolean debug) {
    FtLogicLogger.e("setVscpDebugOpen level:" + debug);
    if (forceOpenLog != null && forceOpenLog) {
        SegmentReassembler2.reassemblyLogEnabled = true;
        SegmentReassembler2.segmentationLogEnabled = true;
        SegmentReassembler.reassemblyLogEnabled = true;
        SegmentReassembler.segmentLogEnabled = true;
        FileLogger.e("force open log");
        return;
    }
    SegmentReassembler2.reassemblyLogEnabled = debug;
    SegmentReassembler2.segmentationLogEnabled = debug;

    SegmentReassembler.reassemblyLogEnabled = debug;
    SegmentReassembler.segmentLogEnabled = debug;
}
/**
 * Under forceOpenLog the level is pinned to 1 and the argument is ignored.
 */
public static void setFileLogOpen(int level) {
    FtLogicLogger.e("setFileLogOpen level:" + level);
    if (forceOpenLog != null && forceOpenLog) {
        FileLogger.logLevel = 1;
        FileLogger.e("force open log");
        return;
    }
    FileLogger.logLevel = level;
}

public static void setSocketLogOpen(boolean debug) {
    FtLogicLogger.e("setSocketLogOpen debug:" + debug);
    if (forceOpenLog != null && forceOpenLog) {
        BtLogConfig.socketLogEnabled = true;
        FtLogicLogger.e("force open log");
        return;
    }
    BtLogConfig.socketLogEnabled = debug;
}


/**
 * When forceOpenLog is true this turns socket logging on and returns without touching speedShow;
 * otherwise it sets only speedShow.
 */
public static void setSpeedShow(boolean debug) {
    FtLogicLogger.e("setSocketLogOpen debug:" + debug);
    if (forceOpenLog != null && forceOpenLog) {
        BtLogConfig.socketLogEnabled = true;
        FtLogicLogger.e("force open log");
        return;
    }
    speedShow  = debug;
}

public static boolean debugEnabled=true;
public static boolean speedShow=true;
public static Boolean forceOpenLog;
private static boolean sLogEnabled;

/**
 * With enabled false, waitForCloseBtChannel never arms the idle timer until setConfig installs an
 * enabled config; 30 * 1000 gives 30000 ms, i.e. 30 s.
 */
private void initConfig() {
    config = new FtConfig();
    config.enabled = false;
    config.durationMillis = 30 * 1000;
}

public void setContext(Context context) {
    this.context = context;
}
@Deprecated
public void initCommandBaseClient(IBleClient baseClient) {
    FtLogicLogger.d("initCommandBaseClient");
}
/**
 * The SPP strategy and FtLogic get the same command client, and commandConnectionCallback is
 * registered so that a connected state (0) posts CONNECTED. The Config passes FileConfig.chunkSize
 * as mtu and receiveBufferSize as respCount.
 */
public void initCommandClient(IBleClient baseClient) {

    FtLogicLogger.i("initCommandClient");
    commandClient = baseClient;

    Config config = new Config();
    config.mtu = FileConfig.chunkSize;
    config.respCount = FileConfig.receiveBufferSize;

    sppStrategy.setBleClient(commandClient);
    baseClient.registerConnectionStateChangeCallback(commandConnectionCallback);
    ftLogic.initBleClient(baseClient, config);
}

/**
 * Stored in upper case; onBondBroadcast compares it with equals, which is case-sensitive. A null
 * argument throws NullPointerException.
 */
public void setMacString(String macString) {
    FtLogicLogger.i("setMacString:" + macString);
    macAddress = macString.toUpperCase();
}

private boolean transferRunning=false;
/**
 * Requires setContext with an Application first, because the cast throws ClassCastException for
 * any other Context. Builds a fresh BluetoothClientImp bound to the macAddress current at call
 * time and sets transferRunning, which is read only in a log line.
 */
public void initFileClient()
{
    FtLogicLogger.i("initFileClient");
    transferRunning=true;
    fileClient = new BluetoothClientImp((Application) context);
    if (fileClient instanceof BluetoothClientImp) {
        ((BluetoothClientImp) fileClient).setMacAddress(macAddress);
    }
    ((BluetoothClientImp) fileClient).initPipe();

    Config config = new Config();
    config.mtu = FileConfig.timeoutMillis;
    config.respCount = FileConfig.sendBufferSize;
}
/**
 * Sets the client of the Bluetooth file link where the watch gives one of its own (its stand-in),
 * in place of the socket to it, and hands it to FtLogic as its channel.
 */
public void setFileClient(IBleClient client) {
    fileClient = client;
    // Hands the new client to FtLogic at once rather than on a later connect event.
    initFtLogicSppChannel();
}
/**
 * Also called by connectionCallback on every connected state, so FtLogic is given the current
 * fileClient each time the link comes up.
 */
private void initFtLogicSppChannel() {
    FtLogicLogger.i("initFtLogicSppChannel");
    if (ftLogic==null)
        return;
    Config config = new Config();
    config.mtu = FileConfig.timeoutMillis;
    config.respCount = FileConfig.sendBufferSize;

    ftLogic.initSppClient(fileClient, config);
}

/**
 * Both handlers share one looper and one callback. removeCallbacksAndMessages on closeHandler
 * removes only what was posted through closeHandler, so clearing the close timer leaves messages
 * sent through handler in place.
 */
private void initHandlers() {
    handlerThread = new HandlerThread("FILE_TRANSFER_HANDLER");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper(), handlerCallback);
    closeHandler = new Handler(handlerThread.getLooper(), handlerCallback);
}

public void setConfig(FtConfig config) {
    if (config == null) {
        return;
    }
    this.config = config;
}


private FileSppStrategy sppStrategy =new FileSppStrategy();

/**
 * Runs on the handler thread for code 101 before the link is rebuilt. It stops the strategy and,
 * when the strategy holds no FileParam, logs and returns.
 */
private void doSppRetry() {
    FtLogicLogger.e("doSppRetry");
    sppStrategy.stop();
    FileParam param= sppStrategy.getParam();
    sppStrategy.getListener();
    if (param==null)
    {
        FtLogicLogger.e("doSppRetry fileParam = null");
        return;
    }
}
/**
 * A HashSet, so adding the same callback twice registers it once; connectionCallback skips null
 * entries.
 */
private HashSet<IConnectionStateChangeCallback> connectionCallbacks=new HashSet<>();
public void addConnectionCallback(IConnectionStateChangeCallback callback)
{
    connectionCallbacks.add(callback);
}
public void removeConnectionCallback(IConnectionStateChangeCallback callback)
{
    connectionCallbacks.remove(callback);
}

/**
 * -2 with no client is also the state that connectionCallback handles as a failed connect.
 */
public int getFileClientState()
{
    if (fileClient==null)
        return -2;
    else
        return fileClient.getConnectionState();
}
private int sppRetryCount=0;
private long lastSppRetryTime=0L;

public void updatePriority(String remoteTaskId, int priority) {
    FtLogicLogger.i("updatePriority:" + remoteTaskId + "," + priority);
    if (ftLogic == null) {
        FtLogicLogger.i("updatePriority ftLogic = null");
        return;
    }

    ftLogic.updatePriority(remoteTaskId, priority);
}

/**
 * True only while FtLogic reports a task at maximum priority; a null ftLogic counts as idle.
 */
public boolean isTransferring() {
    if (ftLogic==null)
        return false;
    return ftLogic.hasMaxPriorityTask();
}

private ArrayList<FileChannelLocker> fileChannelLockers=new ArrayList<>();
public void addChannelLocker(FileChannelLocker locker)
{
    fileChannelLockers.add(locker);

}
public void removeChannelLocker(FileChannelLocker locker)
{
    fileChannelLockers.remove(locker);
}

@Deprecated
public void setMacAddress(String macAddress) {
    notifyDebugListeners("设置mac地址:" + macAddress);
    FtLogicLogger.e("setMacAddress:" + macAddress);
    this.macAddress = macAddress;
    if (fileClient instanceof BluetoothClientImp) {
        ((BluetoothClientImp) fileClient).setMacAddress(macAddress);
    }
}

/**
 * Watches the command client; state 0 posts CONNECTED to the handler thread.
 */
private IConnectionStateChangeCallback commandConnectionCallback = new IConnectionStateChangeCallback() {
    @Override
    public void onConnectionStateChange(int state) {
        FtLogicLogger.e("IConnectionStateChangeCallback state:"+ Util.toConnectionStateStr(state));
        if (state==0)
        {
                                  notifyConnected();
        }
    }
};
public String getMacAddress()
{
    return macAddress;
}


/**
 * Returns 0 when the file client is already connected, -2 when there is no command client, and -1
 * once an open request has been sent. The connect result then arrives through connectionCallback.
 * synchronized serializes callers such as the handler thread's code 101 path and app threads.
 */
public synchronized int createFileTransferConnection() {
    notifyDebugListeners("开始进行bt连接");

    if (fileClient == null) {
        FtLogicLogger.w("createFileTransferConnection initFileClient");
        // Creates the client lazily on first use, so the context and macAddress must already be
        // set.
        initFileClient();
    }

    if (commandClient == null) {
        FtLogicLogger.e("createFileTransferConnection commandBaseClient = NULL");
        return -2;
    }
    if (fileClient == null) {
        return -1;
    }

    if (fileClient.getConnectionState() == 0) {
        notifyConnected();
        return 0;
    }

    FtLogicLogger.i("打开spp开关");

    // openFlag 1 asks the watch to open its SPP side, and the reply has 10 s to arrive.
    SppOpenRequest request = new SppOpenRequest();
    request.openFlag = 1;
    request.setTimeoutMs(10 * 1000);

    // The file client connects whether the watch answers with success, with a failure code or with
    // an error.
    commandClient.sendRequest(request, new IResponseCallback() {
        @Override
        public void onResponse(Response response) {
            if (response.code == 0)
            {
                FtLogicLogger.i("打开Spp成功");
            }
            else {
                FtLogicLogger.i("打开Spp失败:" + response.code);
            }
            fileClient.connect(null, connectionCallback);
        }

        @Override
        public void onError(int errorCode) {
            FtLogicLogger.i("打开spp错误:" + errorCode);
            fileClient.connect(null, connectionCallback);
        }
    });


    return -1;
}

/**
 * Set by BondAndConnectTask while it waits for bonding and reset to null afterwards; while it is
 * null, bond broadcasts are ignored.
 */
CountDownLatch bondLatch=null;
/**
 * Releases a waiting BondAndConnectTask when a bond broadcast concerns the current macAddress. The
 * state argument is not checked, so any bond state change counts.
 */
public void onBondBroadcast(BluetoothDevice device, int state) {
    FtLogicLogger.i("onBondBroadcast");
    if (TextUtils.isEmpty(macAddress)) {
        return;
    }
    if (!device.getAddress().equals(macAddress)) {
        FtLogicLogger.i("onBondBroadcast not equal return");
        return;
    }
    if (bondLatch==null)
    {
        return;
    }
    try {

        // countDown on a latch of one ends the 15 s await early; further calls have no effect.
        bondLatch.countDown();
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * Registered callbacks hear every state first. On 0, FtLogic gets the file client, CONNECTED is
 * posted and the idle close timer is armed. On -2, any pending close is cancelled; other states
 * reach only the registered callbacks.
 */
final IConnectionStateChangeCallback connectionCallback = new IConnectionStateChangeCallback() {
    @Override
    public void onConnectionStateChange(int state) {

        FtLogicLogger.i("onConnectionStateChange:" + state);
        for (IConnectionStateChangeCallback callback : connectionCallbacks) {
            if (callback!=null)
                callback.onConnectionStateChange(state);
        }
        if (state == 0) {
            FtLogicLogger.d("FileConnConfirmRequest send");

            initFtLogicSppChannel();
            notifyConnected();
            waitForCloseBtChannel();
        }
        else if (state == -2){
            FtLogicLogger.w("default connect fail,so use ble transfer isFtRun:"+transferRunning);

            removeCloseBtMsg();
        }
    }
};


/**
 * Needs an existing file client and a command client in state 0, otherwise it logs and returns.
 * openFlag 0 asks the watch to close SPP, and the local file channel is disconnected after any
 * reply or error, so it closes even if the watch refuses.
 */
public void closeRemoteAndResetBt() {//关闭了远程的spp开关
    notifyDebugListeners("开始关闭bt连接");
    if (commandClient == null) {
        FtLogicLogger.e("closeRemoteAndResetBt commandBaseClient = NULL");
        return;
    }
    if (fileClient == null) {
        FtLogicLogger.e("closeRemoteAndResetBt fileTransferClient = NULL");
        return;
    }
    if (commandClient.getConnectionState() != 0) {
        FtLogicLogger.e("commandBaseClient not connect");
        return;
    }

    FtLogicLogger.i("关闭远端spp");
    SppOpenRequest request = new SppOpenRequest();
    request.openFlag = 0;
    commandClient.sendRequest(request, new IResponseCallback() {
        @Override
        public void onResponse(Response response) {
            if (response.code == 0)
            {
                FtLogicLogger.i("关闭spp成功");
            }
            else {
                FtLogicLogger.i("关闭Spp失败:" + response.code);
            }
            disconnectFileChannel();
        }

        @Override
        public void onError(int errorCode) {
            FtLogicLogger.i("关闭spp错误:" + errorCode);
            disconnectFileChannel();
        }
    });
}

/**
 * Each FINISH restarts the idle timer, so the link stays up for a full durationMillis after the
 * last task ends.
 */
FtLogic.FtLogicStateListener ftLogicListener = new FtLogic.FtLogicStateListener() {
    @Override
    public void onStateChanged(FtState state, FileParam param) {
        if (state == FtState.FINISH) {


            FtLogicLogger.i("FtLogicStateListener onState:" + state);
            delayBtCloseTime();
        }
    }
};

/**
 * Does nothing unless config.enabled. After durationMillis it closes the link unless FtLogic still
 * runs a task, in which case it re-arms itself: with 30000 ms and a task still busy at 30 s, the
 * next check comes at 60 s.
 */
private void waitForCloseBtChannel() {
    if (!config.enabled) {
        return;
    }
    FtLogicLogger.d("waitForCloseBtChannel start");
    closeHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
            FtLogicLogger.d("waitForCloseBtChannel run");
            if (isInTransfer()) {
                FtLogicLogger.d("waitForCloseBtChannel run isInTransfer return");
                delayBtCloseTime(); //重置时间
                return;
            }
            closeRemoteAndResetBt();
        }
    }, config.durationMillis);
}

/**
 * Clears pending entries on closeHandler before arming, so a timer armed earlier is replaced
 * rather than left to fire.
 */
private void delayBtCloseTime() {
    FtLogicLogger.i("delayBtCloseTime");
    closeHandler.removeCallbacksAndMessages(null);
    waitForCloseBtChannel();
}

private void removeCloseBtMsg() {
    FtLogicLogger.d("removeCloseBtMsg");
    closeHandler.removeCallbacksAndMessages(null);
}

/**
 * Consulted by the close timer; a null ftLogic counts as not transferring.
 */
private boolean isInTransfer() {
    // 判断是否有任务在传输
    if (ftLogic!=null&&ftLogic.hasTaskRunning()) {
        FtLogicLogger.e("sppFileTransfer in transfer");
        return true;
    }
    FtLogicLogger.e("Not in transfer");
    return false;
}

private FtLogic ftLogic;

public int startTransfer(FileParam param, IFileTransfer.OnFileTransferListener listener) {
    return startTransfer(param,listener,null);
}
/**
 * Returns 0 at once. The file id, CRC and FtLogic start happen later on the executor, and failures
 * reach the listener through onProgress with an error code.
 */
public int startTransfer(FileParam param, IFileTransfer.OnFileTransferListener listener,OnGetFileIdListener fileIdListener) {

    FtLogicLogger.i("startTransfer:" + param);
    buildFileParam(0, param, listener,fileIdListener);
    return 0;
}

/**
 * Queries go over BLE, while transfers default to BT. A null or empty file id reports
 * FILE_NOT_EXIST, and any exception reports IO_EXCEPTION, through onQueryError; with a null
 * ftLogic the call returns without a callback.
 */
public void queryDeviceFileStatus(final FileParam param, final FtLogic.FtQueryCallback callback) {
    FtLogicLogger.i("queryDeviceFileStatus:" + param);
    if (ftLogic == null) {
        return;
    }

    executor.submit(new Runnable() {
        @Override
        public void run() {
            try {
                String fileId = FileTransferClientManager.getFileId(param.getPath());//文件id
                if (TextUtils.isEmpty(fileId)) {
                    FtLogicLogger.i("getFileId:" + fileId);
                    if (callback != null) {
                        callback.onQueryError(FtErrorCode.FILE_NOT_EXIST.getErrorCode());
                    }
                    return;
                }
                param.setChannel(ChannelType.BLE);
                param.setFileId(fileId);
                param.setTag(FileTransferClientManager.getFileCrc(new File(param.getPath())));

                ftLogic.queryDeviceFileStatus(param, callback);
            } catch (Exception e) {
                FtLogicLogger.w("executor.submit :", e);
                if (callback != null) {
                    callback.onQueryError(FtErrorCode.IO_EXCEPTION.getErrorCode());

                }
            }
        }
    });
}

@Deprecated
public void setTransferListener(String fileId, IFileTransfer.OnFileTransferListener listener) {
}


public void notifyConnected() {
    handler.sendEmptyMessage(CONNECTED);
}

private void notifyDebugListeners(String message) {
    for (OnDebugListener listener : debugListeners) {
        listener.onDebugMessage(message);
    }
}
/**
 * Marks the task as TASK_SEND and defaults its channel to BT. Without a command client, or when
 * its state is -2, the listener gets BLE_DISCONNECT through onProgress and FtLogic is not called.
 */
public void sendRecvFile(FileParam recvFileParam, IFileTransfer.OnFileTransferListener recvListener) {
    FtLogicLogger.d("sendRecvFile:" + recvFileParam);
    recvFileParam.setTaskType(FileParam.TASK_SEND);
    if (recvFileParam.getChannel() == null) recvFileParam.setChannel(ChannelType.BT);

    recvFileParam.setTaskType(FileParam.TASK_SEND);

    if ( commandClient==null)
    {
        FtLogicLogger.e("sendRecvFile commandBaseClient == null");
        if (recvListener != null) {
            recvListener.onProgress(recvFileParam, FtErrorCode.BLE_DISCONNECT.getErrorCode());
        }
        return;
    }
    if (commandClient.getConnectionState() == -2) {
        FtLogicLogger.e("sendRecvFile connect file channel fail");
        if (recvListener != null) {
            recvListener.onProgress(recvFileParam, FtErrorCode.BLE_DISCONNECT.getErrorCode());
        }
        return;
    }
    ftLogic.startRecvFile(recvFileParam, recvListener);
}

/**
 * Joins name and type with no separator: name "log" and type 3 give "log3".
 */
private String buildFilePath(String filename, int fileType) {
    return filename+fileType;
}
/**
 * startTransfer passes type 0, which takes the CRC path: the file id reaches fileIdListener before
 * the task starts, and a null or empty id ends with FILE_NOT_EXIST. Any exception, including one
 * from FtLogic, is also reported as FILE_NOT_EXIST.
 */
private void buildFileParam(final int type, final FileParam param, final IFileTransfer.OnFileTransferListener listener,final OnGetFileIdListener fileIdListener) {
    executor.submit(new Runnable() {
        @Override
        public void run() {
            try {
                FtLogicLogger.i("buildParam:" + param);
                if (type == 0) {
                    String fileId = FileTransferClientManager.getFileId(param.getPath());//文件id
                    if (TextUtils.isEmpty(fileId)) {
                        FtLogicLogger.i("getFileId:" + fileId);
                        if (listener != null) {
                            FtLogicLogger.w("getFileId onError ERROR_CRC:" + fileId);
                            listener.onProgress(param, FtErrorCode.FILE_NOT_EXIST.getErrorCode());
                        }
                        return;
                    }
                    if (fileIdListener!=null)
                    {
                        fileIdListener.onGetFileId(fileId);
                    }

                    if (param.getChannel() == null) param.setChannel(ChannelType.BT);//默认使用蓝牙
                    param.setFileId(fileId);
                    param.setTag(FileTransferClientManager.getFileCrc(new File(param.getPath())));//crc
                } else {
                    String filePath = buildFilePath(param.getName(), param.getType());
                    if (listener!=null)
                        setTransferListener(filePath, listener);
                    param.setFileId(filePath);
                }
                ftLogic.startTransfer(param, listener);
            } catch (Exception e) {
                FtLogicLogger.w("executor.submit :", e);
                if (listener != null) {
                    listener.onProgress(param, FtErrorCode.FILE_NOT_EXIST.getErrorCode());
                }
            }
        }
    });
}

/**
 * Decimal string of the file's CRC32. It is null when the CRC throws, for example on an unreadable
 * path, and callers treat that as FILE_NOT_EXIST.
 */
public static String getFileId(String path) {//文件id
    FtLogicLogger.i("getFileId PATH:" + path);
    String id = null;
    try {
        id = String.valueOf(com.vivo.health.lib.ble.util.Util.crc32(new File(path)));
    } catch (Exception e) {
        FtLogicLogger.w("getFileId crc32 exception", e);
    }
    FtLogicLogger.i("getFileId:" + id);
    return id;
}

/**
 * Keeps the upper 16 bits of the CRC32 as a decimal string in the range 0 to 65535: CRC 0x12345678
 * gives 0x1234, i.e. "4660". The int cast keeps the low 32 bits, and >>> fills with zeros, so the
 * result is never negative. Returns null when the CRC throws.
 */
public static String getFileCrc(File file) {
    FtLogicLogger.i("getFileCrc file:" + file);
    String crc = null;
    try {
        int i=(int) com.vivo.health.lib.ble.util.Util.crc32(file);
        String s=String.valueOf(i>>>16);
        crc = s;
    } catch (Exception e) {
        FtLogicLogger.w("getFileCrc crc32 exception", e);
    }
    FtLogicLogger.i("getFileCrc:" + crc);
    return crc;
}

/**
 * Stopping pauses the task; only cancelTransfer calls cancelTask.
 */
public void stopTransfer(String id) {
    FtLogicLogger.i("stopTransfer:" + id);
    pauseTransfer(id);
}

private IFileTransfer.OnFileTransferListener debugRecvListener;

public void registerDebugRecvListener(IFileTransfer.OnFileTransferListener listener) {
    debugRecvListener = listener;
}

public void reportSpeed(double speed) {
    notifyDebugListeners("速度:" + speed);
}
public void pauseTransfer(String taskId) {
    FtLogicLogger.i("pauseTransfer:" + taskId);
    if (ftLogic == null) {
        return;
    }
    ftLogic.pauseTask(taskId);
}

public void cancelTransfer(String taskId) {
    FtLogicLogger.i("cancelTransfer:" + taskId);
    if (ftLogic == null) {
        return;
    }
    ftLogic.cancelTask(taskId);
}

public interface OnDebugListener {
    void onDebugMessage(String message);
}
public interface OnGetFileIdListener {
    void onGetFileId(String fileId);
}

public interface OnReportListener {
}

/**
 * Null and duplicate listeners are ignored, so each registered listener gets every debug message
 * once.
 */
public void setDebugListener(OnDebugListener listener) {
    if (listener == null) {
        return;
    }
    if (!debugListeners.contains(listener)) {
        debugListeners.add(listener);
    }

}

public void removeDebugListener(OnDebugListener listener) {
    debugListeners.remove(listener);
}

public void setReportListener(OnReportListener listener) {
    if (listener == null) {
        return;
    }
    if (!reportListeners.contains(listener)) {
        reportListeners.add(listener);
    }
}

@Override
public void onNotificationCallback(com.vivo.health.lib.ble.api.message.Message message) {
}

/**
 * Cancels the idle timer, asks the watch to close SPP, then disconnects at once without waiting
 * for that reply; a reply later runs disconnectFileChannel again. A BluetoothClientImp also gets
 * its own reset.
 */
public void reset() {
    FtLogicLogger.i("reset");
    transferRunning = false;
    removeCloseBtMsg();
    closeRemoteAndResetBt();
    if (fileClient != null) fileClient.disconnect(null);
    if (fileClient instanceof BluetoothClientImp) {
        FtLogicLogger.i("reset");
        ((BluetoothClientImp) fileClient).reset();
    }
}
public void disconnectFileChannel() {
    FtLogicLogger.i("disconnectFileChannel");
    if (fileClient != null) fileClient.disconnect(null);
}
}
