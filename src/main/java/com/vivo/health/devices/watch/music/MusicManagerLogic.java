/*
 * Finds MP3 files on the phone and keeps the local music records for the current device up to
 * date. Construction starts a media scan of external storage, throttled to once per minute across
 * all instances. When the scan completes, the cached query is dropped and loadLocalMusicFiles
 * builds a new one. That query lists MediaStore MP3s longer than a minute that have a file id and
 * no sync record for the current device. getAvailableLocalFile returns stored records for the
 * current device and deletes those whose file is gone. getSyncMusicList returns synced records
 * newest first. release drops the cache and the scanner connection.
 */
package com.vivo.health.devices.watch.music;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.LocalMusicBean;
import com.vivo.framework.bean.SyncMusicBean;
import com.vivo.framework.dao.LocalMusicBeanDao;
import com.vivo.framework.dao.SyncMusicBeanDao;
import com.vivo.framework.db.DbManager;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.file.FileTransferClientManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MusicManagerLogic extends BaseLogic {

    /**
     * Static, so it is shared by every caller of isFastClick. A scan accepted in one instance
     * suppresses scans from another within the window.
     */
    private static volatile long lastFastClickTime;
    private MediaScannerConnection mediaScanner;
    private MediaScannerConnection.MediaScannerConnectionClient scannerClient;
    private MediaScannerConnection.OnScanCompletedListener scanCompletedListener;
    /**
     * Holds the Observable built by loadLocalMusicFiles so repeat calls return the same pipeline.
     * It is cleared by a finished scan and by release. The Observable is cold, so each subscriber
     * still runs the MediaStore query again.
     */
    private volatile Observable cachedLocalFiles = null;

    public MusicManagerLogic(Context context, final Handler handler) {
        super(context, handler);
        scanMusicFiles();
    }

    /**
     * The DAO query runs at once on the calling thread, because Observable.just takes an already
     * computed list; only the cleanup in map runs on the io scheduler.
     */
    public static Observable<List<LocalMusicBean>> getAvailableLocalFile() {
        return Observable.just(CommonInit.INSTANCE
                .getDaoSession2()
                .getLocalMusicBeanDao()
                .queryBuilder()
                .where(LocalMusicBeanDao.Properties.deviceId.eq(OnlineDeviceManager.getDeviceId()))
                .list())
                .observeOn(Schedulers.io())
                .map(new Function<List<LocalMusicBean>, List<LocalMusicBean>>() {
                    @Override
                    public List<LocalMusicBean> apply(List<LocalMusicBean> localMusicBeans) throws Exception {
                        // A null or empty list passes through unchanged.
                        if (Utils.isEmpty(localMusicBeans)) {
                            return localMusicBeans;
                        }
                        List<LocalMusicBean> toDelete = new ArrayList<>();
                        Iterator<LocalMusicBean> iterator = localMusicBeans.iterator();
                        // Entries with no path, or whose file no longer exists, are removed from
                        // the returned list and collected for deletion. Example: three records,
                        // one file missing, gives two returned and one deleted.
                        while (iterator.hasNext()) {
                            LocalMusicBean item = iterator.next();
                            if (item == null || TextUtils.isEmpty(item.getFilePath())) {
                                toDelete.add(item);
                                iterator.remove();
                                continue;
                            }
                            File file = new File(item.getFilePath());
                            if (!file.exists()) {
                                toDelete.add(item);
                                iterator.remove();
                            }
                        }

                        if (!Utils.isEmpty(toDelete)) {
                            // Stale records are deleted in one call, so the database matches the
                            // returned list.
                            DbManager.DEVICE.delete(CommonInit.INSTANCE.getDaoSession2().getLocalMusicBeanDao(), toDelete);
                        }
                        return localMusicBeans;
                    }
                });
    }

    public List<SyncMusicBean> getSyncMusicList() {
        // Only the current device's records are returned, newest upload first; the query runs on
        // the calling thread.
        List<SyncMusicBean> syncMusicBeans = CommonInit.INSTANCE.getDaoSession2().getSyncMusicBeanDao().queryBuilder()
                .where(SyncMusicBeanDao.Properties.deviceIdProperty.eq(OnlineDeviceManager.getDeviceId()))
                .orderDesc(SyncMusicBeanDao.Properties.uploadTimeProperty)
                .list();
        return syncMusicBeans;
    }

    public void scanMusicFiles() {
        // The window is 60 * 1000 = 60000 ms. A call within a minute of the last accepted one
        // returns without scanning. The first call ever passes, since the stored time starts at 0.
        if (isFastClick(60 * 1000)) {
            return;
        }
        // Setup runs on the io scheduler. Without a live context nothing is set up, but the stream
        // still emits true.
        Observable.just(1).subscribeOn(Schedulers.io()).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                if (contextRef != null && contextRef.get() != null) {
                    Context context = contextRef.get();
                    scannerClient = new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                            // Once connected, requests a scan of the external storage root for
                            // audio/mpeg. Its listener clears the cache first, so
                            // loadLocalMusicFiles builds a fresh pipeline instead of returning the
                            // old one.
                            MediaScannerConnection.scanFile(contextRef.get(),
                                    new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()},
                                    new String[]{"audio/mpeg"},
                                    scanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            // 扫描完成后重新加载本地音乐
                                            cachedLocalFiles = null;
                                            loadLocalMusicFiles();
                                        }
                                    });
                        }

                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            // The connection is closed when its own client reports a completed
                            // scan.
                            mediaScanner.disconnect();
                        }
                    };
                    mediaScanner = new MediaScannerConnection(context, scannerClient);
                    mediaScanner.connect();
                }
                return true;
            }

        })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Boolean o) {
                        onResult(o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    protected void onResult(Boolean result) {

                    }
                });
    }

    /**
     * Returns true when fewer than timeSpace ms have passed since the last accepted call.
     * Otherwise it records the current time and returns false. Example with 60000: accepted at
     * 10000; a call at 50000 gives a gap of 40000 and returns true, leaving the time unchanged; a
     * call at 70000 returns false and stores 70000. Math.abs treats a clock set backwards like a
     * forward gap.
     */
    public static boolean isFastClick(int timeSpace) {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastFastClickTime) >= timeSpace) {
            flag = false;
            lastFastClickTime = currentTime;
        }
        return flag;
    }

    /**
     * 加载本地文件
     */
    public synchronized Observable loadLocalMusicFiles() {
        // synchronized together with the volatile field makes concurrent callers get the same
        // cached Observable.
        if (cachedLocalFiles != null) return cachedLocalFiles;
        cachedLocalFiles = Observable.just(1).subscribeOn(Schedulers.io()).map(new Function<Integer, List<LocalMusicBean>>() {
            @Override
            public List<LocalMusicBean> apply(Integer integer) throws Exception {
                final LinkedHashMap<String, LocalMusicBean> linkedHashMap = new LinkedHashMap();
                // Selects audio/mpeg rows longer than 60000 ms (one minute), newest added first.
                // The indexes read below follow the projection order: 1 display name, 2 title, 3
                // duration, 4 artist, 5 album, 7 size, 8 path. Columns 0 and 6 are not read.
                Cursor cursor = contextRef.get().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Audio.Media._ID, //id
                                MediaStore.Audio.Media.DISPLAY_NAME,
                                MediaStore.Audio.Media.TITLE,//标题
                                MediaStore.Audio.Media.DURATION,//记录时长
                                MediaStore.Audio.Media.ARTIST,//艺术家
                                MediaStore.Audio.Media.ALBUM,//专辑
                                MediaStore.Audio.Media.MIME_TYPE,//媒体类型
                                MediaStore.Audio.Media.SIZE,//文件大小
                                MediaStore.Audio.Media.DATA,//文件路径
                        },
                        MediaStore.Audio.Media.MIME_TYPE + "=?  and " + MediaStore.Audio.Media.DURATION + ">?", new String[]{"audio/mpeg", "60000"}, MediaStore.Audio.Media.DATE_ADDED + " DESC");

                if (cursor == null) {
                    return new ArrayList<>();
                }
                if (cursor.moveToFirst()) {
                    try {
                        do {
                            // Each row fills a new bean. The MIME type is stored as the fixed
                            // string "mp3", which matches the query's audio/mpeg filter.
                            LocalMusicBean file = new LocalMusicBean();
                            //显示名称
                            file.setDisplayName(cursor.getString(1));
                            //音乐名
                            file.setTitle(cursor.getString(2));
                            //时长
                            file.setDuration(cursor.getInt(3));
                            //媒体类型
                            file.setMimeType("mp3");
                            //文件大小
                            file.setSize(cursor.getInt(7));
                            //文件路径
                            file.setFilePath(cursor.getString(8));

                            //文件ID
                            String fileId = FileTransferClientManager.getFileId(file.filePath);
                            // Files for which FileTransferClientManager returns no id are left out
                            // entirely.
                            if (!TextUtils.isEmpty(fileId)) {
                                List<SyncMusicBean> syncMusicBeans = CommonInit.INSTANCE
                                        .getDaoSession2()
                                        .getSyncMusicBeanDao()
                                        .queryBuilder()
                                        .where(SyncMusicBeanDao.Properties.deviceIdProperty.eq(OnlineDeviceManager.getDeviceId()))
                                        .where(SyncMusicBeanDao.Properties.fileIdProperty.eq(fileId))
                                        .list();
                                // A file that already has a sync record with this device id and
                                // file id is left out, so only unsent files are listed.
                                if (Utils.isEmpty(syncMusicBeans)) {
                                    String artist = cursor.getString(4);
                                    // An empty artist, or one containing the text "<unknown>" or
                                    // "null" anywhere, is shown as the localized unknown string;
                                    // albums get the same treatment below.
                                    if (TextUtils.isEmpty(artist) || artist.contains("<unknown>") || artist.contains("null")) {
                                        file.setArtist(ResourcesUtils.getString(R.string.unknown));
                                    } else {
                                        //艺术家
                                        file.setArtist(artist);
                                    }
                                    String album = cursor.getString(5);
                                    if (TextUtils.isEmpty(album) || album.contains("<unknown>") || album.contains("null")) {
                                        file.setAlbum(ResourcesUtils.getString(R.string.unknown));
                                    } else {
                                        //专辑
                                        file.setAlbum(album);
                                    }

                                    file.setFileId(fileId);
                                    file.setSelected(false);
                                    file.setDeviceId(OnlineDeviceManager.getDeviceId());
                                    // Keyed by file id. A later row with the same id replaces the
                                    // value but keeps the first one's position, so the result
                                    // stays in date-added order with one entry per id.
                                    linkedHashMap.put(file.getFileId(), file);
                                }
                            }

                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        // An exception on any row ends the whole loop; rows read before it are
                        // still returned.
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed here after iteration, and in the else branch when
                        // it has no rows.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    cursor.close();
                }
                // The result is delivered on the main thread, as set by observeOn.
                return new ArrayList<>(linkedHashMap.values());
            }
        }).observeOn(AndroidSchedulers.mainThread());
        return cachedLocalFiles;
    }

    @Override
    public void release() {
        // The cache and listeners are dropped and the scanner disconnected before the base release
        // runs.
        cachedLocalFiles = null;
        scanCompletedListener = null;
        scannerClient = null;
        if (mediaScanner != null) {
            mediaScanner.disconnect();
            mediaScanner = null;
        }
        super.release();
    }
}
