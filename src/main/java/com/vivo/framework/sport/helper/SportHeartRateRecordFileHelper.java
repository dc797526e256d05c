/*
 * Keeps one heart-rate record per phone sport record as a JSON file under the app files directory,
 * in sport/heart_rate/from_local/type_<sportType>. The file name is built from the signed-in
 * account's open id and the record id. Every public method finds its file through getRecordFile,
 * so a negative sport type or an id of zero or below makes it log and return false or null without
 * touching disk. A record can only be queried or deleted with the same sport type and record id it
 * was saved with.
 */
package com.vivo.framework.sport.helper;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.vivo.framework.bean.sport.SportHeartRateRecordBean;
import com.vivo.framework.sportdevice.SportDeviceManager;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.IAccountService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SportHeartRateRecordFileHelper {
    private static final String logTag = "vz-" + SportHeartRateRecordFileHelper.class.getSimpleName();
    /**
     * Keyed by sport type; a directory is cached only once it exists, so a failed mkdirs is tried
     * again on the next call.
     */
    private static SparseArray<File> dirCache = new SparseArray<>();

    private static String getFileName(long id) {
        if (id <= 0) {
            return null;
        }

        // The name depends on the current account: open id X and id 42 give X_id_42.hr, so after
        // an account change the same id maps to a different file.
        return ((IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation()).getOpenId()
                + "_id_" + id + ".hr";
    }

    private static File getTypeDir(int sportType) {
        File dir = null;
        if ((dir = dirCache.get(sportType)) != null) {
            return dir;
        }
        dir = new File(SportDeviceManager.getApplicationContext().getFilesDir(),
                "sport/heart_rate/from_local"
                        + "/type_" + sportType);
        // mkdirs also returns false when the directory is already there, so its result is ignored
        // and exists() decides whether to cache.
        dir.mkdirs();
        if (dir.exists()) {
            dirCache.put(sportType, dir);
        }
        return dir;
    }

    private static File getRecordFile(int sportType, long id) {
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

    private static File getBeanFile(SportHeartRateRecordBean bean) {
        if (bean == null) {
            return null;
        }

        return getRecordFile(bean.getSportType(), bean.getSportRecordBeanId());
    }

    public static boolean saveToJsonFile(SportHeartRateRecordBean bean) {
        // Null when the bean is null or its type or record id is rejected; otherwise the result is
        // whatever GsonTool reports for the write.
        File tmpFile = getBeanFile(bean);
        if (tmpFile == null) {
            LogUtils.e(logTag, "saveToJsonFile1 " + tmpFile + ", " + bean + ", " + bean);
            return false;
        }

        boolean result = GsonTool.saveToFileBySafe(bean, tmpFile);
        LogUtils.d(logTag, "saveToJsonFile to " + result + ", " + tmpFile.getAbsolutePath());
        return result;
    }

    public static boolean deleteSportHeartRateRecord(int sportType, int id) {
        // The int id is widened to long, so it reaches the same file that a save with an equal
        // long id wrote.
        File tmpFile = getRecordFile(sportType, id);
        if (tmpFile == null) {
            LogUtils.w(logTag, "deleteSportHeartRateRecord1 error type " + sportType + ", " + id);
            return false;
        }

        // delete returns false both for an absent file and for a failed delete, and callers cannot
        // tell the two apart.
        boolean result = tmpFile.delete();
        LogUtils.d(logTag, "deleteSportHeartRateRecord2 delete " + result + ", " + tmpFile.getAbsolutePath());
        return result;
    }

    private static SportHeartRateRecordBean readFromJsonFile(File file)
            throws IOException, JsonIOException, JsonSyntaxException {
        // A missing file is turned into an exception here, so the caller's single catch maps it to
        // null like any other read failure.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("file=" + file);
        }

        return GsonTool.fromJson(file, SportHeartRateRecordBean.class);
    }

    public static boolean hasSportHeartRateRecord(int sportType, int id) {
        File tmpFile = getRecordFile(sportType, id);
        if (tmpFile == null) {
            LogUtils.d(logTag, "querySportHeartRateRecord1 error type "
                    + sportType + ", " + id);
            return false;
        }

        // Only checks that the file is present; its content is not parsed.
        return tmpFile.exists();
    }

    @Nullable
    public static SportHeartRateRecordBean querySportHeartRateRecord(int sportType, long id) {
        File tmpFile = getRecordFile(sportType, id);
        if (tmpFile == null) {
            LogUtils.d(logTag, "querySportHeartRateRecord1 error type "
                    + sportType + ", " + id);
            return null;
        }

        // A missing file, an IO error and malformed JSON all end as null after the stack trace is
        // printed.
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
