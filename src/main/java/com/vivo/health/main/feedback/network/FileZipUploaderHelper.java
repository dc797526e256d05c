/*
 * Bundles a list of files into one zip and hands it to FileUploader along with the archive's MD5.
 * submit does all the work on a pool task. It wipes and recreates the health_zip staging folder
 * under external storage, copies each existing file into it by base name, and has compress zip
 * that folder into a millisecond-named archive under health_log. It then enqueues the archive's
 * path. The staging folder is shared static state, so its contents at compress time are exactly
 * what gets packed. Failures are printed and swallowed, and an empty path from compress stops the
 * upload.
 */
package com.vivo.health.main.feedback.network;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.fileupload.upload.FileUploader;
import com.vivo.framework.utils.FileUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ThreadPoolExecutors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipUploaderHelper {

    /**
     * Destination folder for finished archives, created on demand by compress.
     */
    private static String WORK_DIR =
        Environment.getExternalStorageDirectory().getPath() + File.separator + "health_log"
                + File.separator;

    /**
     * Staging folder whose whole contents are zipped; initZipDir empties it before each batch so
     * older files stay out.
     */
    private static String ZIP_DIR =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "health_zip"
                    + File.separator;


    private static final String TAG = "FileHelper";
    private static void initWorkDir() {
        File file = new File(WORK_DIR);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
        }
    }

    private static void initZipDir() {
        File file = new File(ZIP_DIR);
        if (file.exists()) {
            deleteFile(file);
        }
        boolean mkdirs = file.mkdirs();
    }

    /**
     * Recurses depth-first so children are removed before their folder. A folder with no listable
     * children returns early and is not itself deleted.
     */
    private static  void deleteFile(File file) {
        if (file == null) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else if (file.exists()) {
            boolean delete = file.delete();
        }
    }

    private static void copyFile(String fromFilePath) {

        if (TextUtils.isEmpty(fromFilePath)){
            return;
        }
        File file = new File(fromFilePath);
        if (!file.exists()){
            return;
        }
        // Files are staged by base name only. Two sources named app.log in different folders
        // collide, and the later copy replaces the earlier one.
        File toFile = new File(ZIP_DIR + file.getName());
        if (toFile.exists()) {
            boolean delete = toFile.delete();
        }
        try {
            boolean newFile = toFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try (
                FileChannel in = new FileInputStream(fromFilePath).getChannel();
                FileChannel out = new FileOutputStream(toFile).getChannel()) {
            // transferTo copies from offset 0 for the full source size. A zero result, as with an
            // empty source, is only logged.
            if (in.transferTo(0, in.size(), out) == 0) {
                LogUtils.d(TAG, "transferTo 失败");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void submit(List<String> fileList) {
        if (fileList == null || fileList.size() == 0){
            return;
        }
        // The work runs off the caller's thread, so submit returns at once and reports no result
        // or error back.
        ThreadPoolExecutors.getInstance().submit(() -> {
            //删除 辅助压缩的文件
            initZipDir();

            //拷贝要上传的文件
            for (String path : fileList) {
                copyFile(path);
            }

            //压缩文件
            String zipPath = compress();
            if (TextUtils.isEmpty(zipPath)) {
                return;
            }
            FileUploader.getInstance().enqueueFile(zipPath, FileUtils.getFileMD5(new File(zipPath)));
        }, 1);
    }

    private static String compress() {
        initWorkDir();
        // Naming by System.currentTimeMillis gives names like 123.zip. A second call in the same
        // millisecond would reuse that name and overwrite the file.
        String name = System.currentTimeMillis() + ".zip";
        File zipFile = new File(WORK_DIR + name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(zipFile);
            CheckedOutputStream cos = new CheckedOutputStream(out, new CRC32());
            ZipOutputStream zos = new ZipOutputStream(cos);
            // The archive name doubles as the root folder inside the zip, so a staged a.log is
            // stored as 123.zip/a.log. If nothing was staged, the archive has no entries but its
            // path is still returned and uploaded.
            zip(zos, name, new File(ZIP_DIR));
            // writes the central directory so the archive is readable
            zos.finish();
            zos.flush();
            return zipFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException; the empty string tells submit to skip the upload.
        return "";
    }

    /**
     * Writes a file under the entry name baseDir. For a folder it adds a baseDir/ entry and
     * recurses into each child with the child's name appended. A folder with no listable children
     * adds no entry at all.
     */
    private static void zip(ZipOutputStream zos, String baseDir, File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length <= 0) {
                return;
            }
            String fileName = baseDir + File.separator;
            ZipEntry dirZipEntry = new ZipEntry(fileName);
            try {
                zos.putNextEntry(dirZipEntry);
                // An IOException here abandons the remaining children of this folder. Failures
                // inside a child's own file branch are caught there, and the loop goes on.
                for (File f : listFiles) {
                    zip(zos, fileName + f.getName(), f);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            ZipEntry zipEntry = new ZipEntry(baseDir);
            FileInputStream fis = null;
            try {
                // putNextEntry closes the previous entry, so no explicit closeEntry is needed;
                // finish closes the last one.
                zos.putNextEntry(zipEntry);
                fis = new FileInputStream(file);
                // Copies in 1 KB chunks. read returns -1 only at end of file, so a short read just
                // writes fewer bytes.
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                zos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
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
        }
    }
}
