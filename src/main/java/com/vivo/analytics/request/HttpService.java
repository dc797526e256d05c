/*
 * Performs one HTTP exchange per postData call and reports the outcome to a subclass through
 * onError or onSuccess. postData first refuses when no network is available, or when the
 * Wi-Fi-only setting is 1 and the network type is not 1. It then takes the data entry out of the
 * parameter map. A non-empty payload is turned into bytes, optionally gzipped and encrypted
 * according to the flag bits, and POSTed as the body with the other parameters in the query
 * string. Without a payload, requestQuery sends the parameters alone. Each path that returns
 * normally ends in exactly one callback.
 */
package com.vivo.analytics.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.DataEncoder;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.NetworkUtils;
import com.vivo.security.VivoSecurityCipher;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class HttpService implements HttpApi {
    private final Context context;
    private final ConfigManager config;
    /**
     * Used only when flag bit 2 asks for encryption.
     */
    private VivoSecurityCipher cipher;

    /**
     * Package-private, so only subclasses in this package such as HttpRequest can create one; each
     * instance looks up the config and builds its own cipher.
     */
    HttpService(Context context) {
        this.context = context;
        this.config = ConfigManager.getInstance(this.context);
        this.cipher = new VivoSecurityCipher(this.context);
    }

    /**
     * Reads to end of stream in 8 KB chunks held in memory and decodes the whole body as UTF-8. An
     * empty body yields an empty string, which postData treats as an error.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len = 0;
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.flush();
        byte[] data = bout.toByteArray();
        return new String(data, "utf-8");
    }

    public final void postData(String url, HashMap<String, String> params, int flag) {
        byte[] valueBytes = null;
        String result = "";

        // Offline fails with code 0, the same code later used for an empty response, and nothing
        // is sent.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            onError(new RequestError(0));
            EventLogger.logError("HttpService", "request url : " + url + " error reason by net is unavailable");
            return;
        }

        if (this.config.getWifiOnly() == 1 && NetworkUtils.getNetworkType(this.context) != 1) {
            onError(new RequestError(0));
            EventLogger.logError("HttpService", "wifi limit and current nettype is not wifi !!!!!!!!");
            return;
        }

        if (params == null) {
            params = new HashMap<String, String>();
        }

        // Removing data keeps the payload out of the query string; this also changes the map the
        // caller submitted.
        String value = params.remove("data");

        if (!TextUtils.isEmpty(value)) {
            long originSize;
            long compressSize;
            try {
                byte[] bytes = value.getBytes("UTF-8");
                originSize = bytes == null ? 0 : bytes.length;

                EventLogger.logInfo("HttpService", "origin size: " + (value == null ? "0" : value.length()) + " ;byte size = " + originSize + "; data ; " + value);
                long compressStartTime = System.currentTimeMillis();
                byte[] compressedBytes = bytes;
                // Flag bits combine: 1 gzips, 2 encrypts, 3 compresses first and then encrypts the
                // compressed bytes, and 0 posts the raw UTF-8 bytes.
                if ((flag & 1) != 0) { //需要进行压缩
                    if (bytes != null && bytes.length != 0) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        GZIPOutputStream gos = new GZIPOutputStream(bos);
                        gos.write(bytes);//压缩完成
                        // Closing writes the gzip trailer, so bos is read only after this; reading
                        // earlier would give an incomplete archive.
                        gos.close();
                        compressedBytes = bos.toByteArray();
                    } else {
                        compressedBytes = null;
                    }
                }
                compressSize = compressedBytes == null ? 0 : compressedBytes.length;
                EventLogger.logInfo("HttpService", "compress size = " + compressSize + " ;cost = " + (System.currentTimeMillis() - compressStartTime));
                long encryptStartTimne = System.currentTimeMillis();
                byte[] cipherBytes = compressedBytes;
                if ((flag & 2) != 0) { //需要加密
                    cipherBytes = cipher.encryptBinary(compressedBytes);
                }
                EventLogger.logInfo("HttpService", "encrypt byte size = " + (cipherBytes == null ? "0" : cipherBytes.length) + " ;cost = " + (System.currentTimeMillis() - encryptStartTimne));
                valueBytes = cipherBytes;
            } catch (Exception e) {
                e.printStackTrace();
                EventLogger.logError("HttpService", "handle data error");
                onError(new RequestError(-1));
                return;
            }

            // A null body after these steps also fails with code -1 rather than posting nothing.
            if (valueBytes == null) {
                EventLogger.logError("HttpService", "valueBytes is null");
                onError(new RequestError(-1));
                return;
            }

            int configLen = this.config.getUrlLengthLimit();
            EventLogger.logInfo("HttpService", "configLen: " + configLen + "  srcLength: "
                    + (TextUtils.isEmpty(value) ? 0 : value.length()) + " ; resLength:" + (valueBytes == null ? 0 : valueBytes.length));

            //利用Uri.Builder方便的拼接Url
            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String paramValue = entry.getValue();
                // Entries with a null or empty key or value are dropped from the query rather than
                // sent blank.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(paramValue)) {
                    builder.appendQueryParameter(key, paramValue);
                }
            }
            // Test mode adds three diagnostic parameters: a fixed test version and the byte sizes
            // before and after compression.
            if (ConfigManager.testMode) {
                builder.appendQueryParameter("testVersion", "1030");
                builder.appendQueryParameter("srclen", String.valueOf(originSize));
                builder.appendQueryParameter("comlen", String.valueOf(compressSize));
            }
            // len is the byte count of the body actually posted, after compression and encryption.
            // Because it is always appended, the query here is never empty.
            builder.appendQueryParameter("len", String.valueOf(valueBytes.length));

            String query = builder.build().getEncodedQuery();
            // Joins with & when the URL already has a query, so a URL ending in ?a=1 gets &len=48;
            // otherwise it joins with ?.
            if (url.contains("?")) {
                url = url + "&" + query;
            } else {
                url = url + "?" + query;
            }

            HttpURLConnection conn = null;
            OutputStream param = null;
            BufferedOutputStream writer = null;
            InputStream inputStream = null;
            try {
                URL aUrl = new URL(url);

                conn = (HttpURLConnection) aUrl.openConnection();
                // Waits up to 20 s to connect and 10 s for each read.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                conn.setRequestMethod("POST");

                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Cache-Control", "no-cache");
                // The body is the raw byte array, not form fields, so it is labelled as an octet
                // stream.
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                param = conn.getOutputStream();

                writer = new BufferedOutputStream(param);
                writer.write(valueBytes);
                writer.flush();

                // Reading the response completes the exchange; an error status of 400 or above
                // makes getInputStream throw, which lands in the catch below.
                inputStream = conn.getInputStream();
                result = readStream(inputStream);
                EventLogger.logInfo("HttpService", "result : " + result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each resource is closed on its own and close failures are ignored, so one
                // failing close cannot keep the connection from being disconnected.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
                if (param != null) {
                    try {
                        param.close();
                    } catch (IOException e) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } else {
            // 没有 data 时按参数拼接请求
            result = requestQuery(url, params);
        }
        // Both branches meet here. An empty or null result, including a failed requestQuery,
        // reports code 0; anything else goes to onSuccess unparsed.
        if (TextUtils.isEmpty(result)) {
            onError(new RequestError(0));
        } else {
            onSuccess(new HttpResponse(result));
        }
    }

    /**
     * Sends the parameters with no payload body and returns the response text, or null when
     * building or sending the request fails.
     */
    private String requestQuery(String url, HashMap<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if ("data".equals(key)) {
                EventLogger.logInfo("HttpService", "orignal data:  lenght: " + value.length() + " value： " + value);
                String encodedData = DataEncoder.encode(value);
                String utfData;
                try {
                    utfData = URLEncoder.encode(encodedData, "UTF-8");
                    EventLogger.logInfo("HttpService", "utf encode data:  lenght: " + utfData.length());
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                builder.appendQueryParameter(key, utfData);
                continue;
            }
            builder.appendQueryParameter(key, value);
        }

        // The choice depends only on length. With a limit of 2000, a 1500-character query is sent
        // in the URL with GET, and a 2500-character one is POSTed as the body instead.
        int requestType = 0; //1 urlconfigLen 2 post
        int configLen = this.config.getUrlLengthLimit();
        String query = builder.build().getEncodedQuery();
        // getEncodedQuery returns null when no parameter was appended. The empty string keeps the
        // length check working, and with a non-negative limit it yields a GET to the URL followed
        // by a bare ?.
        if (query == null) {
            query = "";
        }
        EventLogger.logInfo("HttpService",
                "configLen: " + configLen + "  queryLength: " + (TextUtils.isEmpty(query) ? 0 : query.length()) + " query: " + query
        );
        if (query.length() <= configLen) {
            requestType = 1;
        } else {
            requestType = 2;
        }
        if (requestType == 1) {
            if (!url.contains("?")) {
                url = url + "?" + query;
            } else {
                url = url + "&" + query;
            }
        }
        EventLogger.logInfo("HttpService", "url: " + url);
        EventLogger.logInfo("HttpService", "queryString: " + query);
        EventLogger.logInfo("HttpService", "requestType: " + requestType);
        HttpURLConnection conn = null;
        OutputStream param = null;
        BufferedOutputStream writer = null;
        InputStream inputStream = null;
        String result = null;
        try {
            URL aUrl = new URL(url);

            conn = (HttpURLConnection) aUrl.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(10000);
            switch (requestType) {
                case 2:
                    conn.setDoOutput(true);
                    // The encoded query is plain ASCII, so this byte count matches the ISO-8859-1
                    // bytes written below, as fixed-length streaming requires.
                    conn.setFixedLengthStreamingMode(query.getBytes().length);
                    conn.setRequestMethod("POST");
                    param = conn.getOutputStream();
                    writer = new BufferedOutputStream(param);
                    writer.write(query.getBytes("ISO-8859-1"));
                    writer.flush();
                    break;
                default:
                    conn.setRequestMethod("GET");
            }

            inputStream = conn.getInputStream();
            result = readStream(inputStream);
            EventLogger.logInfo("HttpService", "response: " + result);
            inputStream.close();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (param != null) {
                try {
                    param.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Called when the request cannot be prepared or sent, or when it returns nothing; in the
     * executor flow this runs on a pool worker thread.
     */
    protected abstract void onError(RequestError requestError);

    /**
     * Receives the raw response text wrapped in an HttpResponse, and only when that text is
     * non-empty.
     */
    protected abstract void onSuccess(HttpResponse httpResponse);
}
