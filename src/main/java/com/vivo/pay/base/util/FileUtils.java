/*
 * Downloads a URL's body as text into a file, either synchronously or through OkHttp's async
 * queue, and reads, writes and deletes local text files. Both downloads end in
 * writeFileFromString. That method goes through toFile, prepareFile and ensureDirectory so the
 * target and its parent folders exist before it overwrites the file. Results come back as
 * booleans, null, or a single OnDownloadListener.onFinish call per download. Most failures are
 * logged and turned into false or null rather than thrown.
 */
package com.vivo.pay.base.util;

import com.vivo.pay.base.common.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtils {
    /**
     * 同步下载文件
     * @param filePath 文件保存路径
     */
    public static void syncDownload(String url, String filePath, OnDownloadListener listener) {
        boolean success = false;
        // Builds a new client on every call with a 3-second read timeout; connect and write
        // timeouts keep OkHttp's defaults.
        OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(3, TimeUnit.SECONDS).build();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).get().build();
        Call call = mClient.newCall(request);
        Response response;

        try {
            // Blocks the calling thread, so this must not run on the Android main thread, where
            // network calls throw NetworkOnMainThreadException.
            response = call.execute();
            // Reads the whole body into memory as text, then overwrites filePath with it. A
            // missing body, a network error or a write failure all end with success set to false.
            String code = response.body().string();
            success = FileUtils.writeFileFromString(filePath, code);
        } catch (Exception e) {
            Logger.e("FileUtils", "Exception:" + e.getMessage());
            success = false;
        }

        // The listener runs on the calling thread after the write attempt, whatever the outcome.
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    /**
     * 异步下载文件
     * @param filePath 文件保存路径
     */
    public static void asyncDownload(String url, String filePath, OnDownloadListener listener) {
        OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(3, TimeUnit.SECONDS).build();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).get().build();
        Call call = mClient.newCall(request);

        // Returns immediately. The callbacks below run on an OkHttp worker thread, so the listener
        // must not touch UI directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("FileUtils", "Exception:" + e.getMessage());
                if (listener != null) {
                    listener.onFinish(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any failure while reading the body or writing the file leaves success false, so
                // the listener is still called exactly once.
                boolean success = false;
                try {
                    String code = response.body().string();
                    success = FileUtils.writeFileFromString(filePath, code);
                } catch (Exception e) {
                    Logger.e("FileUtils", "Exception:" + e.getMessage());
                }

                if (listener != null) {
                    listener.onFinish(success);
                }
            }
        });
    }

    /**
     * Write file from string.
     * @param filePath The path of file.
     * @param content  The string of content.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean writeFileFromString(String filePath, String content) {
        // Always overwrites. A null, empty or whitespace-only path becomes a null File and returns
        // false.
        return writeFileFromString(toFile(filePath), content, false);
    }

    /**
     * Write file from string.
     * @param file    The file.
     * @param content The string of content.
     * @param append  True to append, false otherwise.
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean writeFileFromString(final File file, final String content, final boolean append) {
        if (file == null || content == null) {
            return false;
        }
        // An existing directory at the path, or a parent folder that cannot be created, stops the
        // write before any stream opens.
        if (!prepareFile(file)) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            // With append set to false the file is truncated first. The finally block closes the
            // writer, which also flushes the buffered text.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e) {
            Logger.e("FileUtils", "Exception:" + e.getMessage());
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    Logger.e("FileUtils", "Exception:" + e.getMessage());
                }
            }
        }
    }

    private static File toFile(final String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    private static boolean isBlank(final String str){
        if(str == null) {
            return true;
        }else {
            int strLen = str.length();
            for(int i=0;i<strLen;i++){
                if(!Character.isWhitespace(str.charAt(i))){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Prepare the file.
     * <p>If the file exists, then return true if it is a file.</p>
     * <p>If the file doesn't exist, then create it.</p>
     * @param file The file.
     * @return {@code true}: success<br>{@code false}: fail
     */
    private static boolean prepareFile(final File file) {
        if (file == null) {
            return false;
        }
        // An existing path counts only if it is a regular file, and nothing is created or changed
        // for it.
        if (file.exists()) {
            return file.isFile();
        }
        // A bare relative name such as "a.txt" has no parent File. If that file does not yet
        // exist, ensureDirectory gets null and the file is never created.
        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared between the exists check and this
            // call.
            return file.createNewFile();
        } catch (IOException e) {
            Logger.e("FileUtils", "Exception:" + e.getMessage());
            return false;
        }
    }

    private static boolean ensureDirectory(final File dir) {
        // An existing parent that is not a directory fails; otherwise mkdirs creates every missing
        // folder up the chain.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 读取文件内容
     * @param path
     * @return
     */
    public static String readFileToString(String path) {
        BufferedReader bufferedReader = null;
        InputStream instream = null;
        try {
            File file = new File(path);
            // A missing file returns null, just as any read error does below.
            if(!file.exists()){
                return null;
            }
            instream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(instream, StandardCharsets.UTF_8));
            StringBuilder stringBuilder = new StringBuilder();
            String content = "";
            // Each line, including the last, is followed by "\n", and "\r\n" endings become "\n".
            // A file holding "a\nb" gives "a\nb\n", and an empty file gives "".
            while ((content = bufferedReader.readLine()) != null) {
                stringBuilder.append(content);
                stringBuilder.append("\n");
            }
            String configString = stringBuilder.toString();
            // The streams are closed here and again in finally. Closing an already closed stream
            // does nothing, and any error from the second close is ignored.
            instream.close();
            bufferedReader.close();
            return configString;
        } catch (Exception e1) {
            return null;
        }finally{
            try {
                if(instream != null){
                    instream.close();
                }
                if(bufferedReader != null){
                    bufferedReader.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 文件删除
     * @param path
     */
    public static boolean delete(String path){
        File file = new File(path);
        // A path that does not exist counts as already deleted and returns true.
        if(!file.exists()){
            return true;
        }
        // File.delete returns false for a directory that still has entries, or whenever the file
        // cannot be removed.
        return file.delete();
    }

    /**
     * Callback for both download methods; it receives true only when the body was fully written to
     * the file.
     */
    public interface OnDownloadListener {
        /**
         * 下载并写入文件结束后回调
         */
        void onFinish(boolean success);
    }

}
