/*
 * Drives a BLE link to the device at config.mac and carries framed messages over it. A connect
 * runs through DeviceStateListener: find the write and notify characteristics, enable
 * notifications on a single-worker priority queue, exchange the MTU, then build the two-stage
 * codec and report state 0 (connected). Outgoing messages become SegmentedWriteTasks on that
 * queue, while file transfers and fetches run on a separate single-thread pool. Notification bytes
 * pass through segmenter, then sarProcessor, then dispatchMessage. Timing records per message key
 * are kept and summarised at most every 7 seconds.
 */
package com.vivo.health.lib.ble.impl;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.health.lib.ble.BleCallbacks;
import com.vivo.health.lib.ble.BleDevice;
import com.vivo.health.lib.ble.BleDeviceManager;
import com.vivo.health.lib.ble.Config;
import com.vivo.health.lib.ble.DeviceConnector;
import com.vivo.health.lib.ble.GattEventAdapter;
import com.vivo.health.lib.ble.GattHelper;
import com.vivo.health.lib.ble.task.GattTask;
import com.vivo.health.lib.ble.task.NotifyDescriptorTask;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.IScanner;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.api.Version;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.util.BluetoothGattCompat;
import com.vivo.health.lib.ble.util.BtUtil;
import com.vivo.health.lib.ble.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

public class BleClient extends BaseBleClient {

    static {
        // Runs once when the class loads, so both id pairs are in MessageRegister before any
        // instance exists; the first pair is tied to FetchFileRequest, which dispatchMessage acts
        // on, and the second to CommonResponse.
        MessageRegister.register(0x11, 0x7e, FetchFileRequest.class);
        MessageRegister.register(0x11, FileTransferTask.FILE_TRANSFER_RES_CMD_ID, CommonResponse.class);
    }

    /**
     * Second codec stage: turns byte frames from segmenter into Messages and holds the cipher. It
     * stays null until initCodecs runs after the MTU exchange, which is what sendMessage and
     * handleRawData test for.
     */
    protected SegmentReassembler2 sarProcessor;
    /**
     * First codec stage, sized by mtuSize when created; each frame it reassembles goes on to
     * sarProcessor.
     */
    protected SegmentReassembler segmenter;
    /**
     * Starts at 23, the default ATT MTU, and takes the value granted in onMtuChanged; it is read
     * only when initCodecs builds segmenter.
     */
    protected int mtuSize = 23;
    /**
     * Frame limit given to SegmentReassembler2 and returned by getMaxFrameSize.
     */
    protected int maxFrameSize = 1024;
    private DeviceConnector bleAdapter;
    private final IScanner scanner;
    private BleDevice deviceConnection;
    private Runnable pendingRunnable;
    /**
     * Incremented on each state-1001 result from the connector and reset to 0 by connect; only
     * read for logging.
     */
    private int connectedCount;
    private ConnectRequest connectRequest;
    private int connectAttempts;
    /**
     * Set by disconnect and cleared by connect; only read for logging in logIgnoredReconnect.
     */
    private boolean userDisconnected;
    /**
     * Callback of the connect call that started the current attempt; callers arriving during that
     * attempt wait in pendingCallbacks.
     */
    private IConnectionStateChangeCallback connectCallback;
    /**
     * Looked up again on each connection in onResult and forced to write-without-response;
     * secondaryCharacteristic is optional and gets the same write type.
     */
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic secondaryCharacteristic;
    private ExecutorService threadPool;
    /**
     * Priority-queue worker for GATT work. It is created once a device is found and dropped by
     * stopExecutor on disconnect or state -2, so null means no usable link.
     */
    private TaskExecutor executor;
    private Object lock;
    private Object syncLock;
    private List<Integer> commandIds;
    /**
     * True from the start of a connect until the listener reports state 0 or -2; read and written
     * under pendingLock.
     */
    private boolean connecting;
    /**
     * Callbacks of connect calls made while another connect was running. Each one is told the
     * outcome, 0 or -2, and the list is emptied only on -2.
     */
    private List<IConnectionStateChangeCallback> pendingCallbacks;
    /**
     * Static, so turning it off for one device model affects every instance in the process; when
     * false, setupGatt runs with the default mtuSize.
     */
    private static boolean mtuExchangeEnabled = true;



