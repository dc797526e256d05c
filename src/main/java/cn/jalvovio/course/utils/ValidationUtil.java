package cn.jalvovio.course.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Where a course's resources live and whether they can be played. Under the root folder
 * (getValidationRootPath) each pack is downloaded as "{id}.zip" and unpacked into the folder "{id}"
 * (the common pack has the fixed id "11118888aabb"). A finished unpack leaves the file ".valid" in
 * that folder holding the zip's SHA-256, so a half-done unpack is never taken for a usable one.
 * Status codes: 1 unpacked and usable, 0 zip downloaded but not unpacked, 2 unpacked but not
 * usable (unfinished, or another pack than the signature asked for) with no zip to unpack again,
 * -1 nothing there.
 */
public final class ValidationUtil {
    private static final String TAG = "ValidationUtil";
    private static final String ROOT_DIR = "miao/actioncourse/";
    private static final String COMMON_ID = "11118888aabb";
    private static final String MARKER = ".valid";

    private ValidationUtil() {
    }

    public static String getValidationRootPath(Context context) {
        return FileUtils.getCacheDirectory(context, ROOT_DIR);
    }

    public static String getValidationZipPath(Context context, String userId, String courseId) {
        return getValidationRootPath(context) + courseId + ".zip";
    }

    /**
     * True when the pack can be played now or after unpacking (status 1 or 0).
     */
    public static boolean resourceValidation(Context context, String userId, String courseId) {
        int status = resourceValidationStatus(context, userId, courseId);
        return status == 1 || status == 0;
    }

    public static int resourceValidationStatus(Context context, String userId, String courseId) {
        return resourceValidationStatus(context, userId, courseId, null);
    }

    /**
     * The status of the pack; with a signature, an unpacked pack is usable only when it was
     * unpacked from a zip with that SHA-256 (compared ignoring case).
     */
    public static int resourceValidationStatus(Context context, String userId, String courseId, String signature) {
        String root = getValidationRootPath(context);
        File dir = new File(root + courseId);
        String unpacked = readMarker(dir);
        if (unpacked != null && (signature == null || signature.isEmpty() || signature.equalsIgnoreCase(unpacked))) {
            return 1;
        }
        if (new File(root + courseId + ".zip").isFile()) {
            return 0;
        }
        return dir.isDirectory() ? 2 : -1;
    }

    public static int resourceCommonValidationStatus(Context context, String userId) {
        return resourceValidationStatus(context, userId, COMMON_ID);
    }

    /**
     * Unpacks the zip at zipPath into the folder under rootPath named like the zip without
     * ".zip", replacing what was there, and marks it usable when every entry is written. Entries
     * that would land outside that folder fail the unpack.
     */
    public static void decompressionCourseResources(String zipPath, String rootPath, String userId) throws IOException {
        File zip = new File(zipPath);
        String name = zip.getName();
        String id = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
        File dir = new File(rootPath, id);
        deleteTree(dir);
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String dirPath = dir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[64 * 1024];
        try (ZipInputStream input = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = input.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("entry outside the pack: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                try (OutputStream output = new FileOutputStream(out)) {
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                }
            }
        }
        try (OutputStream marker = new FileOutputStream(new File(dir, MARKER))) {
            marker.write(sha256(zip).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Unpacks the downloaded pack courseId and tells the listener how it went.
     */
    public static void decompressionCourseResources(Context context, String userId, String courseId,
                                                    OnUnzipFinishListener listener) {
        try {
            decompressionCourseResources(getValidationZipPath(context, userId, courseId),
                    getValidationRootPath(context), userId);
            if (listener != null) {
                listener.onFinish();
            }
        } catch (IOException e) {
            Log.e(TAG, "unzip " + courseId + " failed", e);
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    private static String readMarker(File dir) {
        File marker = new File(dir, MARKER);
        if (!marker.isFile()) {
            return null;
        }
        try (InputStream input = new FileInputStream(marker)) {
            byte[] bytes = new byte[(int) marker.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = input.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    private static String sha256(File file) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
