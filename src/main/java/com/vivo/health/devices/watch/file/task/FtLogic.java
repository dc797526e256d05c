/*
 * Schedules file transfer tasks for a watch over two channels: a BT client and a BLE client.
 * dispatchMessage routes incoming device messages to the task that owns their fileId, creating
 * receive tasks on setup and send tasks on fetch requests. startTransfer, startRecvFile and
 * queryDeviceFileStatus queue tasks from the app side. Every task lives in the shared tasks list.
 * continueTask picks one by priority and starts it, and inTransfer blocks further picks until the
 * task reports RUNNING, WAIT or FINISH through taskStateListener. Connection callbacks fail tasks
 * on a disconnect code and resume the queue on code 0.
 */
package com.vivo.health.devices.watch.file.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.message.EndRequest;
import com.vivo.health.devices.watch.file.message.EndResponse;
import com.vivo.health.devices.watch.file.message.FetchFileRequest;
import com.vivo.health.devices.watch.file.message.FetchFileResponse;
import com.vivo.health.devices.watch.file.message.FtEndCrcRequest;
import com.vivo.health.devices.watch.file.message.FtEndCrcResponse;
import com.vivo.health.devices.watch.file.message.SendRequest;
import com.vivo.health.devices.watch.file.message.SendResponse;
import com.vivo.health.devices.watch.file.message.SetUpRequest;
import com.vivo.health.devices.watch.file.message.SetUpResponse;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.file.param.Config;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FtLogic {

    /**
     * Set by initSppClient and initBleClient; fillChannelState reports a null client as
     * disconnected.
     */
    IBleClient btClient;
    IBleClient bleClient;
    private BaseFtTask currentTask;
    private Config sppConfig;
    private Config bleConfig;
    /**
     * Set by continueTask before it picks a task, and cleared by task state reports, disconnect
     * handling, or an empty pick; while it is true, continueTask returns at once.
     */
    private boolean inTransfer = false;
    private boolean sppReady;
    /**
     * FtLogicRetryConnect reads this for its log line.
     */
    int retryCount;
    /**
     * A single shared instance that refreshChannelState overwrites in place and returns, so every
     * caller sees the same object.
     */
    private FtLogicState channelState = new FtLogicState();


    protected HandlerThread fileThread;
    private Handler handler;

    static {
        MessageRegister.register(64, 1, SetUpRequest.class);
        MessageRegister.register(64, 129, SetUpResponse.class);
        MessageRegister.register(64, 2, SendRequest.class);
        MessageRegister.register(64, 130, SendResponse.class);
        MessageRegister.register(64, 3, EndRequest.class);
        MessageRegister.register(64, 131, EndResponse.class);
        MessageRegister.register(64, 4, FetchFileRequest.class);
        MessageRegister.register(64, 132, FetchFileResponse.class);
        MessageRegister.register(64, 5, FtEndCrcRequest.class);
        MessageRegister.register(64, 133, FtEndCrcResponse.class);

        MessageRegister.register(65, 1, SetUpRequest.class);
        MessageRegister.register(65, 129, SetUpResponse.class);
        MessageRegister.register(65, 2, SendRequest.class);
        MessageRegister.register(65, 130, SendResponse.class);
        MessageRegister.register(65, 3, EndRequest.class);
        MessageRegister.register(65, 131, EndResponse.class);
        MessageRegister.register(65, 4, FetchFileRequest.class);
        MessageRegister.register(65, 132, FetchFileResponse.class);
        MessageRegister.register(65, 5, FtEndCrcRequest.class);
        MessageRegister.register(65, 133, FtEndCrcResponse.class);


        MessageRegister.register(62, 1, SetUpRequest.class);
        MessageRegister.register(62, 129, SetUpResponse.class);
        MessageRegister.register(62, 2, SendRequest.class);
        MessageRegister.register(62, 130, SendResponse.class);
        MessageRegister.register(62, 3, EndRequest.class);
        MessageRegister.register(62, 131, EndResponse.class);
        MessageRegister.register(62, 4, FetchFileRequest.class);
        MessageRegister.register(62, 132, FetchFileResponse.class);
        MessageRegister.register(62, 5, FtEndCrcRequest.class);
        MessageRegister.register(62, 133, FtEndCrcResponse.class);


        MessageRegister.register(63, 1, SetUpRequest.class);
        MessageRegister.register(63, 129, SetUpResponse.class);
        MessageRegister.register(63, 2, SendRequest.class);
        MessageRegister.register(63, 130, SendResponse.class);
        MessageRegister.register(63, 3, EndRequest.class);
        MessageRegister.register(63, 131, EndResponse.class);
        MessageRegister.register(63, 4, FetchFileRequest.class);
        MessageRegister.register(63, 132, FetchFileResponse.class);
        MessageRegister.register(63, 5, FtEndCrcRequest.class);
        MessageRegister.register(63, 133, FtEndCrcResponse.class);
    }

    public FtLogic() {
        // The worker thread starts at construction, so getHandler works immediately.
        initThread();

    }

    /**
     * Each notification callback passes dispatchMessage the client, channel type and config of the
     * side it is registered on, so tasks created from a message are tied to that channel.
     */
    private INotificationCallback btNotificationCallback = new INotificationCallback() {
        @Override
        public void onNotificationCallback(Message message) {
            dispatchMessage(btClient, ChannelType.BT, message, sppConfig);
        }
    };

    private INotificationCallback bleNotificationCallback = new INotificationCallback() {
        @Override
        public void onNotificationCallback(Message message) {
            dispatchMessage(bleClient, ChannelType.BLE, message, bleConfig);
        }
    };

    /**
     * Registered on btClient only. Code -2 fails tasks. If bleClient reports state 0, only BT
     * tasks fail with BT_DISCONNECT; otherwise every task fails with BT_DISCONNECT, or with
     * BLE_DISCONNECT when no BLE client is set. Code 0 resumes the queue, and other codes are only
     * logged.
     */
    private final IConnectionStateChangeCallback connectionCallback = new IConnectionStateChangeCallback() {
        @Override
        public void onConnectionStateChange(int code) {
            FtLogicLogger.i("FtLogic fileChannelConnectionCallback:" + code);
            if (code == -2) {
                if (bleClient != null) {
                    FtLogicLogger.i("FtLogic fileChannelConnectionCallback bleClient client:" + bleClient.getConnectionState());
                    if (bleClient.getConnectionState() == 0) {
                        uploadSppTaskError();
                    } else {
                        uploadAllTaskError(FtErrorCode.BT_DISCONNECT);
                    }
                } else {
                    FtLogicLogger.e("FtLogic fileChannelConnectionCallback bleClient client null");
                    uploadAllTaskError(FtErrorCode.BLE_DISCONNECT);
                }

            } else if (code == 0) {
                continueTask();
            }
        }
    };


    /**
     * Outside listeners are notified first. FINISH then drops the task and clears currentTask,
     * RUNNING records the reporting task as currentTask, and WAIT leaves currentTask unchanged.
     * All three clear inTransfer and call continueTask, so a RUNNING report lets a higher-priority
     * task take over the channel. Other states only notify.
     */
    private BaseFtTask.FtStateListener taskStateListener = new BaseFtTask.FtStateListener() {
        @Override
        public void onTaskStateChanged(String fileId, FileParam fileParam, FtState state, BaseFtTask baseFtTask) {
            FtLogicLogger.i("FtStateListener onFtStateChange:" + fileId + ",state=" + state);
            notifyStateListeners(state, fileParam);
            if (state == FtState.FINISH) {
                removeTask(baseFtTask);
                currentTask = null;
                setInTransfer(false);
                continueTask();
            } else if (state == FtState.RUNNING) {
                currentTask = getTask(fileId);
                setInTransfer(false);
                continueTask();
            }
            if (state == FtState.WAIT) {
                setInTransfer(false);
                continueTask();
            }

        }
    };

    /*内部触发的传输完成代理，暂时不做任何处理*/
    private final IFileTransfer.OnFileTransferListener proxyListener = new IFileTransfer.OnFileTransferListener() {
        @Override
        public void onProgressDetail(FileParam fileParam, int currentSize, int totalSize) {
            FileLogger.d("rcvdProxyListener onProgress");
        }

        @Override
        public void onComplete(FileParam fileParam) {
            FtLogicLogger.e("rcvdProxyListener onFinish:" + fileParam);

        }

        @Override
        public void onProgress(FileParam fileParam, int errorCode) {
            FtLogicLogger.e("rcvdProxyListener onError:" + errorCode + "," + fileParam);
        }
    };

    /**
     * Replaces the BT client and config and registers both callbacks on it; client must not be
     * null, because its methods are called without a check.
     */
    public void initSppClient(IBleClient client, Config config) {
        FtLogicLogger.i("FtLogic initSppClient:" + client);
        sppReady = false;
        this.btClient = client;
        this.sppConfig = config;
        this.btClient.registerConnectionStateChangeCallback(connectionCallback);
        this.btClient.registerNotificationCallback(btNotificationCallback);
    }

    /**
     * The fields are assigned before the null check, so a null client clears bleClient; connection
     * code -2 then fails every task with BLE_DISCONNECT.
     */
    public void initBleClient(IBleClient client, Config config) {
        FtLogicLogger.i("FtLogic initBleClient:" + client);
        this.bleClient = client;
        this.bleConfig = config;
        if (bleClient == null) {
            FtLogicLogger.e("FtLogic initBleClient null");
            return;
        }
        this.bleClient.registerNotificationCallback(bleNotificationCallback);
    }

    /**
     * Routes a message by its class. SetUpRequest creates or reuses a task. SendRequest,
     * EndRequest and FtEndCrcRequest go to the task already holding their fileId, and are logged
     * and dropped when no such task exists. FetchFileRequest queues a new send task. Messages of
     * any other class are ignored.
     */
    private void dispatchMessage(IBleClient client, ChannelType channelType, Message message, Config config) {
        if (message instanceof SetUpRequest) {
            SetUpRequest request = (SetUpRequest) message;
            FtLogicLogger.d("onNotificationCallback SetUpRequest:" + request.fileId);
            // Built from the setup request with priority 10, so getNextRunTask treats it at the
            // MID level; fileSize is narrowed from long to int.
            FileParam fileParam = new FileParam();
            fileParam.setName(request.fileName);
            fileParam.setType(request.fileType);
            fileParam.setChannel(channelType);
            fileParam.setTaskType(FileParam.TASK_SEND);
            fileParam.setPriority(10);
            fileParam.setFileSize((int) request.fileSize);
            BaseFtTask receiver = getOrCreateTask(request.fileId, client, fileParam, config);
            // getOrCreateTask may already have added a new task, so this check keeps a second copy
            // out of the list.
            if (!tasks.contains(receiver)) {
                tasks.add(receiver);
            }
            receiver.onNotificationCallback(message);
        } else if (message instanceof SendRequest) {
            SendRequest sendRequest = (SendRequest) message;
            FtLogicLogger.d("onNotificationCallback SendRequest:" + sendRequest.fileId);
            BaseFtTask receiver = getTask(sendRequest.fileId);
            if (receiver == null) {
                FtLogicLogger.e("onNotificationCallback SendRequest Receiver= NULL");
                return;
            }
            receiver.onNotificationCallback(message);
        } else if (message instanceof EndRequest) {
            EndRequest endRequest = (EndRequest) message;
            BaseFtTask receiver = getTask(endRequest.fileId);
            if (receiver == null) {
                FtLogicLogger.e("onNotificationCallback EndRequestPhone2Watch Receiver= NULL");
                return;
            }
            receiver.onNotificationCallback(message);
        } else if (message instanceof FetchFileRequest) {
            // Runs on a new thread, so the id lookup and the CRC read of the file happen outside
            // the notification callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FetchFileRequest fetchFileRequest = (FetchFileRequest) message;
                    // Requested names resolve under this fixed folder and are dropped if the
                    // canonical path leaves it; e.g. a name of "../x" resolves to /sdcard/watch/x
                    // and is rejected.
                    String filePath="/sdcard/watch/send/";
                    String path = filePath + fetchFileRequest.fileName;
                    FtLogicLogger.i("FetchFileRequest path:" + path);
                    if (!isInsideFolder(new File(filePath), new File(path))) {
                        FtLogicLogger.e("FetchFileRequest path outside folder:" + path);
                        return;
                    }
                    String fileId = FileTransferClientManager.getFileId(path);
                    // A file with no id is not sent, and nothing is reported back to the device.
                    if (TextUtils.isEmpty(fileId)) {
                        FtLogicLogger.e("FetchFileRequest getFileId:" + fileId);
                        return;
                    }
                    FileParam fileParam = new FileParam();
                    fileParam.setFileId(fileId);
                    fileParam.setName(fetchFileRequest.fileName);
                    fileParam.setPath(path);
                    fileParam.setType(fetchFileRequest.action);
                    fileParam.setChannel(channelType);
                    fileParam.setTaskType(FileParam.TASK_SEND);
                    // Priority 20 puts the fetch at HIGH, which isReadyToRun also accepts while
                    // the task is INIT; completion goes to proxyListener, which only logs.
                    fileParam.setPriority(20);
                    fileParam.setFileCrc(FileTransferClientManager.getFileCrc(new File(path)));
                    startTransfer(fileParam, proxyListener);
                }
            }).start();
        } else if (message instanceof FtEndCrcRequest) {
            FtEndCrcRequest request = (FtEndCrcRequest) message;
            FtLogicLogger.d("onNotificationCallback FtEndCrcRequest:" + request.fileId);
            BaseFtTask receiver = getTask(request.fileId);
            if (receiver == null) {
                FtLogicLogger.e("onNotificationCallback FtEndCrcRequest Receiver= NULL");
                return;
            }
            receiver.onNotificationCallback(message);
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links. The appended separator stops a sibling such
     * as /sdcard/watch/send2/a from counting as inside /sdcard/watch/send. The folder itself and
     * any IOException give false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * First looks for a task whose id comes from buildTaskId on the file name and type, as
     * startRecvFile assigns, and renames that task to the device's fileId so later SendRequest and
     * EndRequest lookups find it. Failing that, it reuses a task already holding this fileId, or
     * creates an FtRcvdTask and adds it. It shares the object lock with startTransfer and
     * startRecvFile.
     */
    synchronized BaseFtTask getOrCreateTask(String fileId, IBleClient client, FileParam fileParam, Config config) {
        String taskId = buildTaskId(fileParam.getName(), fileParam.getType());
        if (containsTask(taskId)) {
            FtLogicLogger.i("FtLogic getOrCreate id:" + taskId + "change to:" + fileId);
            BaseFtTask task = getTask(taskId);
            task.setFileId(fileId);
            task.setFtLogic(this);
            task.setStateListener(taskStateListener);
            return task;
        }
        BaseFtTask task = getTask(fileId);
        if (task == null) {
            task = new FtRcvdTask(client, fileParam, config);
            ((FtRcvdTask) task).setFileId(fileId);
            task.setFtLogic(this);
            task.setStateListener(taskStateListener);
            tasks.add(task);
        } else {
            task.setStateListener(taskStateListener);
        }
        return task;
    }

    private void initThread() {
        fileThread = new HandlerThread("FileTransfer");
        fileThread.start();
        // Bound to the FileTransfer thread's looper, so work posted through getHandler runs there
        // in order rather than on the main thread.
        handler = new Handler(fileThread.getLooper(), null);
    }

    /**
     * Fails and removes BT tasks only. Removing inside the loop works because a
     * CopyOnWriteArrayList iterator walks a snapshot. The finally block reschedules, even after an
     * exception, so BLE tasks can keep running.
     */
    private void uploadSppTaskError() {
        FtLogicLogger.i("FtLogic uploadSppTaskError");
        try {
            for (BaseFtTask task : tasks) {
                if (task != null) {
                    if (task.getFileParam().getChannel() == ChannelType.BT) {
                        task.handleError(FtErrorCode.BT_DISCONNECT);
                        tasks.remove(task);
                    }
                }
            }
        } catch (Exception e) {
            FtLogicLogger.w("dispatchSendError exception", e);
        } finally {
            continueTask();
        }

    }

    /**
     * handleError runs on each task before the list is emptied. An exception ends the loop early,
     * but inTransfer is still cleared and the list still emptied. No new task is started here.
     */
    private void uploadAllTaskError(FtErrorCode errorCode) {
        FtLogicLogger.i("FtLogic uploadAllTaskError ble disconnect");
        try {
            for (BaseFtTask task : tasks) {
                if (task != null) {
                    task.handleError(errorCode);
                }
            }
        } catch (Exception e) {
            FtLogicLogger.w("dispatchSendError exception", e);
        }
        setInTransfer(false);
        tasks.clear();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Sends a default ConnectRequest with a null callback; btClient must already be set by
     * initSppClient.
     */
    final void doSppConnect() {
        FtLogicLogger.i("FtLogic doSppConnect:");
        ConnectRequest request = new ConnectRequest();
        btClient.connect(request, null);
    }

    /**
     * Holds every task, whether running or waiting, in insertion order. CopyOnWriteArrayList lets
     * the notification path, the fetch thread and the scheduler iterate while others add or
     * remove. Selection helpers scan front to back, so earlier tasks win ties.
     */
    List<BaseFtTask> tasks = new CopyOnWriteArrayList<>();


    /**
     * True whenever any task is queued, whether or not it has started.
     */
    public boolean hasTaskRunning() {
        boolean hasRunTask = !tasks.isEmpty();
        FtLogicLogger.i("FtLogic hasTaskRunning:" + hasRunTask);
        return hasRunTask;
    }


    /**
     * An existing task with the same fileId stops the call only when its task type equals
     * FileParam.STATUS_NONE. When fileParam.isEnabled() is true, the request must start at once
     * and is refused with CHANNEL_OCCUPY while a priority-40 task is queued. BT params use
     * btClient and sppConfig; every other channel uses bleClient and bleConfig.
     */
    public synchronized void startTransfer(FileParam fileParam, IFileTransfer.OnFileTransferListener listener) {
        String fileId = fileParam.getFileId();
        FtLogicLogger.i("FtLogic startTransfer:" + fileParam);
        BaseFtTask task = getTask(fileParam.getFileId());
        if (task != null && task.getFileParam().getTaskType() == FileParam.STATUS_NONE) {
            FtLogicLogger.i("FtLogic startTransfer containsKey:" + fileId);
            return;
        }
        if (fileParam.isEnabled()) {
            FtLogicLogger.i("FtLogic startTransfer isImmediate");
            if (!canStartImmediate(fileParam)) {
                FtLogicLogger.e("FtLogic startTransfer cannot transfer immediate");
                if (listener != null) {
                    listener.onProgress(fileParam, FtErrorCode.CHANNEL_OCCUPY.getErrorCode());
                }
                return;
            }
        }
        BaseFtTask baseFtTask;
        if (fileParam.getChannel() == ChannelType.BT) {
            baseFtTask = new FtSendTask(btClient, fileParam, sppConfig);
        } else {
            baseFtTask = new FtSendTask(bleClient, fileParam, bleConfig);
        }
        ((FtSendTask) baseFtTask).setOnOnFileTransferListener(listener);
        baseFtTask.setStateListener(taskStateListener);
        baseFtTask.setFileId(fileParam.getFileId());
        baseFtTask.setFtLogic(this);
        // Appended at the end, so among tasks of equal priority it runs after those already
        // queued, unless one of those peers is currentTask.
        tasks.add(baseFtTask);
        continueTask();
    }

    /**
     * Checks every queued task; one at priority 40 blocks the immediate start whatever its state.
     */
    private boolean canStartImmediate(FileParam fileParam) {
        fileParam.getPriority();
        for (BaseFtTask baseFtTask : tasks) {
            if (baseFtTask.getFileParam().getPriority() == 40) {
                return false;
            }
        }
        return true;
    }

    /**
     * A linear scan that returns the first task whose fileId equals the argument, or null. It is
     * also called with ids built by buildTaskId.
     */
    public BaseFtTask getTask(String fileId) {
        for (BaseFtTask task : tasks) {
            if (task.getFileId().equals(fileId)) {
                return task;
            }
        }
        return null;
    }

    public boolean containsTask(String fileId) {
        return getTask(fileId) != null;
    }

    /**
     * The id is the name followed by the type, so the device's later SetUpRequest can find this
     * task in getOrCreateTask and hand it the device's fileId. A repeat call for the same name and
     * type returns without telling the listener.
     */
    public synchronized void startRecvFile(FileParam fileParam, IFileTransfer.OnFileTransferListener listener) {
        String fileId = buildTaskId(fileParam.getName(), fileParam.getType());
        fileParam.setFileId(fileId);
        FtLogicLogger.i("FtLogic startRecvFile:" + fileParam);
        if (containsTask(fileParam.getFileId())) {
            FtLogicLogger.i("FtLogic containsKey:" + fileId);
            return;
        }
        BaseFtTask baseFtTask;
        if (fileParam.getChannel() == ChannelType.BT) {
            baseFtTask = new FtRcvdTask(btClient, fileParam, sppConfig);
        } else {
            baseFtTask = new FtRcvdTask(bleClient, fileParam, bleConfig);
        }
        baseFtTask.setFileId(fileId);
        baseFtTask.setStateListener(taskStateListener);
        baseFtTask.setFtLogic(this);
        ((FtRcvdTask) baseFtTask).setOnOnFileTransferListener(listener);

        tasks.add(baseFtTask);
        continueTask();
    }

    public interface FtQueryCallback {
        void onQueryResult(boolean result, long value);

        void onQueryError(int errorCode);
    }

    /**
     * Priority 30 makes isReadyToRun accept the query whatever its state. fileParam must already
     * carry a fileId, because the task is looked up by it. No duplicate check is made.
     */
    public void queryDeviceFileStatus(FileParam fileParam, FtQueryCallback callback) {
        fileParam.setPriority(30);
        fileParam.setTaskType(FileParam.TASK_RECEIVE);
        FtLogicLogger.i("FtLogic queryDeviceFileStatus:" + fileParam);
        BaseFtTask baseFtTask;
        baseFtTask = new FtQueryDeviceFileTask(bleClient, fileParam, sppConfig, callback);
        baseFtTask.setStateListener(taskStateListener);
        baseFtTask.setFileId(fileParam.getFileId());
        baseFtTask.setFtLogic(this);
        tasks.add(baseFtTask);
        continueTask();
    }


    private void setInTransfer(boolean inTransfer) {
        FtLogicLogger.d("FtLogic setInTransfer:" + inTransfer);
        this.inTransfer = inTransfer;
    }

    /**
     * inTransfer is set before the pick, so a second call returns at once. It stays set while the
     * picked task starts and is cleared here only when nothing is picked. For example, two calls
     * in a row while a task is starting make the second one log and return.
     */
    private synchronized void continueTask() {
        FtLogicLogger.i("FtLogic continueTask");
        if (inTransfer) {
            FtLogicLogger.w("FtLogic continueTask isInTransfer return");
            return;
        }
        setInTransfer(true);
        FtLogicState nowState = refreshChannelState();//sppReady & bleReady
        BaseFtTask nextTask = getNextRunTask(nowState);
        if (nextTask != null) {
            switchToTask(nextTask);
        } else {
            setInTransfer(false);
        }
    }


    /**
     * A lone task is taken as is. Otherwise the order is priority 40, then getVeryHighTask, then
     * priorities 20, 10 and 0; with two or more tasks, no other priority is ever picked. Example:
     * tasks at 10 (RUNNING) and 20 (INIT) yield the 20 task from getVeryHighTask. If the winner is
     * a BT task and BT is not connected, a connection is requested and null is returned, so
     * nothing starts on this call.
     */
    public BaseFtTask getNextRunTask(FtLogicState nowState) {
        if (tasks.size() == 0) {
            FtLogicLogger.i("getNextRunTask size = 0");
            return null;
        }
        BaseFtTask nextTask = null;
        if (tasks.size() == 1) {
            FtLogicLogger.i("getNextRunTask size = 1");
            nextTask = getFirstTask();
        }
        if (nextTask == null) {
            BaseFtTask maxPriority = getTaskByPriority(40);
            nextTask = maxPriority;
            FtLogicLogger.i("getOneTaskByPriority max:" + nextTask);
        }
        if (nextTask == null) {
            nextTask = getVeryHighTask();
            FtLogicLogger.i("getVHighTask:" + nextTask);
        }
        if (nextTask == null) {
            BaseFtTask high = getTaskByPriority(20);
            nextTask = high;
            FtLogicLogger.i("getOneTaskByPriority HIGH: " + nextTask);
        }
        if (nextTask == null) {
            BaseFtTask normal = getTaskByPriority(10);
            nextTask = normal;
            FtLogicLogger.i("getOneTaskByPriority MID:" + nextTask);
        }
        if (nextTask == null) {
            BaseFtTask low = getTaskByPriority(0);
            nextTask = low;
            FtLogicLogger.i("getOneTaskByPriority LOW:" + nextTask);
        }
        if (nextTask != null) {
            if (isNeedConnSpp(nextTask)) {
                createSppConnection();
                nextTask = null;
            }
        }
        return nextTask;
    }

    private void createSppConnection() {
        FtLogicLogger.i("FtLogic createSppConnection createSppConnection");
        FileTransferClientManager.getInstance().createFileTransferConnection();
    }

    /**
     * Only BT tasks need the check. It refreshes the shared channelState and treats btClient state
     * 0 as connected.
     */
    private boolean isNeedConnSpp(BaseFtTask nextTask) {

        FtLogicLogger.i("isNeedConnSpp");
        if (nextTask == null) {
            FtLogicLogger.i("isNeedConnSpp nextTask = null");
            return false;
        }
        if (nextTask.getFileParam().getChannel() != ChannelType.BT) {
            FtLogicLogger.i("isNeedConnSpp task is not bt");
            return false;
        }
        channelState = refreshChannelState();
        if (channelState.sppConnected) {
            FtLogicLogger.i("isNeedConnSpp task spp connect");

            return false;
        }
        return true;
    }

    /**
     * Returns the first task in list order that isReadyToRun accepts, so a priority-20 INIT task
     * placed before a priority-30 task wins.
     */
    public BaseFtTask getVeryHighTask() {
        try {
            for (BaseFtTask task : tasks) {
                if (isReadyToRun(task)) {
                    return task;
                }
            }

        } catch (Exception e) {
            FtLogicLogger.w("dispatchSendError exception", e);
        }
        return null;
    }

    /**
     * Priority 30 passes in any state, priority 20 passes only in INIT, and every other priority
     * fails. The priority is read from FileParam, so updatePriority changes the outcome.
     */
    public boolean isReadyToRun(BaseFtTask baseFtTask) {
        if (baseFtTask.getPriority() == 30) {
            return true;
        }
        if (baseFtTask.getState() != FtState.INIT) {
            return false;
        }
        if (baseFtTask.getPriority() == 20) {
            return true;
        }
        return false;
    }


    private List<FtLogicStateListener> stateListeners = new ArrayList<>();

    /**
     * Duplicates, judged by equals, are logged and ignored; notifyStateListeners holds the same
     * list lock.
     */
    public void registerStateListener(FtLogicStateListener listener) {
        synchronized (stateListeners) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            } else {
                FtLogicLogger.w("registerFtLogicStateListener duplicated cb:" + listener);
            }
        }
    }


    /**
     * Callbacks run on the caller's thread while the list lock is held, so a listener that blocks
     * also delays registration.
     */
    public void notifyStateListeners(FtState ftState, FileParam fileParam) {
        synchronized (stateListeners) {
            for (FtLogicStateListener listener : stateListeners) {
                listener.onStateChanged(ftState, fileParam);
            }
        }
    }

    public interface FtLogicStateListener {
        void onStateChanged(FtState state, FileParam fileParam);
    }

    /**
     * Picking the current task again restarts it without a pause. Otherwise the previous task gets
     * pauseTransfer(0) before the new task becomes current and starts.
     */
    private void switchToTask(BaseFtTask nextTask) {
        FtLogicLogger.i("switchToTask：" + nextTask.getFileParam());
        if (nextTask.equals(currentTask)) {
            nextTask.startTransfer();
            return;
        }
        if (currentTask != null) {
            currentTask.pauseTransfer(0);
        }
        currentTask = nextTask;
        currentTask.startTransfer();
    }

    /**
     * The current task wins when it has the wanted priority, so a running task keeps the channel
     * against queued peers of equal priority; otherwise the first match in list order is returned.
     */
    private synchronized BaseFtTask getTaskByPriority(int priority) {
        if (currentTask != null) {
            if (currentTask.getPriority() == priority) {
                return currentTask;
            }
        }
        try {
            for (BaseFtTask task : tasks) {
                if (task != null && task.getPriority() == priority) {
                    return task;
                }
            }
        } catch (Exception e) {
            FtLogicLogger.w("dispatchSendError exception", e);
        }
        return null;
    }

    private synchronized List<BaseFtTask> getTasksByPriority(int priority) {
        List<BaseFtTask> priorityTasks = new ArrayList<>();
        try {
            for (BaseFtTask task : tasks) {
                if (task != null && task.getPriority() == priority) {
                    priorityTasks.add(task);
                }
            }

        } catch (Exception e) {
            FtLogicLogger.w("dispatchSendError exception", e);
        }
        return priorityTasks;
    }


    /**
     * Changes only the FileParam; the new priority counts from the next continueTask.
     */
    public void updatePriority(String fileId, int priority) {
        FtLogicLogger.i("FtLogic updatePriority:" + fileId + "," + priority);
        BaseFtTask baseFtTask = getTask(fileId);
        if (baseFtTask == null) {
            FtLogicLogger.w("FtLogic updatePriority task = null fileId:" + fileId);
            return;
        }
        baseFtTask.getFileParam().setPriority(priority);
    }

    private synchronized BaseFtTask getFirstTask() {
        for (BaseFtTask task : tasks) {
            if (task != null) {
                return task;
            }
        }
        return null;
    }

    /**
     * Removes by equals; a task that is already gone is only logged.
     */
    private void removeTask(BaseFtTask task) {
        boolean result = tasks.remove(task);
        if (!result) {
            FtLogicLogger.i("removeTaskById baseFtTask error:" + task.getFileParam());

        }
    }


    public void pauseTask(String fileId) {
        BaseFtTask task = getTask(fileId);
        if (task != null) {
            task.pauseTransfer(1);
        }
    }

    public void cancelTask(String fileId) {
        BaseFtTask task = getTask(fileId);
        if (task != null) {
            task.cancelTransfer();
        }
    }

    /**
     * Appends the type number to the name, e.g. "a.bin" with type 3 gives "a.bin3".
     */
    private String buildTaskId(String path, int type) {
        return path + type;
    }

    FtLogicState refreshChannelState() {
        fillChannelState(channelState);
        return channelState;
    }

    /**
     * Connection state 0 counts as connected, and a missing client counts as disconnected; both
     * flags are rewritten on every call.
     */
    private void fillChannelState(FtLogicState state) {
        if (btClient != null) {
            state.sppConnected = btClient.getConnectionState() == 0;
        }else {
            state.sppConnected=false;
        }

        if (bleClient != null) {
            state.bleConnected = bleClient.getConnectionState() == 0;
        }else {
            state.bleConnected=false;
        }

    }

    /**
     * True when any queued task, in any state, has priority 40.
     */
    public boolean hasMaxPriorityTask() {
        List<BaseFtTask> highTask = getTasksByPriority(40);
        return highTask.size()>0;
    }

    /**
     * Connection flags for both channels, filled by fillChannelState.
     */
    class FtLogicState {
        boolean sppConnected;
        boolean bleConnected;
    }


}