    public BleClient(Application application, Factory.Config config) {
        super(application, config);

        bleAdapter = new BleDeviceManager(application,new Handler(Looper.getMainLooper()));

        scanner = Factory.newInstance(null).getScanner();

        lock = new ReentrantLock();
        syncLock = new Object();
        commandIds = new ArrayList<>();
        pendingCallbacks = new ArrayList<>();
        pendingLock = new Object();

        Log.tag = "vble";

        Config.debugMode = true;
        Config.debugModeInitial = true;

        // The map and the logger are static and shared by all instances, and each construction
        // replaces the map.
        messageRecords = new HashMap<>();
        statsLogger = Logger.getLogger("com.vivo.health.lib.ble.message.statistics");
        try {
            File file = new File("/sdcard/vivo/health/log/");
            file.mkdirs();
            // %g and %u are the FileHandler generation and unique-number placeholders. If the
            // directory or file cannot be opened, the IOException is only printed and
            // recordStatistics still logs through Log.
            FileHandler fileHandler = new FileHandler(file.getPath()+"/message_statistics_%g_%u.log.txt");
            statsLogger.addHandler(fileHandler);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String model = Build.MODEL;
        Log.d("VBleClient","model:"+model);
        // Build.MODEL is compared ignoring case; a match turns off MTU exchange for the whole
        // process.
        if("CPH1925".equalsIgnoreCase(model)){
            Log.w("VBleClient","not exchange mtu.");
            mtuExchangeEnabled = false;
        }
    }

    @Override
    public void onConfigChanged(int type, Factory.Config config) {
        super.onConfigChanged(type, config);
        // Config change type 1 re-applies the cipher from the new keys; other types only reach the
        // base class.
        if(type == 1) {
            applyAuthCipher();
        }
    }

    /**
     * Installs a Cipher on sarProcessor only when keyA and keyB are both non-empty, and clears it
     * when either is missing or empty. Before initCodecs it does nothing, which is why initCodecs
     * calls it again.
     */
    private void applyAuthCipher() {
        if(sarProcessor == null) {
            Log.w("VBleClient", "mVscpSar is empty");
            return;
        }
        if(config.keyA == null || config.keyA.length == 0) {
            Log.w("VBleClient", "authKey is empty");
            sarProcessor.setCipher((Cipher) null);
        }else if(config.keyB == null || config.keyB.length == 0){
            Log.w("VBleClient", "IV is empty");
            sarProcessor.setCipher((Cipher) null);
        } else {
            Cipher cipher = new Cipher(config.keyA, config.keyB);
            sarProcessor.setCipher(cipher);
        }
    }


    /**
     * Resets the per-attempt counters and flags, then either reports an existing link at once or
     * starts a connect. A call made while a connect is running only queues its callback. It always
     * returns true, so failures arrive only through the callback.
     */
    @Override
    public boolean connect(ConnectRequest request, IConnectionStateChangeCallback callback) {
        super.connect(request, callback);

        connectAttempts = 0;
        userDisconnected = false;
        connectRequest = request;
        connectedCount = 0;
        connectAttempts = 0;
        // State 0 means connected: the callback gets 0 at once and no new GATT connect is made.
        if (getState() == 0) {
            notifyConnectionState(callback, 0);
            return true;

        }


        if (pendingRunnable != null) {
            config.handler.removeCallbacks(pendingRunnable);
        }
        // The check of connecting and its set happen under one lock, so of two concurrent calls
        // only one reaches doConnect and the other waits in pendingCallbacks.
        synchronized (pendingLock) {
            if (connecting) {
                Log.w("VBleClient", "connecting is going-on, add to pending queue.");
                pendingCallbacks.add(callback);
                return true;
            } else {
                this.connectCallback = callback;
                connecting = true;
            }
        }

        doConnect();


        return true;
    }

    /**
     * Resolves config.mac through the default adapter and hands the connector a new
     * DeviceStateListener bound to connectCallback; all further progress arrives in its onResult.
     */
    private void doConnect() {
        Log.d("VBleClient", "doConnect");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(config.mac);
        connecting = true;
        bleAdapter.connectDevice(device, new DeviceStateListener(connectCallback));
    }


    /**
     * Marks the disconnect as user requested, clears connecting and calls the connector for
     * config.mac with a callback that maps its state 0 to -2 and 3 to -1 before telling the
     * caller. The executor is stopped at once, without waiting for that callback. It always
     * returns true.
     */
    @Override
    public boolean disconnect(IConnectionStateChangeCallback callback) {
        super.disconnect(callback);

        userDisconnected = true;

        if (pendingRunnable != null) {
            config.handler.removeCallbacks(pendingRunnable);
        }
        synchronized (pendingLock) {
            connecting = false;
            bleAdapter.connectAddress(config.mac, new DeviceConnector.ConnectCallback() {
                @Override
                public void onResult(int status, int state, BleDevice device2) {
                    Log.d("VBleClient", "close onDeviceStateChanged state:" + state + " status:" + BtUtil.toGattOperateStatusString(status));
                    if (state == 0) {
                        applyConnectionState(-2, false);
                        notifyConnectionState(callback, -2);
                    } else if (state == 3) {
                        applyConnectionState(-1, false);
                        notifyConnectionState(callback, -1);
                    }
                }
            });
        }
        // After stop the worker leaves its loop, so tasks still waiting in the queue are not run.
        stopExecutor();

        return true;
    }

    private void logIgnoredReconnect() {
        Log.d("VBleClient", "ignore reConnect request. mUserRequestDisconnect:" + userDisconnected + ", mConnectedCount" + connectedCount);
    }

    /**
     * Creates and starts a worker only when none exists, so a repeated connected result reuses the
     * running queue.
     */
    void startExecutor() {
        if (executor == null) {
            executor = new ThreadQueueExecutor();
            executor.start();
        }
    }

    void stopExecutor() {
        if (executor != null) {
            executor.stop();
            executor = null;
        }
    }


    /**
     * Builds the receive pipeline. segmenter, sized to the current mtuSize, passes each
     * reassembled frame to sarProcessor, which decodes it into a Message. Both objects are new on
     * every call, so nothing left over from an earlier link carries into the new one.
     */
    protected void initCodecs() {
        sarProcessor = new SegmentReassembler2(maxFrameSize);
        sarProcessor.addReassembler(new SegmentReassembler2.ReassemblerAdapter() {
            @Override
            public void onMessage(Message message) {
                // Only messages whose command id has bit 0x80 clear reach dispatchMessage; for
                // example, 0x01 is dispatched and 0x81 stops here.
                if ((message.getCommandId() & 0x80) != 0x80) {
                    dispatchMessage(message);
                }
            }
        });
        // This client receives the callback for frames with an unsupported version.
        sarProcessor.setUnsupportVersionCallback(this);
        // The new sarProcessor starts without a cipher, so the current keys are applied here.
        applyAuthCipher();

        segmenter = new SegmentReassembler(mtuSize);
        segmenter.addReassembler(new SegmentReassembler.ReassemblyListener() {
            @Override
            public void onMessage(byte[] message) {
                sarProcessor.reassemble(message);
            }
        });
    }



    @Override
    public int getMaxFrameSize() {
        return maxFrameSize;
    }

    @Override
    public void onStart() {
    }

    @Override
    public int getConnectionState() {
        return 0;
    }

    /**
     * A single worker thread drains a PriorityBlockingQueue ordered by QueuedTask.compareTo, so
     * GATT operations run one at a time. start must come before execute, because the queue is
     * created there.
     */
    static class ThreadQueueExecutor extends TaskExecutor {
        private boolean stopped;
        private Thread workerThread;
        PriorityBlockingQueue<QueuedTask> taskQueue;
        QueuedTask runningTask;

        @Override
        void start() {
            taskQueue = new PriorityBlockingQueue<QueuedTask>();
            workerThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    while (!stopped) {
                        try {
                            QueuedTask task2 = taskQueue.take();
                            // The size is read after take, so it counts the tasks still waiting
                            // behind the one about to run.
                            int size = taskQueue.size();
                            if (size >= 2) {
                                Log.w("VBleClient", "executing task, queue size:" + size);
                            } else if (size >= 1) {
                                Log.d("VBleClient", "executing task, queue size:" + size);
                            }
                            // runningTask lets cancelMessage reach the task in progress; it is
                            // cleared when run returns.
                            runningTask = task2;
                            task2.run();
                            runningTask = null;
                        } catch (InterruptedException e) {
                            // Reached when stop interrupts a blocked take; the loop then rechecks
                            // stopped and exits. An interrupt without stop only ends that wait.
                            e.printStackTrace();
                        }
                    }
                }
            };
            workerThread.start();
        }

