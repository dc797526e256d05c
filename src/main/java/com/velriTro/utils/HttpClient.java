/*
 * Sends a signed JSON POST and wraps the outcome in a ResponseBean. useHttpUrlConnectionPost gets
 * a preconfigured connection from getHttpURLConnection and turns the parameter map into JSON. It
 * hashes nonce, timestamp, body and a meta-data value with SM3.hashHex, sends the same JSON as the
 * body, and reads the reply through readStream. Failures are not thrown; they end up as flag
 * "fail" with a message.
 */
package com.velriTro.utils;

import android.content.Context;

import com.velriTro.bean.ResponseBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class HttpClient {

    /**
     * 创建并配置POST连接
     */
    public static HttpURLConnection getHttpURLConnection(String url) {
        URL serverURL = null;
        HttpURLConnection connection = null;
        try {
            // 初始化URL
            serverURL = new URL(url);
            // 初始化HTTP请求参数
            connection = (HttpURLConnection) serverURL.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the URL is malformed or opening the connection fails.
        return connection;
    }

    /**
     * 设置POST请求参数
     */
    public static void postParams(OutputStream out, HttpURLConnection connection, HashMap<String, String> params) {
        // Writes params as one JSON object. Then, in finally, it disconnects the connection and
        // closes out, even when writing failed, so no reply can be read from this connection
        // afterwards.
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            out.write(jsonObject.toString().getBytes());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //断开连接
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 读取返回内容
     */
    public static String readStream(InputStream in) {
        // Appends "\n" after every line, so "a\r\nb" becomes "a\nb\n" and an empty stream gives
        // "". Decoding uses the platform default charset, and closing the reader also closes in.
        BufferedReader reader = null;
        StringBuilder response = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return response.toString();
    }

    public static ResponseBean useHttpUrlConnectionPost(String address, HashMap<String, String> params, String imei, Context ctx) {

        ResponseBean bean = new ResponseBean();
        HttpURLConnection connection = null;
        OutputStreamWriter out = null;
        InputStream in = null;
        // On failure this is null, so the first setRequestProperty throws inside the try and the
        // generic catch reports it.
        connection = getHttpURLConnection(address);
        String responseResult = "";
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A UUID without dashes gives a 32-hex-character nonce, new for each call.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String mySecret = DeviceUtils.getMetaData(ctx, "12306MyConstant");
        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
            // The hashed text is nonce + timestamp + body JSON + meta-data value. jsonObject is
            // not changed before the write below, so the body sent equals the body hashed.
            String token = nonce + timestamp + jsonObject.toString() + mySecret;
            String xAuthToken = SM3.hashHex(token);
            xAuthToken = xAuthToken != null ? xAuthToken.toLowerCase() : xAuthToken;
            connection.setRequestProperty("deviceId", imei);
            connection.setRequestProperty("timestamp", timestamp);
            connection.setRequestProperty("nonce", nonce);
            connection.setRequestProperty("X-Auth-Token", xAuthToken);


            //开始连接
            connection.connect();

            //获得连接的输出流
            out = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);

            out.write(jsonObject.toString());
            out.flush();

            //获得返回的状态码
            int statusCode = connection.getResponseCode();
            String errorMessage = connection.getResponseMessage();

            //获得返回的内容
            in = connection.getInputStream();
            responseResult = readStream(in);
            // Only status 200 counts as success; any other status records the code and data like
            // "(500):Internal Server Error".
            if (statusCode == HttpURLConnection.HTTP_OK) {
                bean.flag = "success";
                bean.data = responseResult;
            } else {
                bean.flag = "fail";
                bean.code = statusCode;
                bean.data = "(" + statusCode + "):" + errorMessage;
            }

        } catch (UnknownHostException e) {
            // The toString here keeps the exception class name, while the generic catch stores
            // only getMessage, which may be null.
            bean.flag = "fail";
            bean.data = e.toString();
        } catch (Exception e) {
            bean.flag = "fail";
            bean.data = e.getMessage();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                // A close failure replaces any earlier result, success included, with flag "fail".
                bean.flag = "fail";
                bean.data = e.getMessage();
                return bean;
            }
        }
        return bean;

    }

}
