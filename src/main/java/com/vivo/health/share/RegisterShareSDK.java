/*
 * Base for per-platform share registrations that are bound to a Context and given a ShareInfo
 * subtype. Subclasses implement share and release. The static helpers load share images from a
 * local file or over HTTP, and manage a default share image cached as a PNG under the app cache
 * directory. Loading and saving return null or false on failure instead of throwing.
 */
package com.vivo.health.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.share.ShareInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class RegisterShareSDK<T extends ShareInfo> {
    private Context context;

    public RegisterShareSDK(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Hands the share to the platform; failures go to the share callback. */
    public abstract void share(T info);

    /** Drops what the platform registration holds. */
    public abstract void release();

    /**
     * Returns null when no file exists at the path or decoding fails; BitmapFactory also yields
     * null for a file that is not an image. The stream is closed in finally on every path.
     */
    public static Bitmap getLocalBitmap(String sicon) {
        if (!new File(sicon).exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(sicon);
            return BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Fetches and decodes the image over a blocking HttpURLConnection, so it must run off the main
     * thread. A malformed URL returns null at once; an IOException is printed and null is
     * returned.
     */
    public static Bitmap getRemoteBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Default is a no-op hook for subclasses that need the incoming intent.
     */
    public void handleIntent(Intent intent) {

    }


    /**
     * Any exception from the existence check, such as one thrown while resolving the cache dir, is
     * reported as "not present".
     */
    public static boolean isLocalDefaultImageExist() {
        String localDefaultImagePath = getLocalDefaultImagePath();
        try {
            if (!new File(localDefaultImagePath).exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * With a cache dir of <cache>, this yields <cache>/share/default.png.
     */
    public static String getLocalDefaultImagePath() {
        String localDefaultImagePath = getDefaultImageDir() + "default.png";
        return localDefaultImagePath;
    }

    public static String getDefaultImageDir() {
        String dir = BaseApplication.getInstance().getCacheDir().getPath() + File.separator + "share" + File.separator;

        return dir;
    }

    /**
     * Decodes the resource, writes it to the default image path as PNG and returns whether
     * compress succeeded. It returns false if decoding fails and false on a file error.
     */
    public static boolean saveLocalDefaultImage(int resId) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resId);
        } catch (Exception e) {
            LogUtils.w("RegisterShareSDK", "decode Bitmap failed");
        }

        if (bitmap == null) {
            return false;
        }

        String path = getLocalDefaultImagePath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File imageFile = new File(path);
        // The share directory is created only when it is missing; FileOutputStream then creates
        // the file itself if needed.
        if (!imageFile.getParentFile().exists()) {
            try {
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so Android ignores the quality argument of 10 here.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled only after a successful write; it must not be used
            // afterwards.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            LogUtils.e("RegisterShareSDK", e.getMessage());
        } catch (IOException e) {
            LogUtils.e("RegisterShareSDK", e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
