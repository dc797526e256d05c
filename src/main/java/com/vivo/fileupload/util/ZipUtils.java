/*
 * Builds a zip archive from a source file and the readme.info in the target folder, deleting each
 * input once it has been packed. createZip creates the folder if needed and writes both entries
 * through addFileToZip. It returns the archive only if it is non-empty; any failure deletes the
 * partial archive and returns null.
 */
package com.vivo.fileupload.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    private static final String TAG = LogUtil2.buildTag("ZipTool");

    /**
     * 压缩文件
     *
     * @param sourceFilePath  源文件地址
     * @param zipPath         压缩文件地址
     * @param zipName         压缩文件名称
     */
    public static File createZip(String sourceFilePath, String zipPath, String zipName) {
        File zipFile = new File(zipPath);
        boolean exist = zipFile.isDirectory();
        // Goes on when the folder already exists or mkdirs succeeds, and returns null only when it
        // neither exists nor can be created.
        if ((exist)
                || (!zipFile.mkdirs())) {
            if (!exist) {
                LogUtil2.error(TAG, "zip create dir failed:" + zipPath);
                return null;
            }
        }

        String zipAbsName;
        if (zipPath.endsWith("/")) {
            zipAbsName = zipPath + zipName;
        } else {
            zipAbsName = zipPath + "/" + zipName;
        }

        ZipOutputStream out = null;

        try {
            out = new ZipOutputStream(new FileOutputStream(zipAbsName));
            addFileToZip(out, sourceFilePath, "");
            // An input that is not a regular file is skipped, so a folder with no readme.info
            // still gives an archive holding only the source.
            addFileToZip(out, zipPath + "/readme.info", "");

            LogUtil2.error(TAG, "zipAbsName " + zipAbsName);

        } catch (Exception e) {
            LogUtil2.error(TAG, "Zip file failed.", e);
            FileUtil2.deleteFile(zipAbsName);
            return null;
        } finally {
            FileUtil2.closeQuietly(out);
        }

        File file = new File(zipAbsName);

        // An archive with no bytes is deleted and treated as a failure.
        if (file.length() <= 0) {
            LogUtil2.error(TAG, "zipFile.length() <= 0");
            file.delete();
            return null;
        }

        return file;
    }

    /**
     * 添加文件到zip中，完成后删除源文件
     *
     * @param out           输出zip文件
     * @param filePathName  文件路径名
     * @param zipEntryName  注意一般文件名称的时候是填写 ""
     */
    private static void addFileToZip(ZipOutputStream out, String filePathName, String zipEntryName) throws IOException {

        File file = new File(filePathName);
        // Not a regular file: nothing is written and nothing is deleted.
        if (!file.isFile()) {
            return;
        }
        byte[] buf = new byte[1024];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            out.putNextEntry(new ZipEntry(zipEntryName + file.getName()));
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
                out.flush();
            }
            LogUtil2.error(TAG, "Compression success!");
        } catch (Exception e) {
            LogUtil2.error(TAG, "Compression failure!");
            throw e;
        } finally {
            FileUtil2.closeQuietly(in);
            // The input is deleted in finally, even after a failed copy; the entry name is the
            // prefix plus the bare file name, and callers here always pass an empty prefix.
            file.delete();
            out.closeEntry();
        }

    }
}
