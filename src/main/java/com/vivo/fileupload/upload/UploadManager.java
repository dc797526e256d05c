/*
 * Prepares files for upload in two ways: it clears earlier upload files from a directory, and it
 * cuts a large file into numbered parts of at most 1 MiB, each written next to the source. Both
 * methods are static. The reader task calls clearOldFiles before zipping, and calls splitFile only
 * when the zipped file is larger than 1048576 bytes, holding the class lock for both.
 */
package com.vivo.fileupload.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.vivo.fileupload.util.FileUtil2;
import com.vivo.fileupload.util.LogUtil2;

public class UploadManager {
    private final static String logTag = LogUtil2.buildTag("UploadManager");


    /**
     * 清理原有的 过时文件
     */
    public static void clearOldFiles(String zipPath) {
        // Nothing is deleted while the uploader reports stored uploads.
        if (!FileUploader.getInstance().hasStoredUploads()) {
            File file = new File(zipPath);
            File dir = new File(file.getParent());
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // Only non-empty files whose names pass the upload prefix check are removed;
                    // empty files and other names stay.
                    if (f.length() > 0 && FileUtil2.hasFileUploadPrefix(f.getName())) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * 文件过大 进行分包 分包大小为 1M
     */
    static List<UploadPart> splitFile(File file, String name, boolean split) {
        // A path that is not a regular file returns null, whereas a failed split returns an empty
        // list.
        if (!file.isFile()) {
            return null;
        }
        long maxSize = 1048576;// 1M
        long fileSize = file.length();
        long modol = fileSize % maxSize;
        // The count rounds up: a 2,500,000-byte file is 2 full megabytes plus 402,848 bytes, so it
        // gives 3 parts.
        long fileCount = modol == 0 ? fileSize / maxSize : fileSize / maxSize + 1;// 文件分割的份数
        byte[] buffer = new byte[1024];
        List<UploadPart> partList = new ArrayList<UploadPart>((int) fileCount);
        // Every part of one file shares this id.
        String uuid = UUID.randomUUID().toString().replace("-", "");

        FileInputStream in = null;
        FileOutputStream out = null;
        boolean failed = false;
        try {
            in = new FileInputStream(file);

            long endPointer = 0;// 记录小文件大小末尾位置,也就是长度
            long startPointer = 0;
            for (int i = 0; i < fileCount; ++i) {
                UploadPart uploadPart = new UploadPart();
                uploadPart.uuid = uuid;
                uploadPart.total = (int) fileCount;

                // The last part always gets index 999 and a _999 suffix, so a 3-part file yields
                // the suffixes _00, _01 and _999.
                if (i == fileCount - 1) {// 最后一个文件
                    uploadPart.index = 999;
                    uploadPart.setFile(new File(file.getAbsolutePath() + "_" + 999));
                    uploadPart.setTag(name);
                } else {
                    uploadPart.index = i;
                    // Indices below 10 are zero-padded to two digits, as in _05, while _12 has no
                    // padding.
                    if (i < 10) {
                        uploadPart.setFile(new File(file.getAbsolutePath() + "_0" + i));
                    } else {
                        uploadPart.setFile(new File(file.getAbsolutePath() + "_" + i));
                    }

                }
                uploadPart.split = split;
                partList.add(uploadPart);

                try {
                    out = new FileOutputStream(uploadPart.getFile());
                    // Each part ends one megabyte after the previous end, capped at the file
                    // length, so the last part holds the remainder.
                    endPointer = endPointer + maxSize;
                    if (endPointer > file.length()) {
                        endPointer = file.length();
                    }
                    while (startPointer < endPointer) {
                        // Whole 1024-byte blocks are copied while at least that much remains, and
                        // the tail under 1024 bytes is copied one byte at a time.
                        if (endPointer - startPointer >= 1024) {
                            startPointer += in.read(buffer);
                            out.write(buffer);
                            out.flush();
                        } else {
                            // 记录到最后
                            while (startPointer < endPointer) {
                                out.write(in.read());
                                out.flush();
                                startPointer++;
                            }
                        }
                    }
                    out.flush();
                } catch (Exception e) {
                    // The failing part's file is removed before the error is passed up to the
                    // outer handler.
                    uploadPart.getFile().delete();
                    // 切割失败则停止分包
                    throw e;
                } finally {
                    FileUtil2.closeQuietly(out);
                }
            }
            return partList;
        } catch (Exception e) {
            LogUtil2.debug(logTag, "splitFile:" + e);
            failed = true;
            // Every part file created so far is deleted, including the one that failed.
            for (UploadPart part : partList) {
                part.getFile().delete();
            }
            partList.clear();
        } finally {
            FileUtil2.closeQuietly(in);
            // The source file is deleted only when splitting succeeded.
            if (!failed) {
                file.delete();
            }
        }

        // Reached only after a failure. Returns an empty list; the part files created so far
        // have been removed.
        return partList;
    }
}
