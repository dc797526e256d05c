/*
 * Opens HTTP connections with preset timeouts, a fixed User-Agent and gzip accepted, and reads a
 * response body into one string. getURLConnection only configures the connection. getResponseData
 * then reads it, rejects declared bodies of 1 MiB or more, unzips gzip bodies and closes the
 * readers. Both methods return null on failure instead of throwing.
 */
package com.vivo.upgradelibrary.network;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DefaultUrlConnectionHelper {

    private static final String TAG = "DefaultUrlConnectionHelper";


    /**
     * 10000 ms, used for both connect and read timeouts and as the fallback for non-positive
     * values.
     */
    private static final int SOCKET_OPERATION_TIMEOUT = 10 * 1000;
    private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Windows; U; " +
            "Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";

    /**
     * 1 * 1024 * 1024 = 1048576 bytes.
     */
    private static final int MAX_RESPONSE_SIZE = 1 * 1024 * 1024;


    public static HttpURLConnection getURLConnection(String url) {
        return getURLConnection(url, SOCKET_OPERATION_TIMEOUT, SOCKET_OPERATION_TIMEOUT);
    }

    public static HttpURLConnection getURLConnection(String url,
                                                     int connTimeout, int readTimeout) {
        try {
            // Zero or negative timeouts fall back to 10 s; for example (0, 5000) becomes connect
            // 10000 and read 5000.
            connTimeout = (connTimeout <= 0) ? SOCKET_OPERATION_TIMEOUT : connTimeout;
            readTimeout = (readTimeout <= 0) ? SOCKET_OPERATION_TIMEOUT : readTimeout;
            // The cast expects an http or https URL; a malformed URL or another scheme throws, is
            // logged, and null is returned.
            HttpURLConnection uploadPortUrlConn = (HttpURLConnection) new URL(
                    url).openConnection();
            uploadPortUrlConn.setConnectTimeout(connTimeout);
            uploadPortUrlConn.setReadTimeout(readTimeout);
            uploadPortUrlConn.setRequestProperty("User-Agent",
                    DEFAULT_USER_AGENT);
            // Because gzip is requested explicitly, the body may arrive compressed, and
            // getResponseData handles that by checking Content-Encoding.
            uploadPortUrlConn.setRequestProperty("Accept-Encoding", "gzip");
            uploadPortUrlConn.setUseCaches(false);
            return uploadPortUrlConn;
        } catch (Exception e) {
            LogPrinter.print(TAG, "getURLConnection error.", e);
            return null;
        }
    }

    public static String getResponseData(HttpURLConnection urlConn) {
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader bufferedReader = null;
        try {
            int size = urlConn.getContentLength();
            LogPrinter.print(TAG, "getResponseData, size = ", size);
            // getContentLength returns -1 when the length is unknown, which passes this check; a
            // length of exactly 1048576 is already rejected.
            if (size >= MAX_RESPONSE_SIZE) {
                LogPrinter.print(TAG, "getResponseData, content length =", size,
                        ", beyond max size", MAX_RESPONSE_SIZE, ", illegal size, abort.");
                return null;
            }

            is = urlConn.getInputStream();
            String contentEncoding = urlConn.getContentEncoding();
            // Lower-cased first, so both GZIP and gzip select the unzipping stream.
            if (contentEncoding != null && contentEncoding.toLowerCase().equals("gzip")) {
                isReader = new InputStreamReader(new GZIPInputStream(is));
            } else {
                // No charset is given, so the reader decodes with the platform default charset.
                isReader = new InputStreamReader(is);
            }
            bufferedReader = new BufferedReader(isReader);
            StringBuilder responseData = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so a multi-line body is joined without separators.
            while ((line = bufferedReader.readLine()) != null) {
                responseData.append(line);
            }
            LogPrinter.print(TAG, "getResponseData, read size = ", responseData.length());
            return responseData.toString();
        } catch (Exception e) {
            // Any failure is logged and yields null, including HTTP error statuses that make
            // getInputStream throw.
            VLog.e(TAG, e.getMessage(), e);
            LogPrinter.print(TAG, "readResponseData error.", e);
        } finally {
            // Readers are closed outermost first; failures while closing are ignored, so they
            // cannot replace the returned value.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (isReader != null) {
                    isReader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return null;
    }
}
