/*
 * Runs as a foreground service that loads the available local music, sends an AddMusicRequest to
 * the connected device, then pushes the songs over the Bluetooth file-transfer channel strictly
 * one after another. Control moves through callbacks: loadAvailableMusic, then
 * sendAddMusicRequest, then transferMusic(0), with each completed file calling transferMusic(index
 * + 1) until the last one calls finishTransfer. After each file, its local-music row is removed
 * and a synced-music row is written. Progress, status and failures go out as EventBus MusicEvents
 * and through one notification id, while the static transportStatus holds the latest state.
 * onDestroy releases the channel locker and cancels the file in flight.
 */
package com.vivo.health.devices.watch.music;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.LocalMusicBean;
import com.vivo.framework.bean.SyncMusicBean;
import com.vivo.framework.db.DbManager;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.eventbus.MusicEvent;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.file.FileChannelLocker;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.music.ble.AddMusicRequest;
import com.vivo.health.devices.watch.music.ui.MusicManagerActivity;
import com.vivo.health.devices.watch.music.ui.MusicTransportFragment;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.jetbrains.annotations.NotNull;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class MusicTransportService extends Service {
    private static final String TAG = "MusicTransportService";
    private static final String TYPE_BLUETOOTH_STATUS = "com.vivo.health.bluetooth_status";
    private static final String TYPE_CONNECTION_STATUS = "com.vivo.health.bluetooth.connection_status";
    private static final String TYPE_MUSIC_TRANSPORT_PROGRESS = "com.vivo.health.music_transport_progress";
    private static final String TYPE_MUSIC_TRANSPORT_STATUS = "com.vivo.health.music_transport_status";
    /**
     * The startForeground call and every showNotification use this one id, so each update replaces
     * the foreground notification.
     */
    private static final int NOTIFY_TRANSPORT_FLAG = 1000000;

    private FileTransferClientManager fileTransferManager;
    private List<LocalMusicBean> musicList;
    private FileParam currentFileParam;
    /**
     * The code also sets -4 on a channel conflict. After success it holds the number of songs
     * sent, and showNotification puts it in the activity intent as "isTransporting".
     */
    public static int transportStatus; //-3->未传输状态  -2-->传输中状态  -1-->传输失败状态  0~type  传输成功状态
    /**
     * Set just before each file starts, so it names the most recently started song.
     */
    public static String currentFileId = "";
    /**
     * The same event object is posted on every progress update with the current bean swapped in.
     */
    MusicEvent progressEvent = new MusicEvent(TYPE_MUSIC_TRANSPORT_PROGRESS);
    /**
     * Formats the percentage to two decimals, so 1234 of 5000 bytes gives "24.68".
     */
    DecimalFormat percentFormat = new DecimalFormat("0.00");
    /**
     * Reused buffers that updateNotification clears on every call.
     */
    private StringBuilder sizeText = new StringBuilder();
    private StringBuilder progressText = new StringBuilder();
    /**
     * Time of the last progress update that got through, read and written only by isThrottled.
     */
    private volatile long lastUpdateTime;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // Shows the ready-to-upload notification at 0.00% under the same id before going
        // foreground, and only then starts loading music.
        showNotification(getString(R.string.read_to_upload), "", "0.00%",0);
        startForeground(NOTIFY_TRANSPORT_FLAG, MusicTransNofitication.getNotification(NOTIFY_TRANSPORT_FLAG));
        loadAvailableMusic();
    }

    private void loadAvailableMusic() {
        // The result is delivered on the main thread, so musicList and fileTransferManager are set
        // on the same thread that the EventBus MAIN subscriber uses.
        MusicManagerLogic.getAvailableLocalFile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleLocalMusic((List<LocalMusicBean>) o);
                    }

                    public void handleLocalMusic(List<LocalMusicBean> musicBeans) throws Exception {
                        // A null or empty list counts as a failure: status -1 shows the error
                        // notification and stops the service.
                        if (Utils.isEmpty(musicBeans)) {
                            updateTransportStatus(-1);
                            return;
                        }
                        musicList = musicBeans;
                        fileTransferManager = FileTransferClientManager.getInstance();
                        // The DIAL locker is added before any transfer and is removed again in
                        // onDestroy.
                        fileTransferManager.addChannelLocker(FileChannelLocker.DIALLocker);
                        sendAddMusicRequest();
                    }
                });
    }

    public void sendAddMusicRequest() {
        AddMusicRequest addMusicRequest = new AddMusicRequest();
        // If there is no device client, the batch fails before any request is sent.
        if (DeviceModuleService.getInstance().getClient() == null) {
            updateTransportStatus(-1);
            return;
        }
        DeviceModuleService.getInstance().getClient().sendMessage(addMusicRequest, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The response code is only logged, so any response starts the first transfer.
                // musicList is non-empty here because handleLocalMusic returned early on an empty
                // list.
                LogUtils.d(TAG, "addMuiscRequest response: " + response.code + "; 待传音乐数量:" + musicList.size());
                showNotification(getString(R.string.read_to_upload), "", "0.00%",0);
                transferMusic(0);
            }

            @Override
            public void onError(int i) {
                LogUtils.e(TAG, "onError: addMuiscRequest error:" + i);
                updateTransportStatus(-1);
            }
        });
    }

    /**
     * Sends the song at index and, on completion, moves to index + 1. A null bean, an empty path
     * or a missing file fails the whole batch with -1 instead of skipping to the next song.
     */
    private void transferMusic(int index) {
        LocalMusicBean bean = musicList.get(index);
        if (bean == null || TextUtils.isEmpty(bean.getFilePath()) || !new File(bean.getFilePath()).exists()) {
            LogUtils.e(TAG, "startTransfer: before error: the file is not available.");
            updateTransportStatus(-1);
            return;
        }
        // Both values are stored before startTransfer so that onDestroy can cancel this file by
        // its id.
        currentFileId = bean.getFileId();
        currentFileParam = createFileParam(bean);
        fileTransferManager.startTransfer(currentFileParam, new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgressDetail(FileParam fileParam, int i, int i1) {
                // Only the first count is used, as bytes sent compared against the song size in
                // updateProgress; the second count is ignored.
                updateProgress(i, index, musicList.size());
            }

            @Override
            public void onComplete(FileParam fileParam) {
                // The upload time is stamped first so that the SyncMusicBean copied from this bean
                // carries it.
                bean.setUploadTime(System.currentTimeMillis());
                AsyncSession session = CommonInit.INSTANCE.getDaoSession2().startAsyncSession();
                session.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // The listener runs on the main thread when the session's operation
                        // finishes, and it writes the synced-music row only if the operation
                        // succeeded.
                        session.setListenerMainThread(new AsyncOperationListener() {
                            @Override
                            public void onAsyncOperationCompleted(AsyncOperation operation) {
                                if (operation.isCompletedSucessfully()) {
                                    CommonInit.INSTANCE.getDaoSession2().getSyncMusicBeanDao().insertOrReplaceInTx(toSyncMusicList(bean));
                                    LogUtils.i(TAG, "onAsyncOperationCompleted: " + bean.getTitle() + " has been uploaded.");
                                }
                            }
                        });
                        // The bean is inserted or replaced and then deleted, so its row ends up
                        // absent from the local-music table.
                        CommonInit.INSTANCE.getDaoSession2().getLocalMusicBeanDao().insertOrReplaceInTx(new ArrayList(Arrays.asList(bean)));
                        CommonInit.INSTANCE.getDaoSession2().getLocalMusicBeanDao().deleteInTx(new ArrayList(Arrays.asList(bean)));
                    }
                });
                // The next file starts right after the database work is queued, without waiting
                // for it. With 3 songs, indexes 0 and 1 chain on and index 2 calls
                // finishTransfer(2).
                if ((index + 1) < musicList.size()) {
                    transferMusic(index + 1);
                } else {
                    finishTransfer(index);
                }
            }

            @Override
            public void onProgress(FileParam fileParam, int i) {
                LogUtils.e(TAG, "startTransfer error: " + i);
                if (i == FtErrorCode.CHANNEL_OCCUPY.getErrorCode()) {
                    transportStatus = -4;
                    MusicEvent event = new MusicEvent(TYPE_MUSIC_TRANSPORT_STATUS);
                    event.setObject(-4);
                    EventBus.getDefault().post(event);
                    showNotification(getString(R.string.communicate_channel_conflict), "", "", -1);
                    stopSelf();
                } else {
                    updateTransportStatus(-1);
                }
            }
        });
    }

    /**
     * Deletes the whole musicList from the local-music table in an async transaction; the success
     * status is published only once that operation completes.
     */
    private void finishTransfer(final int i) {
        AsyncSession session = CommonInit.INSTANCE.getDaoSession2().startAsyncSession();
        session.runInTx(() -> finishTransferInTx(session, i));

    }

    private void finishTransferInTx(AsyncSession session, int i) {
        session.setListenerMainThread( operation -> onTransferOperationCompleted(i, operation));
        CommonInit.INSTANCE.getDaoSession2().getLocalMusicBeanDao().deleteInTx(musicList);
    }

    private void onTransferOperationCompleted(int i, AsyncOperation operation) {
        if (operation.isCompletedSucessfully()) {
            // i is the last index, so i + 1 is the song count: 3 songs gives finishTransfer(2),
            // then status 3 and "3" in the success text.
            updateTransportStatus(i + 1);
            showNotification(getString(R.string.notification_music_transport_success_title),
                    getString(R.string.notification_music_transport_success_info, i + 1),"100%", -1);
        }
    }

    /**
     * Every status is posted. Only -1 also shows the error notification and stops the service, and
     * onDestroy then resets the static status to -3.
     */
    private void updateTransportStatus(int status) {
        transportStatus = status;
        MusicEvent event = new MusicEvent(TYPE_MUSIC_TRANSPORT_STATUS);
        event.setObject(status);
        EventBus.getDefault().post(event);
        if (status == -1) {
            showNotification(getString(R.string.notification_music_transport_error_title),
                    getString(R.string.notification_music_transport_error_info), "", -1);
            stopSelf();
        }
    }

    private void updateProgress(int progress, int index, int total) {
        // Updates less than a second apart are dropped, so the final byte count may never reach
        // the UI; completion is signalled separately.
        if (isThrottled()) {
            return;
        }
        LocalMusicBean bean = musicList.get(index);
        // Progress is clamped to the song size, so a size of 5000 and a progress of 5200 store
        // 5000.
        bean.setProgress(progress > bean.getSize() ? bean.getSize() : progress);
        // The position is 1-based and capped at the list size, so index 2 of 3 songs shows as 3 of
        // 3.
        bean.setCurrentNum(index + 1 > musicList.size() ? musicList.size() : index + 1);
        bean.setTotalNum(total);
        progressEvent.setObject(bean);
        EventBus.getDefault().post(progressEvent);
        // Marks the state as transferring on each progress update that is not throttled.
        transportStatus = -2;
        updateNotification(bean);
    }

    private FileParam createFileParam(LocalMusicBean bean) {
        // Long titles are shortened and saved before being sent to the watch
        if (bean != null && bean.title.length() > 16) {
            // A 20-character title keeps its first 16 characters, and that shortened title is
            // saved to the local-music table before the metadata is packed.
            String substring = bean.getTitle().substring(0, 16);
            LogUtils.i(TAG, "getParam: the substring music title is " + substring);
            bean.setTitle(substring);
            CommonInit.INSTANCE.getDaoSession2().getLocalMusicBeanDao().insertOrReplaceInTx(new ArrayList(Arrays.asList(bean)));
        }
        FileParam param = new FileParam();
        File file = new File(bean.filePath);
        param.setName(file.getName());
        param.setPath(bean.filePath);
        param.setFileId(bean.fileId);
        param.setChannel(ChannelType.BT);
        // Priority and enabled are chosen once per file, from whether the transport fragment is
        // visible when this file starts: 20 and true if it is, 0 and false if not.
        if (MusicTransportFragment.visibleFlag) {
            param.setPriority(20);
            param.setEnabled(true);
        } else {
            param.setPriority(0);
            param.setEnabled(false);
        }
        // The file length is cast to int, so sizes above Integer.MAX_VALUE do not fit.
        param.setFileSize((int) file.length());
        param.setType(FileParam.TYPE_MUSIC);

        try {
            // Metadata is packed as a MessagePack sequence in a fixed order: fileId, title,
            // artist, size, duration, mimeType, album. The receiving side depends on this order.
            MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

            packer.packString(bean.fileId);
            packer.packString(bean.title);
            packer.packString(bean.artist);
            packer.packInt(bean.size);
            packer.packInt(bean.duration);
            packer.packString(bean.mimeType);
            packer.packString(bean.album);

            param.setData(packer.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "getParam: the uploading music is " + bean.toString());
        return param;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command re-posts the existing notification. START_NOT_STICKY means the system
        // does not recreate the service after killing it.
        MusicTransNofitication.notifyNotification(NOTIFY_TRANSPORT_FLAG);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent event) {
        // Both Bluetooth event types carry a boolean. A disconnect sets -1 and shows the error
        // notification but neither stops the service nor cancels the transfer.
        switch (event.getType()) {
            case TYPE_BLUETOOTH_STATUS:
            case TYPE_CONNECTION_STATUS:
                boolean isConnected = (boolean) event.getObject();
                if (!isConnected) {
                    transportStatus = -1;
                    showNotification(getString(R.string.notification_music_transport_error_title),
                            getString(R.string.notification_music_transport_error_info),"", -1);
                }
                break;
            case TYPE_MUSIC_TRANSPORT_STATUS:
                int status = (int) event.getObject();
                // This class never posts -3 itself, so this handles a request from another sender:
                // the pending list is deleted from the local-music table and the service stops.
                if (status == -3) {
                    if (!Utils.isEmpty(musicList)) {
                        DbManager.DEVICE.delete(CommonInit.INSTANCE.getDaoSession2()
                                .getLocalMusicBeanDao(), musicList);
                    }
                    stopSelf();
                }
                break;
        }
    }

    /**
     * Rebuilds the two text buffers from the current bean. The size text joins element 1 and then
     * element 0 of each calculaitonSize result, and it stays empty unless both arrays have exactly
     * two elements.
     */
    private void updateNotification(LocalMusicBean bean) {
        sizeText.delete(0, sizeText.length());
        progressText.delete(0, progressText.length());
        String[] arrayProgress = Utils.calculaitonSize(bean.getProgress() * 1.0);
        String[] arraySize = Utils.calculaitonSize(bean.getSize() * 1.0);
        if (arrayProgress != null && arrayProgress.length == 2 && arraySize != null && arraySize.length == 2) {
            sizeText.append(arrayProgress[1] + arrayProgress[0] + " / " + arraySize[1] + arraySize[0]);
        }
        // The percentage for 1234 of 5000 bytes is 24.68; the text shows "24.68%" and the progress
        // bar gets (int) 24.
        double value = (bean.getProgress() * 100.0 / bean.getSize());
        progressText.append(percentFormat.format(value));
        showNotification(getString(R.string.notification_music_transporting_title, bean.getTitle()),
                sizeText.toString(), progressText.toString() + "%", (int) value);
        LogUtils.i(TAG, "updateNotification: title=" + bean.getTitle() + "; progress=" + bean.getProgress() +
                "; total=" + bean.getSize() + "; progressText=" + progressText.toString() + "%");
    }

    private void showNotification(String title, String content, String info, int progress) {
        Intent intent = new Intent(this, MusicManagerActivity.class);
        // Request code 0 together with FLAG_CANCEL_CURRENT replaces the earlier PendingIntent, so
        // the activity receives the status at the time of the latest notification.
        intent.putExtra("isTransporting", transportStatus);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        MusicTransNofitication.showNotification(this, pendingIntent, NOTIFY_TRANSPORT_FLAG, title, content, info,
                progress, null,null);
    }

    @NotNull
    private List<SyncMusicBean> toSyncMusicList(LocalMusicBean localMusicBean) {
        List<SyncMusicBean> syncList = new ArrayList<>();
        if (localMusicBean == null) {
            return syncList;
        }
        SyncMusicBean syncMusicBean = new SyncMusicBean();
        syncMusicBean.setId(localMusicBean.getId());
        syncMusicBean.setDeviceId(localMusicBean.getDeviceId());
        syncMusicBean.setFileId(localMusicBean.getFileId());
        syncMusicBean.setDisplayName(localMusicBean.getDisplayName());
        syncMusicBean.setTitle(localMusicBean.getTitle());
        syncMusicBean.setArtist(localMusicBean.getArtist());
        syncMusicBean.setSize(localMusicBean.getSize());
        syncMusicBean.setDuration(localMusicBean.getDuration());
        syncMusicBean.setFilePath(localMusicBean.getFilePath());
        syncMusicBean.setMimeType(localMusicBean.getMimeType());
        syncMusicBean.setAlbum(localMusicBean.getAlbum());
        syncMusicBean.setSelected(localMusicBean.isSelected());
        syncMusicBean.setLetter(localMusicBean.getLetter());
        syncMusicBean.setUploadTime(localMusicBean.getUploadTime());
        syncList.add(syncMusicBean);
        return syncList;
    }

    /**
     * Returns true if fewer than 1000 ms have passed since the last accepted call: with an
     * accepted call at 10000, a call at 10600 is throttled and one at 11000 is accepted. Because
     * of Math.abs, a clock that moves back by less than a second also throttles.
     */
    private boolean isThrottled() {
        long current = System.currentTimeMillis();
        if (Math.abs(current - lastUpdateTime) < 1000) {
            return true;
        }
        lastUpdateTime = current;
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only the notification is cancelled here; the service itself keeps running.
        super.onTaskRemoved(rootIntent);
        MusicTransNofitication.cancelNotification(NOTIFY_TRANSPORT_FLAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared status to "not transferring", which overwrites a success count or -1.
        transportStatus = -3;
        LogUtils.i(TAG, "onDestroy: MusicTransportService is destroyed");

        stopForeground(true);
        EventBus.getDefault().unregister(this);
        MusicTransNofitication.cancelNotification(NOTIFY_TRANSPORT_FLAG);
        // 取消传输并移除通道优先级
        if (fileTransferManager != null) {
            fileTransferManager.removeChannelLocker(FileChannelLocker.DIALLocker);
            if (currentFileParam != null && !TextUtils.isEmpty(currentFileParam.getFileId())) {
                // Cancels by the id of the most recently started file, even if that file has
                // already finished.
                fileTransferManager.cancelTransfer(currentFileParam.getFileId());
            }
            fileTransferManager = null;
        }
    }
}