        /**
         * Accepts only QueuedTask instances, and any other Runnable fails the cast. The size read
         * outside the lock only drives the warning when more than two tasks are waiting.
         */
        @Override
        public void execute(Runnable task) {
            int size = taskQueue.size();
            if (size > 2) {
                Log.w("VBleClient", "scheduling task, queue size:" + size);
            }
            synchronized (taskQueue) {
                taskQueue.add((QueuedTask) task);
            }
        }

        /**
         * The flag is set before the interrupt, so the woken worker finds it set and leaves its
         * loop.
         */
        @Override
        void stop() {
            stopped = true;
            workerThread.interrupt();
        }

        /**
         * First looks for a waiting MessageTask whose message equals the argument. That task is
         * cancelled, given error 800 if it is a SegmentedWriteTask or FileTransferTask, and
         * removed from the queue. Failing that, the running task is cancelled if it matches.
         * Returns false when neither case holds.
         */
        @Override
        public boolean cancelMessage(Message message) {
            QueuedTask removeTask = null;
            synchronized (taskQueue) {
                for (QueuedTask task2 : taskQueue) {
                    if (task2.task instanceof MessageTask) {
                        MessageTask task3 = (MessageTask) task2.task;
                        if (message.equals(task3.message)) {
                            task3.cancel();
                            Log.d("VBleClient", "cancel scheduling message:" + task3.message);
                            if (task3 instanceof SegmentedWriteTask) {
                                ((SegmentedWriteTask) task3).onError(800);
                            }
                            else if (task3 instanceof FileTransferTask) {
                                ((FileTransferTask) task3).onError(800);
                            }
                            removeTask = task2;
                            break;
                        }
                    }
                }

                if (removeTask != null) {
                    taskQueue.remove(removeTask);
                    return true;
                }
            }

            // A running task is only cancelled, not removed, so it reports through its own result
            // path; MessageTask.cancel sets code 800.
            if (runningTask != null) {
                try {
                    if (runningTask.task instanceof MessageTask) {
                        MessageTask task3 = (MessageTask) runningTask.task;
                        if (message.equals(task3.message)) {
                            Log.d("VBleClient", "cancel executing message:" + task3.message);
                            task3.cancel();
                            return true;
                        }
                    }
                } catch (Exception e) {
                } catch (Error e) {
                }

                runningTask = null;
            }

            return false;
        }
    }

    abstract static class TaskExecutor implements Executor {
        abstract void start();
        abstract void stop();

        public boolean cancelMessage(Message message) {
            return false;
        }
    }

    /**
     * Wraps a GattTask for both executors. order is a process-wide submission number that keeps
     * FIFO order among tasks that otherwise rank the same.
     */
    static class QueuedTask implements Comparable, Runnable {
        static final AtomicLong sequence = new AtomicLong(0);
        private final GattTask task;
        private long order;

        QueuedTask(GattTask task) {
            this.task = task;
            this.order = sequence.getAndIncrement();

        }

        @Override
        public void run() {
            task.execute();
        }

        @Override
        public int compareTo(Object o) {
            // A task that is not a SegmentedWriteTask goes after every write task; such tasks run
            // in submission order among themselves.
            if(!(task instanceof SegmentedWriteTask)) {
                if(!(o instanceof QueuedTask) || ((QueuedTask)o).task instanceof SegmentedWriteTask) {
                    return 1;
                }
                return this.order < ((QueuedTask)o).order ? -1 : 1;
            }

            // From here on this task is a SegmentedWriteTask, so it goes before any task that is
            // not a write.
            if(!(o instanceof QueuedTask)) {
                return 1;
            }
            if(!(((QueuedTask)o).task instanceof SegmentedWriteTask)) {
                return -1;
            }

            // Between two write tasks the smaller priority value runs first, because the queue
            // hands out its least element. Priorities 1 and 3 give 1 - 3 = -2, so the priority-1
            // write is taken first.
            int pri1 = ((SegmentedWriteTask)this.task).message.getPriority();
            int pri2 = ((SegmentedWriteTask)((QueuedTask)o).task).message.getPriority();

            int priority = pri1 - pri2;
            // Equal priorities fall back to submission order; 0 is never returned, so no two tasks
            // compare as equal.
            if(priority == 0) {
                if( this.order < ((QueuedTask)o).order) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                return priority;
            }
        }
    }

    Object pendingLock;

    /**
     * Receives connector results for one connect attempt and walks a found link through setup; its
     * callback belongs to the caller that started the attempt.
     */
    class DeviceStateListener implements DeviceConnector.ConnectCallback {
        private IConnectionStateChangeCallback callback;

        DeviceStateListener(IConnectionStateChangeCallback callback) {
            this.callback = callback;
        }

        /**
         * Stores the state and tells the bound callback. For 0 or -2 it also ends the attempt:
         * connecting is cleared and every pending callback gets the same state. Only -2 also
         * empties the pending list, drops both callbacks and stops the executor.
         */
        void notifyState(IConnectionStateChangeCallback callback, int state) {
            setConnectionState(state);
            if (callback != null) {
                callback.onConnectionStateChange(state);
            }
            if (state == -2 || state == 0) {
                synchronized (pendingLock) {
                    connecting = false;
                    for (IConnectionStateChangeCallback cb2 : pendingCallbacks) {
                        Log.d("VBleClient", "call onConnectionStateChange on pending cb:" + cb2 + " with state:" + Util.toConnectionStateStr(state));
                        if (cb2 != null) {
                            cb2.onConnectionStateChange(state);
                        }
                    }
                    if (state == -2) {
                        pendingCallbacks.clear();
                        this.callback = null;
                        connectCallback = null;
                        stopExecutor();
                    }
                }
            }
        }

        /**
         * Connector state 1 is reported as connecting (1) and 0 as disconnected (-2). State 1001
         * carries the connected BleDevice and starts setup. Any other state is only logged.
         */
        @Override
        public void onResult(int status, int state, final BleDevice device) {
            Log.d("VBleClient", "onDeviceStateChanged state:" + state + " status:" + BtUtil.toGattOperateStatusString(status));
            if (state == 1) {
                notifyState(callback, 1);
            } else if (state == 0) {
                notifyState(callback, -2);
            } else if(state == 1001) {
                connectedCount++;
                deviceConnection = device;

                // The write characteristic and the notify characteristic below are both required.
                // If either is missing, the GATT cache is refreshed, -2 is reported and the link
                // is dropped.
                writeCharacteristic = com.vivo.health.lib.ble.util.Util.find(device.getGatt(), BtUtil.SERVICE_UUID, BtUtil.WRITE_CHAR_UUID);
                if (writeCharacteristic == null) {
                    Log.w("VBleClient", "no character found. uuid" + BtUtil.WRITE_CHAR_UUID);
                    BluetoothGattCompat.refresh(device.getGatt());
                    notifyState(callback, -2);
                    disconnect(null);
                    return;
                }
                if (writeCharacteristic != null) {
                    Log.w("VBleClient", "force WRITE_TYPE_NO_RESPONSE");
                    // Writes are forced into no-response mode here.
                    writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
                secondaryCharacteristic = com.vivo.health.lib.ble.util.Util.find(device.getGatt(), BtUtil.SERVICE_UUID, BtUtil.SECONDARY_WRITE_CHAR_UUID);
                if (secondaryCharacteristic != null) {
                    secondaryCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
                BluetoothGattCharacteristic character = com.vivo.health.lib.ble.util.Util.find(device.getGatt(), BtUtil.SERVICE_UUID, BtUtil.NOTIFY_CHAR_UUID);
                if (character == null) {
                    Log.w("VBleClient", "no character found. uuid" + BtUtil.NOTIFY_CHAR_UUID);
                    BluetoothGattCompat.refresh(device.getGatt());
                    notifyState(callback, -2);
                    disconnect(null);
                    return;
                }

                // The worker has to exist before enableNotifications runs, because
                // enableNotifications queues its descriptor tasks on it.
                startExecutor();

                enableNotifications(device, character);
            }
        }

        /**
         * Enables notifications on the given characteristic, then on the Alipay one if present,
         * and then requests the MTU.
         */
        private void enableNotifications(final BleDevice device, final BluetoothGattCharacteristic character) {
            // Each descriptor step gets a 3000 ms timeout. The second step is queued from the
            // first one's success callback, so the two never overlap; a failure of the second is
            // only logged, and setup still moves on to the MTU.
            executor.execute(new QueuedTask(
                    new NotifyDescriptorTask(device.getGatt(), device.getRootCallback(), 3000, new BleCallbacks.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            BluetoothGattCharacteristic secondaryCharacter = com.vivo.health.lib.ble.util.Util.find(device.getGatt(), BtUtil.ALIPAY_SERVICE_UUID, BtUtil.ALIPAY_CHAR_NOTIFY_UUID);
                            if (secondaryCharacter != null) {
                                executor.execute(new QueuedTask(
                                        new NotifyDescriptorTask(device.getGatt(), device.getRootCallback(), 3000, new BleCallbacks.OperationCallback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.d("VBleClient", "enable ALIPAY_CHAR_NOTIFY onOpSuccess()");
                                                requestMtu(device);
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                Log.w("VBleClient", "enable ALIPAY_CHAR_NOTIFY notification fail.");
                                                requestMtu(device);
                                            }
                                        }, secondaryCharacter, true, false)));

                            } else {
                                requestMtu(device);
                            }
                        }

                        @Override
                        public void onFailure(int code, final String msg) {
                            Log.w("VBleClient", "enable notification fail.");
                            // A failure on the main notify characteristic ends the attempt with
                            // -2, and no MTU is requested.
                            notifyState(callback, -2);
                        }
                    }, character, true, false)));
        }

        /**
         * Last setup step: rebuilds the codec with the final mtuSize, hooks GATT events, then
         * reports 0 (connected) so that sendMessage can start.
         */
        private void setupGatt(final BleDevice device) {
            initCodecs();

            // Maps Android GATT states to this client's states (DISCONNECTED -2, CONNECTING 1,
            // CONNECTED 0, DISCONNECTING -1) and feeds each notified characteristic value to
            // handleRawData.
            device.getRootCallback().addCallback(new GattEventAdapter() {
                @Override
                public void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange2(gatt, status, newState);
                    if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                        setConnectionState(-2);
                        logIgnoredReconnect();
                    } else if (newState == BluetoothGatt.STATE_CONNECTED) {
                        setConnectionState(0);
                    } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                        setConnectionState(1);
                    } else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
                        setConnectionState(-1);
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    handleRawData(characteristic.getValue());
                }
            });

            // Reported only after the codec and listener are in place, so callers told 0 find
            // sarProcessor set.
            notifyState(callback, 0);
        }

        /**
         * Registers an MTU listener and asks for 517, the largest ATT MTU. setupGatt runs from
         * onMtuChanged whether or not the exchange succeeded, so a failed exchange keeps the
         * earlier mtuSize. With exchange turned off, setupGatt runs at once.
         */
        void requestMtu(final BleDevice device) {
            if(mtuExchangeEnabled) {
                device.getRootCallback().addCallback(new GattEventAdapter() {
                    @Override
                    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                        super.onMtuChanged(gatt, mtu, status);
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            Log.d("VBleClient", "new mtu:" + mtu);
                            mtuSize = mtu;
                        } else {
                            Log.w("VBleClient", "requestMtu error:" + BtUtil.toGattOperateStatusString(status));
                        }
                        setupGatt(device);
                    }
                });
                GattHelper.requestMtu(device.getGatt(), 517);
            } else {
                Log.w("VBleClient", "use default gatt mtu.");
                setupGatt(device);
            }

        }
    }

    /**
     * Checks, in order, that the link is connected (else error 100), that the codec exists and
     * that the worker exists (else error 400 for either). Only then is a SegmentedWriteTask
     * queued. The result says whether the message was queued, not whether it was delivered.
     */
    @Override
    public boolean sendMessage(Message message, IResponseCallback callback) {
        Log.d("VBleClient", "send message[" + message.priorityStr() + "]:" + message + " callback:" + callback);

        // Version info is logged on every send.
        new Version().logVersionInfo();

        if (getState() != 0) {
            Log.w("VBleClient", "not connected. "+this);
            if (callback != null) {
                callback.onError(100);
            }
            return false;
        }

        if (sarProcessor == null) {
            Log.w("VBleClient", "sar is null");
            if (callback != null) {
                callback.onError(400);
            }
            return false;
        }

        if (executor == null) {
            Log.w("VBleClient", "mExecutor is null");
            if (callback != null) {
                callback.onError(400);
            }
            return false;
        }

        // 3000 ms is the task timeout unless the message sets its own positive timeout, which
        // MessageTask adopts.
        QueuedTask task = new QueuedTask(new SegmentedWriteTask(this, deviceConnection.getGatt(), deviceConnection.getRootCallback(), 3000, message, callback));
        executor.execute(task);

        return true;
    }

    /**
     * Delegates to the worker's cancelMessage; with no worker there is nothing to cancel, and
     * false is returned.
     */
    @Override
    public boolean cancelMessage(Message message) {
        Log.d("VBleClient", "cancel message:" + message);
        boolean success = false;
        if (executor != null) {
            success = executor.cancelMessage(message);
        }
        if (!success) {
            Log.w("VBleClient", "cancel message fail " + message);
        } else {
            Log.d("VBleClient", "cancel message success " + message);
        }
        return success;
    }

    /**
     * Queues a FileTransferTask on the single-thread pool rather than the priority worker, so file
     * transfers run one at a time in FIFO order, alongside message traffic.
     */
    void sendData(Message message, final byte[] data, final IResponseCallback callback) {
        ensureThreadPool();

        // Allows 10 s for each 1024-byte block begun. For 2500 bytes, (2500 + 1023) / 1024 = 3
        // blocks, so 30000 ms; an empty array gives 0. A positive timeout on the message takes
        // precedence.
        long readMemberStateCallbackTimeout = (data.length + 1024 - 1) / 1024 * 10 * 1000;

        long timeout = message.getTimeoutMs() > 0 ? message.getTimeoutMs() : readMemberStateCallbackTimeout;
        threadPool.execute(new QueuedTask(new FileTransferTask(this, deviceConnection.getGatt(), deviceConnection.getRootCallback(), timeout,
                message, data, callback)));
    }

    /**
     * Lazily creates the single worker thread that sendData and fetchFile share.
     */
    private void ensureThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(1);
        }
    }

    /**
     * The base dispatch runs first. An incoming FetchFileRequest carrying a request command id
     * then starts a fetch with no callback and a 10000 ms timeout.
     */
    @Override
    protected void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        if (message instanceof FetchFileRequest) {
            FetchFileRequest fetchFile = (FetchFileRequest) message;
            if (Message.isReqCmdId(fetchFile.cId)) {
                fetchFile(fetchFile, null, 10000);
            }
        }
    }

    /**
     * Queues a FileFetchTask on the same single-thread pool as sendData, so fetches and transfers
     * run one after another. deviceConnection must already be set, which happens when a link
     * reaches state 1001.
     */
    public void fetchFile(FetchFileRequest clientRequest, IResponseCallback callback, final long timeout) {
        android.util.Log.d("VBleClient+FileTaskRx", "handle1KResponse fileName:" + clientRequest.fileName);
        ensureThreadPool();
        threadPool.execute(new QueuedTask(new FileFetchTask(this, deviceConnection.getGatt(), deviceConnection.getRootCallback(), callback, timeout, clientRequest)));
    }


    /**
     * Entry point for each notification value. Both codec stages are built together in initCodecs,
     * so the sarProcessor check also covers segmenter.
     */
    protected void handleRawData(byte[] rawData) {

        if (sarProcessor == null) {
            Log.e("VBleClient", "sar is null");
            return;
        }

        segmenter.receive(rawData);
    }

    /**
     * Holds the latest records for each message key, newest first, capped at 10 by
     * recordStatistics.
     */
    private static Map<String, List<MessageRecord>> messageRecords;
    static private Logger statsLogger;

    static class MessageRecord {
        public String key;
        public long scheduledAt;
        public long startedAt;
        public long finishedAt;
        public boolean success;
    }

    /**
     * Logs one finished message with its queue wait (startedAt - scheduledAt) and run time
     * (finishedAt - startedAt), adds it to its key's list, and may print the summary.
     */
    void recordStatistics(MessageRecord record) {
        String msg = "id:" + record.key + " scheduleTime:" + new Date(record.scheduledAt) + " schedule duration:" + (record.startedAt - record.scheduledAt) + " execute duration:" + (record.finishedAt - record.startedAt) + " success:" + record.success;
        statsLogger.info(msg);
        Log.d("VBleClient", msg);

        List<MessageRecord> records = messageRecords.get(record.key);
        if (records == null) {
            records = new ArrayList<>();
            messageRecords.put(record.key, records);
        }
        // Inserted at the front with the oldest trimmed, so each key keeps at most its 10 newest
        // records.
        records.add(0, record);
        if (records.size() > 10) {
            records.remove(records.size() - 1);
        }

        logStatistics();
    }

    /**
     * Time of the last summary; it starts at 0, so the first call always prints.
     */
    static private long lastStatsTime;

    void logStatistics() {
        // Prints at most once per 7000 ms; calls in between return with no output.
        if (System.currentTimeMillis() < lastStatsTime + 7000) {
            return;
        }
        lastStatsTime = System.currentTimeMillis();
        Object[] keys = messageRecords.keySet().toArray();
        // Keys are sorted so the output order stays stable; they are Strings, so natural order
        // applies.
        Arrays.sort(keys);
        Log.i("VBleClient", "message statistics:");
        for (Object key : keys) {
            List<MessageRecord> records = messageRecords.get(key);
            String line = "" + records.get(0).key;
            long totalScheduleDuration = 0;
            // Min and max start at the opposite extremes, so the first record sets both.
            long maxScheduleDuration = Long.MIN_VALUE;
            long minScheduleDuration = Long.MAX_VALUE;
            long totalExecuteDuration = 0;
            long maxExecuteDuration = Long.MIN_VALUE;
            long minExecuteDuration = Long.MAX_VALUE;
            int count = 0;
            boolean allSuccess = true;
            for (Object aRecord : records) {
                MessageRecord record = (MessageRecord) aRecord;

                long executeDuration = record.finishedAt - record.startedAt;
                long scheduleDuration = record.startedAt - record.scheduledAt;

                // Each record appends wait/run/result, such as 12/340/T, in newest-first order.
                line = line + " " + scheduleDuration + "/" + executeDuration + "/" + (record.success ? "T" : "F");
                if (!record.success) {
                    allSuccess = false;
                } else {
                    // count counts only successful records.
                    count++;
                }

                totalScheduleDuration += scheduleDuration;
                if (minScheduleDuration > scheduleDuration) {
                    minScheduleDuration = scheduleDuration;
                }
                if (maxScheduleDuration < scheduleDuration) {
                    maxScheduleDuration = scheduleDuration;
                }

                totalExecuteDuration += executeDuration;
                if (minExecuteDuration > executeDuration) {
                    minExecuteDuration = executeDuration;
                }
                if (maxExecuteDuration < executeDuration) {
                    maxExecuteDuration = executeDuration;
                }
            }

            String averageScheduleDuration = String.format("%1$.0f", totalScheduleDuration / (float) records.size());
            String averageExecuteDuration = String.format("%1$.0f", totalExecuteDuration / (float) records.size());

            // Share of successful records to two decimals; 9 of 10 gives 0.90.
            String percentage = String.format("%1$.2f", count / (float) records.size());

            line = line + " " + records.size()
                    + "*(" + minScheduleDuration + "-" + averageScheduleDuration + "-" + maxScheduleDuration
                    + "/" + minExecuteDuration + "-" + averageExecuteDuration + "-" + maxExecuteDuration
                    + "/" + percentage + ")";
            // A line becomes a warning if any record failed, any wait went over 1000 ms or any run
            // went over 3000 ms; a single 1500 ms wait is enough. Other lines are logged at info
            // to Log and at FINEST to the statistics logger.
            if (!allSuccess || maxScheduleDuration > 1000 || maxExecuteDuration > 3000) {
                Log.w("VBleClient", line);
                statsLogger.warning(line);
            } else {
                Log.i("VBleClient", line);
                statsLogger.finest(line);
            }
        }
    }
}
