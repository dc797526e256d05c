/*
 * Reads text and bitmaps from any source a PathWrap can name: a file path, an asset path or a raw
 * resource. For the latter two, path.context is cast to an Android Context. The text readers log
 * and return an empty string on failure rather than throw, while open leaves the IOException to
 * the caller. All text goes through readAll and is decoded as UTF-8.
 */
package com.vivo.fastrenderengine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads text and bitmaps from files, assets and raw resources. */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    public static String readTextFileFromRawResource(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return readAll(in);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "readTextFileFromRawResource " + resId + " failed", e);
            return "";
        }
    }

    public static String readStrFromAssets(PathWrap path) {
        Context context = (Context) path.context;
        try (InputStream in = context.getAssets().open(path.path)) {
            return readAll(in);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "readStrFromAssets " + path + " failed", e);
            return "";
        }
    }

    /** Reads the text wherever the path points. */
    public static String read(PathWrap path) {
        // TYPE_FILE and any unknown type are treated as a file path.
        switch (path.type) {
            case PathWrap.TYPE_ASSETS:
                return readStrFromAssets(path);
            case PathWrap.TYPE_RAW:
                return readTextFileFromRawResource((Context) path.context, path.resId);
            default:
                try (InputStream in = new FileInputStream(path.path)) {
                    return readAll(in);
                } catch (IOException e) {
                    LogUtils.e(TAG, "read " + path + " failed", e);
                    return "";
                }
        }
    }

    public static InputStream open(PathWrap path) throws IOException {
        switch (path.type) {
            case PathWrap.TYPE_ASSETS:
                return ((Context) path.context).getAssets().open(path.path);
            case PathWrap.TYPE_RAW:
                return ((Context) path.context).getResources().openRawResource(path.resId);
            default:
                return new FileInputStream(path.path);
        }
    }

    /**
     * Decodes the bitmap and moves it to graphics memory when the device allows; otherwise the
     * decoded bitmap is returned. Null when it cannot be read.
     */
    public static Bitmap loadHardwareBitmap(PathWrap path) {
        Bitmap bitmap;
        // Raw resources are decoded through Resources; the other sources go through open.
        if (path.type == PathWrap.TYPE_RAW) {
            bitmap = BitmapFactory.decodeResource(((Context) path.context).getResources(), path.resId);
        } else {
            try (InputStream in = open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                LogUtils.e(TAG, "loadHardwareBitmap " + path + " failed", e);
                return null;
            }
        }
        // BitmapFactory returns null for data it cannot decode.
        if (bitmap == null) {
            return null;
        }
        // HARDWARE bitmaps are immutable and their pixels cannot be read directly. If the copy
        // returns null, the software bitmap is returned instead.
        Bitmap hardware = bitmap.copy(Bitmap.Config.HARDWARE, false);
        return hardware != null ? hardware : bitmap;
    }

    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Copies in 8 KB chunks and decodes once at the end, so a multi-byte UTF-8 character split
        // across chunks stays intact.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
