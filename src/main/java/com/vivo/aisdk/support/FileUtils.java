package com.vivo.aisdk.support;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.URLUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** Reading images by path, content URI or URL, and where a path must go through MediaStore. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The file's suffix with its dot (".jpg"), or "" when it has none. */
    public static String getFileSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * From Android 10 on a path in shared storage, outside the app's own folders, can only be read
     * or written through MediaStore.
     */
    public static boolean isNeedMediaStore(Context context, String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || path == null || context == null) {
            return false;
        }
        String own = context.getFilesDir().getParent();
        File external = context.getExternalFilesDir(null);
        String ownExternal = external == null ? null : external.getParentFile().getPath();
        return !(path.startsWith(own) || (ownExternal != null && path.startsWith(ownExternal)));
    }

    /** The MediaStore content URI of the image stored at path, or null when it is not there. */
    public static String getImageContentUri(Context context, String path) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(images, cursor.getLong(0)).toString();
            }
        }
        return null;
    }

    /** Decodes the image at a content, file or http(s) URI; null when it cannot be read. */
    public static Bitmap getBitmapFromUrl(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        try {
            if ("http".equals(scheme) || "https".equals(scheme)) {
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    return BitmapFactory.decodeStream(in, null, options);
                }
            }
            if (context == null) {
                return null;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            LogUtils.e("getBitmapFromUrl " + uri + " failed: " + e);
            return null;
        }
    }

    /** Decodes from a URL, from MediaStore when the path needs it, or from the file itself. */
    public static Bitmap getBitmapFromPathOrUrl(Context context, String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        if (URLUtil.isValidUrl(path)) {
            return getBitmapFromUrl(context, Uri.parse(path), options);
        }
        if (isNeedMediaStore(context, path)) {
            String uri = getImageContentUri(context, path);
            return uri == null ? null : getBitmapFromUrl(context, Uri.parse(uri), options);
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
