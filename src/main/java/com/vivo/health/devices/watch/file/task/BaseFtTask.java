/*
 * Base for one file transfer job between phone and watch. It holds the job's FileParam, client,
 * Config and state; subclasses supply startTransfer and handleError and take device messages
 * through onNotificationCallback. FtLogic wires each task with setFileId, setFtLogic and
 * setStateListener before queuing it. Every state change goes through updateState, which reports
 * to that listener so the scheduler can pick the next job. Pause and cancel here only log.
 */
package com.vivo.health.devices.watch.file.task;

import android.os.Handler;
import android.os.Looper;

import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.Config;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.INotificationCallback;

public abstract class BaseFtTask implements INotificationCallback {
    protected String fileId;
    protected FileParam fileParam;
    protected long startTime;
    /**
     * Starts at INIT; FtLogic treats a priority-20 task as ready only while it is still INIT.
     */
    protected FtState state = FtState.INIT;
    /**
     * Cleared by updateState; nothing in this class sets it.
     */
    protected boolean stateUpdating;
    /**
     * Not read by getPriority, which returns the FileParam priority instead.
     */
    protected int priority = 0;
    protected IBleClient bleClient;
    protected boolean ready;
    protected Config config;
    protected FtLogic ftLogic;
    protected IFileTransfer.OnFileTransferListener transferListener;
    private FtStateListener stateListener;
    protected Handler handler;


    public BaseFtTask(IBleClient client, FileParam fileParam, Config config) {
        this.bleClient=client;
        this.fileParam=fileParam;
        this.config=config;
        // Bound to the main looper, so anything posted through this handler runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public abstract void startTransfer();

    public abstract void handleError(FtErrorCode code);

    public void setFtLogic(FtLogic ftLogic) {
        this.ftLogic = ftLogic;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setOnOnFileTransferListener(IFileTransfer.OnFileTransferListener transferListener) {
        this.transferListener = transferListener;
    }

    public void setStateListener(FtStateListener ftStateListener) {
        this.stateListener = ftStateListener;

    }

    /**
     * The state is stored before the listener is called, so a listener calling getState sees the
     * new value. With no listener the change is only logged, and FtLogic never reschedules.
     */
    protected void updateState(FtState state) {
        FtLogicLogger.i("updateState fileId:" + fileId + ",state:" + state);
        stateUpdating=false;
        this.state = state;
        if (this.stateListener != null) {
            this.stateListener.onTaskStateChanged(fileId, fileParam, state, this);
        } else {
            FtLogicLogger.e("updateState fileId:" + fileId + ",ftStateListener ==null:");
        }

    }

    /**
     * Uses FileParam's fileId, which can differ from this task's fileId after getOrCreateTask
     * renames the task.
     */
    protected String getLogTag() {
        return this.fileParam.getName() + "," + this.fileParam.getFileId() + ":";
    }


    public FileParam getFileParam() {
        return fileParam;
    }

    public interface FtStateListener {
        void onTaskStateChanged(String fileId, FileParam fileParam, FtState state, BaseFtTask baseFtTask);
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * Reports bytes per second, e.g. 10000 bytes over 2000 ms gives 10000 * 1000 / 2000 = 5000. A
     * costTime of 0 makes the long division throw, and the catch drops that report.
     */
    protected void updateSpeed(long fileSize) {
        if (!FileTransferClientManager.speedShow) {
            return;
        }
        try {
            long costTime = (System.currentTimeMillis() - startTime);
            double speed = fileSize * 1000 / costTime;
            FtLogicLogger.d("calSpeed:" + speed);
            FileTransferClientManager.getInstance().reportSpeed(speed);
            fileParam.setSubType((int) speed);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The base version only logs. isUser is 1 from FtLogic.pauseTask and 0 when the scheduler
     * switches to another task.
     */
    public void pauseTransfer(int isUser) {
        FtLogicLogger.e("pauseTransferByUser:" + fileParam);

    }

    public void cancelTransfer() {
        FtLogicLogger.e("cancelTransferByUser:" + fileParam);
    }

    public int getPriority() {
        return fileParam.getPriority();
    }

    public FtState getState() {
        return state;
    }
}
