package com.velridor.self.plugin.downloader.utils;

import android.text.TextUtils;

import okhttp3.ResponseBody;
import retrofit2.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpUtils {
    private static final Pattern DISPOSITION_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?",
            Pattern.CASE_INSENSITIVE);

    private HttpUtils() {
    }

    /**
     * The name the server gives in Content-Disposition, otherwise the last path segment of the URL
     * without its query. For example "https://host/files/dial.zip?v=2" gives "dial.zip".
     */
    public static String fileName(String url, Response<ResponseBody> response) {
        String disposition = response.headers().get("Content-Disposition");
        if (!TextUtils.isEmpty(disposition)) {
            Matcher matcher = DISPOSITION_NAME.matcher(disposition);
            if (matcher.find()) {
                return matcher.group(1).trim();
            }
        }
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * True when the server answered a range request with part of the file (206, or a
     * Content-Range header).
     */
    public static boolean supportRange(Response<ResponseBody> response) {
        return response.code() == 206 || !TextUtils.isEmpty(response.headers().get("Content-Range"));
    }
}
