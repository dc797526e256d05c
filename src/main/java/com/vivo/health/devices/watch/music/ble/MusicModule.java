/*
 * Keeps the phone's table of synced music rows for the connected watch in line with the watch.
 * onInit maps the three reply classes to business 5, and each connection calls getSyncMusicList.
 * That method compares the crc in the reply with the one stored in preferences and stops if they
 * match. Otherwise it either clears this device's rows, when fileSize is 0, or downloads the named
 * file, unpacks it into SyncMusics and replaces the rows. The crc is saved only after the rows are
 * replaced. Failure paths and the no-change path post DbEvent("SYNC_MUSIC_BEAN", 2).
 */
package com.vivo.health.devices.watch.music.ble;

import android.util.Log;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.SyncMusicBean;
import com.vivo.framework.bean.SyncMusics;
import com.vivo.framework.dao.SyncMusicBeanDao;
import com.vivo.framework.db.DbManager;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.eventbus.DbEvent;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.file.FileChannelLocker;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.music.MusicTransportService;
import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.Msgpack;
import com.vivo.health.lib.ble.util.Util;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicModule extends BaseDeviceModule {
    public static final String syncMusicCrcKey = OnlineDeviceManager.getOpenId() + OnlineDeviceManager.getDeviceId() + "crc_syncmusic";

    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * reach it.
     */
    private static MusicModule instance = new MusicModule();

    private MusicModule() {
    }

    public static MusicModule getInstance() {
        return instance;
    }

    /**
     * Built again from the current open id and device id on each call, so every account and watch
     * pair has its own stored crc.
     */
    private static String crcKey() {
        return OnlineDeviceManager.getOpenId() + OnlineDeviceManager.getDeviceId() + "crc_syncmusic";
    }

    @Override
    public void onInit() {
        super.onInit();
        // The command constants here must equal what each class returns from getCommandId; the
        // sync callback casts its reply to SyncMusicResponse on the strength of this mapping.
        MessageRegister.add(5, Constants.RESP_CMD_SYNC_MUSIC, SyncMusicResponse.class);
        MessageRegister.add(5, Constants.RESP_CMD_ADD_MUSIC, AddMusicResponse.class);
        MessageRegister.add(5, Constants.RESP_CMD_DELETE_MUSIC, DeleteMusicResponse.class);
    }


    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        // Every new connection starts a sync.
        getSyncMusicList();
    }

    @Override
    public void onDisconnected(IDeviceModuleService service, int reason) {
        super.onDisconnected(service, reason);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, final Message msg) {
        super.onRcvdMessage(service, msg);
    }


    /**
     * Example: with stored crc "a1", a reply crc of "a1" only posts the event. A reply crc of "b2"
     * with fileSize 0 deletes the local rows and stores "b2". With fileSize 4096, it downloads the
     * file instead.
     */
    public static void getSyncMusicList() {
        // When transportStatus is -2, no request is sent, but listeners still receive the event.
        if (MusicTransportService.transportStatus == -2) {
            EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
            return;
        }

        final SyncMusicRequest syncMusicRequest = new SyncMusicRequest();
        syncMusicRequest.crc = "";
        // The crc saved after the last sync, or "" if none; it is captured here and compared later
        // inside the callback.
        String crc = SPUtil.get(crcKey(), "");
        Log.i("getSyncMusicList", "crc=" + crc);
        // Checked before send, since calling send on a null client would throw
        // NullPointerException.
        if(DeviceModuleService.getInstance().getClient() == null){
            LogUtils.e("getSyncMusicList", "getClient is null");
            EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
            return;
        }
        DeviceModuleService.getInstance().getClient().send(syncMusicRequest, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                final SyncMusicResponse syncMusicResponse = (SyncMusicResponse) response;
                // A null reply is handled like an error: it is logged and the event is posted.
                if (syncMusicResponse == null){
                    LogUtils.e("getSyncMusicList", "onResponse: syncMusicResponse is null");
                    EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
                    return;
                }
                // When the close_music_transfer_limit preference is true, the reply and later file
                // results are also shown as toasts.
                boolean isSync = SPUtil.get("close_music_transfer_limit", false);
                if (isSync) {
                    ToastUtil.showToast("sync同步指令返回信息:" + syncMusicResponse.toString());
                }
                LogUtils.d("getSyncMusicList", "onResponse: "+syncMusicResponse.toString());
                // Free storage is updated from every non-null reply, before the crc check.
                OnlineDeviceManager.getDeviceInfo().setFreeStorage(syncMusicResponse.freeStorage);
                //和同步文件内容中的crc对比确定是否需要读取文件内容
                if (crc.equals(syncMusicResponse.crc)) {
                    LogUtils.d("getSyncMusicList", "onResponse: syncMusicRequest.crc=" + syncMusicRequest.crc);
                    EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
                } else {
                    // A positive fileSize means the watch has a list file named in the reply.
                    if (syncMusicResponse.fileSize > 0) {
                        downloadSyncFile(syncMusicResponse,isSync);
                    } else {
                        //fileSize=0表示当前没有同步内容，直接删除旧的本地数据库中保存的歌曲作为最新内容
                        deleteLocalSyncMusic();
                        //保存crc
                        SPUtil.put(crcKey(), syncMusicResponse.crc);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                // Errors post the same event as the other failure paths.
                LogUtils.d("getSyncMusicList", "onError: " + errCode);
                EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
            }
        });

    }

    /**
     * The file is received over BT with priority 20 as TYPE_LOG. Because the crc is written only
     * after a successful insert, a missing file or an empty parse leaves the old crc in place, so
     * the next sync mismatches again and retries.
     */
    private static void downloadSyncFile(final SyncMusicResponse syncMusicResponse,final boolean isSync){
        //读取同步文件内容
        FileParam fileParam = new FileParam();
        fileParam.setName(syncMusicResponse.name);
        fileParam.setChannel(ChannelType.BT);
        fileParam.setPriority(20);
        fileParam.setType(FileParam.TYPE_LOG);
        LogUtils.d("readSyncFile", "onResponse: fileParam=" + fileParam.toString());
        // DIALLocker is added to the channel lockers before sendRecvFile starts the transfer.
        FileTransferClientManager.getInstance()
                .addChannelLocker(FileChannelLocker.DIALLocker);
        FileTransferClientManager.getInstance().sendRecvFile(fileParam, new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgressDetail(FileParam fileParam, int transType, int offset) {
                LogUtils.i("readSyncFile", "onProgress: " + transType + ";total=" + offset);
            }

            @Override
            public void onComplete(FileParam fileParam) {
                LogUtils.d("readSyncFile", "onFinish: " + fileParam.getPath());
                File file = new File(fileParam.getPath());
                if (isSync) {
                    ToastUtil.showToast("sync文件写入：" + (file.exists() ? "成功，path=" + fileParam.getPath() : "失败"));
                    LogUtils.e("readSyncFile", "sync文件写入：" + (file.exists() ? "成功，path=" + fileParam.getPath() : "失败"));
                }
                if (file.exists()) {
                    //删除数据库中现有同步SyncMusicBean
                    deleteLocalSyncMusic();
                    //解析body生成SyncMusicBean，保存到本地数据库
                    byte[] fileData = Util.toByteArray(file);
                    // The whole file is read into memory and decoded as one SyncMusics object.
                    SyncMusics musics = Msgpack.unPack(fileData, SyncMusics.class);
                    if (musics == null || Utils.isEmpty(musics.getList())) {
                        LogUtils.e("readSyncFile", "onFinish: musicBeans is empty.");
                        if (isSync) {
                            ToastUtil.showToast("sync文件解析失败");
                            LogUtils.e("readSyncFile", "sync文件解析失败");
                        }
                        EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
                        return;
                    }
                    LogUtils.i("readSyncFile", "onFinish: syncMusics = "+musics.toString());
                    // Each bean is tagged with the current device id so the deviceId query in
                    // deleteLocalSyncMusic finds it on the next sync.
                    for (SyncMusicBean bean : musics.getList()) {
                        bean.setDeviceId(OnlineDeviceManager.getDeviceId());
                    }
                    // insertOrReplace overwrites rows with a matching key rather than adding
                    // duplicates.
                    DbManager.DEVICE.insertOrReplace(CommonInit.INSTANCE.getDaoSession().getSyncMusicBeanDao(), musics.getList());
                    //保存crc
                    SPUtil.put(crcKey(), syncMusicResponse.crc);
                } else {
                    LogUtils.e("readSyncFile", "onFinish: file is not existed.");
                    EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
                }
            }

            // This callback is handled as the failure path: it logs the code and posts the event.
            @Override
            public void onProgress(FileParam fileParam, int error) {
                LogUtils.e("readSyncFile", "onError: " + error);
                if (isSync) {
                    ToastUtil.showToast("sync文件读取失败,错误码:" + error);
                    LogUtils.e("readSyncFile", "sync文件读取失败,错误码:" + error);
                }
                EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
            }
        });
    }
    /**
     * Deletes only the rows whose deviceId equals the current device. It posts the event only when
     * there is nothing to delete.
     */
    private static void deleteLocalSyncMusic(){
        List<SyncMusicBean> list = CommonInit.INSTANCE.getDaoSession().getSyncMusicBeanDao().queryBuilder().where(SyncMusicBeanDao.Properties.deviceIdProperty.eq(OnlineDeviceManager.getDeviceId())).list();
        LogUtils.i("readSyncFile", "deleteDBSyncMusic: Utils.isEmpty(oldDBSyncMusics)=" + Utils.isEmpty( list));
        if (!Utils.isEmpty( list)) {
            DbManager.DEVICE.delete(CommonInit.INSTANCE.getDaoSession().getSyncMusicBeanDao(), list);
        }else{
            EventBus.getDefault().post(new DbEvent("SYNC_MUSIC_BEAN", 2));
        }
    }
}
