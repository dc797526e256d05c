/*
 * Keeps an in-memory set of goods ids that have an "<id>.jpg" image in the app files directory, so
 * lookups do not touch the disk. init creates the directory and scans it. getImageFile runs init
 * on first use and returns a File only for ids in the set. Both methods are synchronized on the
 * single instance, so the set is never read mid-scan. Images written later are not seen until init
 * runs again.
 */
package com.vivo.skin.utils;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.health.utils.log.LogUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 化妆品图片的本地目录：图片以化妆品 id 命名（&lt;id&gt;.jpg）
 */
public final class CosmeticsImageUtils {
    private static final String TAG = "CosmeticsImageUtils";
    private static final String DIR_NAME = "skin/cosmetics";

    private static volatile CosmeticsImageUtils instance;

    private final Set<Long> imageIds = new HashSet<>();
    private File dir;

    private CosmeticsImageUtils() {
    }

    public static CosmeticsImageUtils getInstance() {
        // Double-checked locking: the volatile field lets calls skip the lock once the instance
        // exists.
        if (instance == null) {
            synchronized (CosmeticsImageUtils.class) {
                if (instance == null) {
                    instance = new CosmeticsImageUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 建立图片目录并登记已有的图片
     */
    public synchronized void init() {
        dir = new File(BaseApplication.getInstance().getFilesDir(), DIR_NAME);
        // If the directory cannot be created, the failure is logged and the scan is skipped.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.e(TAG, "init: cannot create " + dir);
            return;
        }
        imageIds.clear();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".jpg")) {
                try {
                    // Strips the four-character ".jpg" suffix, e.g. "123.jpg" registers 123; a
                    // name like "cover.jpg" fails to parse and is skipped.
                    imageIds.add(Long.parseLong(name.substring(0, name.length() - 4)));
                } catch (NumberFormatException e) {
                    LogUtils.d(TAG, "init: skip " + name);
                }
            }
        }
        LogUtils.d(TAG, "init: " + imageIds.size() + " images");
    }

    /**
     * 该化妆品的图片文件，没有图片时为 null
     */
    public synchronized File getImageFile(long goodsId) {
        // The first lookup triggers the scan, since dir stays null until init runs.
        if (dir == null) {
            init();
        }
        return imageIds.contains(goodsId) ? new File(dir, goodsId + ".jpg") : null;
    }
}
