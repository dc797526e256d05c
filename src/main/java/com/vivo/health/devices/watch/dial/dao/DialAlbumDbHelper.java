/*
 * Static helpers over the DialLocalDbAlbum DAO taken from CommonInit's DAO session. Saves go
 * through DbManager.DEVICE as insert-or-replace. Deletes either clear the whole table or remove a
 * given list. Queries filter by device id, one of them also by name. The two list queries sort in
 * descending order, by Order for all albums or by TempOrder for albums whose TempDel is false.
 */
package com.vivo.health.devices.watch.dial.dao;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.dial.DialLocalDbAlbum;
import com.vivo.framework.dao.DialLocalDbAlbumDao;
import com.vivo.framework.db.DbManager;
import com.vivo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DialAlbumDbHelper {
    public static final String TAG = "DialAlbumDbHelper";

    public static void saveAlbumToDb(DialLocalDbAlbum dialAlbumBgBean) {
        LogUtils.d(TAG, "DialAlbumDbHelper saveAlbumToDb DialAlbumBgBean:" + dialAlbumBgBean);
        // A null album is ignored instead of being passed to the database.
        if (dialAlbumBgBean == null) {
            return;
        }
        // Wrapped in a one-item list because the insertOrReplace call here takes a list.
        List<DialLocalDbAlbum> albums = new ArrayList<>();
        albums.add(dialAlbumBgBean);
        DbManager.DEVICE.insertOrReplace(CommonInit.INSTANCE.getDaoSession().getDialLocalDbAlbumDao(), albums);
    }

    public static void saveAlbumListToDb(List<DialLocalDbAlbum> albumList) {
        LogUtils.d(TAG, "DialAlbumDbHelper saveAlbumListToDb DialAlbumBgBean:" + albumList);
        // A null or empty list is skipped, so no database call is made.
        if (albumList != null && albumList.size() > 0) {
            DbManager.DEVICE.insertOrReplace(CommonInit.INSTANCE.getDaoSession().getDialLocalDbAlbumDao(), albumList);
        }
    }

    /**
     * 删除所有数据信息
     */
    public static void deleteAlbumDb() {
        LogUtils.d(TAG, "DialAlbumDbHelper deleteAlbumDb");
        // Goes straight to the DAO rather than through DbManager.DEVICE and removes rows for every
        // device.
        CommonInit.INSTANCE.getDaoSession().getDialLocalDbAlbumDao().deleteAll();
    }

    /**
     * 通过删除list集合
     */
    public static void deleteAlbumList(List<DialLocalDbAlbum> albumList) {
        LogUtils.d(TAG, "DialAlbumDbHelper deleteAlbumList");
        // The list is passed on as given, with no null or empty check here.
        DbManager.DEVICE.delete(CommonInit.INSTANCE.getDaoSession().getDialLocalDbAlbumDao(), albumList);
    }

    /**
     * 通过deviceid和name查找背景dialAlbumBgBean
     */
    public static DialLocalDbAlbum queryAlbumByDeviceIdAndName(String deviceId, String name) {
        // Expects deviceId plus name to match at most one row; when nothing matches the result is
        // null, so callers must handle null.
        DialLocalDbAlbum dialAlbumBgBean = CommonInit.INSTANCE.getDaoSession()
                .getDialLocalDbAlbumDao()
                .queryBuilder()
                .where(DialLocalDbAlbumDao.Properties.DeviceId.eq(deviceId))
                .where(DialLocalDbAlbumDao.Properties.Name.eq(name))
                .unique();
        LogUtils.i(TAG, "DialAlbumDbHelper findAllAlbum result:" + dialAlbumBgBean);
        return dialAlbumBgBean;
    }

    /**
     * 通过deviceid查询所有相册
     */
    public static List<DialLocalDbAlbum> queryAllAlbums(String deviceId) {
        List<DialLocalDbAlbum> albumList = CommonInit.INSTANCE.getDaoSession()
                .getDialLocalDbAlbumDao()
                .queryBuilder()
                .where(DialLocalDbAlbumDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(DialLocalDbAlbumDao.Properties.Order)
                .list();
        LogUtils.i(TAG, "DialAlbumDbHelper find all albums result:" + albumList.toString());
        return albumList;
    }

    /**
     * 加载所有相册，不包括被删除的相册
     */
    public static List<DialLocalDbAlbum> queryAllVisibleAlbums(String deviceId) {
        List<DialLocalDbAlbum> albumList = CommonInit.INSTANCE.getDaoSession()
                .getDialLocalDbAlbumDao()
                .queryBuilder()
                .where(DialLocalDbAlbumDao.Properties.DeviceId.eq(deviceId))
                .where(DialLocalDbAlbumDao.Properties.TempDel.eq(false))
                .orderDesc(DialLocalDbAlbumDao.Properties.TempOrder)
                .list();
        LogUtils.i(TAG, "DialAlbumDbHelper find all visible album result:" + albumList.toString());
        return albumList;
    }

}
