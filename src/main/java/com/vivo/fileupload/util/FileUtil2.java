/*
 * GZIP-compresses byte arrays in memory, deletes paths recursively, checks existence and the
 * "FileUpload_" name prefix, and writes strings to files as UTF-8. Compression pipes the input
 * through gzipStream into a byte buffer and lets IO failures escape unchecked via rethrow. Writing
 * creates the target directory if needed and overwrites the file. Its failures are logged and
 * reported as false.
 */
package com.vivo.fileupload.util;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public final class FileUtil2 {
    private static final String TAG = LogUtil2.buildTag("FileTool");

    /**
     * GZIP压缩字节数组
     */
    public static byte[] gzipCompress(byte[] data) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            gzipStream(bais, baos);
            // Read only after gzipStream has closed the GZIP stream, because closing writes the
            // trailer the output needs.
            byte[] output = baos.toByteArray();
            baos.flush();
            baos.close();
            bais.close();
            return output;
        } catch (Throwable th) {
            // rethrow itself throws, so this throw is never reached; it only satisfies the
            // compiler.
            throw rethrow(th);
        }
    }

    private static void gzipStream(InputStream is, OutputStream os) {
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(os);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
                gzipOutputStream.write(buffer, 0, length);
            }
            gzipOutputStream.flush();
            // close finishes the compressed data and also closes os.
            gzipOutputStream.close();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * 删除文件或文件夹
     */
    public static void deleteFile(String deletePath) {
        if (TextUtils.isEmpty(deletePath)) {
            return;
        }
        deleteRecursively(new File(deletePath));
    }

    /**
     * Deletes children before their directory. A path that is neither file nor directory, such as
     * a missing one, is left alone, and failed deletes are ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null on an IO error; null and an empty listing both just delete the
            // directory.
            if (DataUtil.isArrayEmpty(files)) {
                file.delete();
                return;
            }
            for (File child : files) {
                deleteRecursively(child);
            }
            file.delete();
        }
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean hasFileUploadPrefix(String fileName) {
        return fileName != null && fileName.startsWith("FileUpload_");
    }

    /**
     * 将字符串写入到文件
     */
    public static boolean writeStringToFile(String filePath, String fileName, String content) {
        try {
            // Null content throws NullPointerException here, which this catch does not handle.
            byte[] bytes = content.getBytes("UTF-8");
            return writeBytesToFile(filePath, fileName, bytes);
        } catch (UnsupportedEncodingException e) {
            LogUtil2.error(TAG, "Write strings to disk failed.", e);
            return false;
        }
    }

    private static boolean writeBytesToFile(String filePath, String fileName, byte[] bytes) {
        boolean success = false;
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File path = new File(filePath);
        // If the path exists as a regular file, mkdirs fails and nothing is written.
        if (!path.isDirectory() && !path.mkdirs()) {
            return false;
        }
        File target = new File(filePath, fileName);
        BufferedOutputStream bos = null;
        try {
            // append=false truncates any existing file first.
            bos = new BufferedOutputStream(new FileOutputStream(target, false));
            bos.write(bytes);
            bos.flush();
            success = true;
        } catch (IOException e) {
            LogUtil2.error(TAG, "Write bytes to disk failed.", e);
        } finally {
            closeQuietly(bos);
        }
        return success;
    }

    /**
     * 安全关闭IO流
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不声明受检异常地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With no throws clause at the call sites, T is inferred as RuntimeException. The cast is
        // erased at runtime, so the original throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
