/*
 * Writes raw image bytes to a new timestamped .yuv file in a fixed folder, naming the file from
 * the current time and the given type. An existing file is never overwritten, and I/O errors are
 * logged rather than thrown.
 */
package com.vivo.pay.base.util;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.security.scan.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {

    /**
     * 将图片数据存入应用缓存目录
     * @param type
     * @param imageData
     */
    public static void saveFile(String type, byte[] imageData) {
        // Files go in a fixed subfolder of the app's own cache, which no other app can read and the
        // system may clear.
        String rootPath = VivoNfcPayApplication.getInstance().getVivoPayApplication().getCacheDir().getAbsolutePath();
        rootPath = rootPath + "/sensetime/liveness/";
        Logger.d("ImageUtil", "saveFile.");
        // The name is the time to the millisecond, a hyphen, the type and ".yuv". Two saves of the
        // same type within one millisecond therefore share a name, and the second is skipped.
        final String bitmapPath = rootPath + formatTimestamp(System.currentTimeMillis()) + "-" + type + ".yuv";
        Logger.d("ImageUtil", "saveImage bitmapPath = " + bitmapPath);
        File f = new File(bitmapPath);
        File dir = f.getParentFile();
        // The folder is created before the null-data check, so a call with null data still leaves
        // the folder in place.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (imageData == null) {
            Logger.d("ImageUtil", "saveImage shareMemory data null ");
            return;
        }
        // If the file already exists, it is left as it is and the new data is dropped.
        if (!f.exists()) {
            FileOutputStream filecon = null;
            try {
                // If createNewFile or opening the stream fails, the IOException is logged in the
                // catch and nothing is written.
                f.createNewFile();
                filecon = new FileOutputStream(f);
                Logger.d("ImageUtil", "compress image");
                filecon.write(imageData);
                Logger.d("ImageUtil", "saveImage end!");
            } catch (IOException e) {
                Logger.d("ImageUtil", "saveImage IOException happened ");
                Logger.e("ImageUtil", "Exception:" + e.getMessage());
            } finally {
                if (filecon != null) {
                    try {
                        filecon.close();
                    } catch (IOException e) {
                        LogUtils.d("ImageUtil", "filecon.close IOException happened ");
                    }
                }
            }
        } else {
            Logger.d("ImageUtil", "saveImage pictureFile is exists ");
        }
    }

    /**
     * A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
     * between threads.
     */
    private static String formatTimestamp(long timestamp) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss.SSS");
        return sdf.format(new Date(timestamp));
    }
}
