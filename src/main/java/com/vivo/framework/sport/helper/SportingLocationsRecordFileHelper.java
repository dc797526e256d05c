/*
 * Keeps the full location-point queue of one phone sport record as a JSON file in
 * sport/locations/type_<sportType> under the application files directory. The file is named from
 * the account open id, the record id and a .lc suffix. The same sport type and record id must be
 * used to save, check, query and delete, because getRecordFile derives the path from just those
 * two values. A negative type or an id of zero or below makes every entry point log and return
 * false or null.
 */
package com.vivo.framework.sport.helper;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.vivo.framework.bean.sport.LocationPointQueueBean;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 一次运动的位置点队列数据
 */
public class SportingLocationsRecordFileHelper {
    private static final String logTag = "vz-" + SportingLocationsRecordFileHelper.class.getSimpleName();
    /**
     * Keyed by sport type; a directory is stored only after it exists, so a failed creation is
     * tried again on the next call.
     */
    private static SparseArray<File> dirCache = new SparseArray<>();

    private static String getFileName(long id) {
        if (id <= 0) {
            return null;
        }

        // For example, open id X and record id 7 give X_id_7.lc, so the same id under another
        // account names another file.
        return ((IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation()).getOpenId()
                + "_id_" + id + ".lc";
    }

    private static File getTypeDir(int sportType) {
        File dir = null;
        if ((dir = dirCache.get(sportType)) != null) {
            return dir;
        }
        dir = new File(BusinessAppLifecycleMgr.getApplication().getFilesDir(),
                "sport/locations"
                        + "/type_" + sportType);
        // The mkdirs result is ignored because it is also false when the directory already exists;
        // exists() decides instead.
        dir.mkdirs();
        if (dir.exists()) {
            dirCache.put(sportType, dir);
        }
        return dir;
    }

    private static File getRecordFile(int sportType, long id) {
        // Each type from zero up has its own directory; negative types are rejected before any
        // file name is built.
        if (sportType < 0) {
            LogUtils.e(logTag, "getFile1 " + sportType + ", " + id);
            return null;
        }

        String fileName = getFileName(id);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(logTag, "getFile2 " + sportType + ", " + id);
            return null;
        }

        return new File(getTypeDir(sportType), fileName);
    }

    private static File getBeanFile(LocationPointQueueBean bean) {
        if (bean == null) {
            return null;
        }

        return getRecordFile(bean.getSportType(), bean.getSportRecordBeanId());
    }

    public static boolean saveToJsonFile(@Nullable LocationPointQueueBean bean) {
        File tmpFile = getBeanFile(bean);
        if (tmpFile == null) {
            LogUtils.e(logTag, "saveToJsonFile1 " + ", " + bean);
            return false;
        }

        // GsonTool decides the result; the target path is logged on success and on failure.
        boolean result = GsonTool.saveToFileBySafe(bean, tmpFile);
        LogUtils.d(logTag, "saveToJsonFile to " + result + ", " + tmpFile.getAbsolutePath());
        return result;
    }

    public static boolean deleteLocationsRecord(int sportType, int id) {
        // The int id widens to long, giving the same file name as a save with that record id.
        File tmpFile = getRecordFile(sportType, id);
        if (tmpFile == null) {
            LogUtils.w(logTag, "deleteSportHeartRateRecord1 error type " + sportType + ", " + id);
            return false;
        }

        // A false result covers both an absent file and a failed delete.
        boolean result = tmpFile.delete();
        LogUtils.d(logTag, "deleteSportHeartRateRecord2 delete " + result + ", " + tmpFile.getAbsolutePath());
        return result;
    }

    private static LocationPointQueueBean readFromJsonFile(File file)
            throws IOException, JsonIOException, JsonSyntaxException {
        // Missing files become an exception so queryLocationsRecord's single catch reports them as
        // null.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("file=" + file);
        }

        LogUtils.d(logTag, "queryLocationsRecord " + file.getAbsolutePath());
        return GsonTool.fromJson(file, LocationPointQueueBean.class);
    }

    public static boolean hasLocationsRecord(int sportType, int id) {
        File tmpFile = getRecordFile(sportType, id);
        if (tmpFile == null) {
            LogUtils.d(logTag, "querySportHeartRateRecord1 error type "
                    + sportType + ", " + id);
            return false;
        }

        // Presence only; a file that fails to parse still counts as present here.
        return tmpFile.exists();
    }

    /**
     * 查询一次运动的全部位置点信息
     * @param id  运动id
     */
    @Nullable
    public static LocationPointQueueBean queryLocationsRecord(int sportType, long id) {
        File tmpFile = getRecordFile(sportType, id);
        if (tmpFile == null) {
            LogUtils.d(logTag, "querySportHeartRateRecord1 error type "
                    + sportType + ", " + id);
            return null;
        }

        // Missing files, IO errors and bad JSON all yield null after a printed stack trace.
        try {
            return readFromJsonFile(tmpFile);
        } catch (IOException | JsonIOException | JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    interface IOnCallback<T> {
    }
}
