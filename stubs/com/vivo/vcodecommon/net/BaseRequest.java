// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls. execute() sends the request on the calling thread and hands the parsed result,
// or the failure, to the listener.
package com.vivo.vcodecommon.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class BaseRequest<T> {
    /** Failure codes given to NetListener.onFail. */
    public static final int CODE_NET_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;

    private static final int TIMEOUT_MS = 15000;

    protected ResponseParser mParser;
    private final UrlConfig urlConfig;
    private final NetListener<T> listener;

    public BaseRequest(UrlConfig urlConfig, NetListener<T> listener) {
        this.urlConfig = urlConfig;
        this.listener = listener;
    }

    public abstract Map<String, String> buildParam();

    @SuppressWarnings("unchecked")
    public void execute() {
        Map<String, String> params = buildParam();
        boolean post = urlConfig.getMethod() == UrlConfig.HttpMethod.POST;
        String url = post ? urlConfig.getUrl() : NetParams.combineUrl(urlConfig.getUrl(), params);
        HttpURLConnection conn = null;
        String body;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String form = NetParams.combineUrl("", params).substring(1);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(code, "http " + code);
                return;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                body = bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            fail(CODE_NET_ERROR, String.valueOf(e.getMessage()));
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        T result;
        try {
            result = (T) mParser.parse(body);
        } catch (RuntimeException e) {
            fail(CODE_PARSE_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    private void fail(int code, String message) {
        if (listener != null) {
            listener.onFail(code, message);
        }
    }
}
