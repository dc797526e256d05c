/*
 * Picks the base server URL for the app. getEnv reuses the URL cached under "whichEnv" when one
 * exists. Otherwise it reads the "host_env" entry from a properties file served by a content
 * provider and maps it to one of three hosts. The chosen URL is written back to that cache and to
 * the multi-process debug base URL, so later calls skip the provider read.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.health.utils.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AutoVerifyUtils {
    public static String getEnvFromExternal(Context context){
        InputStream inputStream = null;
        String url = null;
        try
        {
            Uri uri = Uri.parse("content://com.vivo.health.appconfig.fileprovider/properties/properties");
            inputStream = context.getContentResolver().openInputStream(uri);
            Properties pro = new Properties(); //实例化该属性关输入流的对象
            pro.load(inputStream);  //载入属性文件

            String  property = pro.getProperty("host_env");  //读取属性

            LogUtils.d("2","property:" + property);

            // host_env "1" selects the pre host and "2" selects the test host. Any other value,
            // including a missing entry (null), selects the default host.
            if ("1".equalsIgnoreCase(property)) {
                url = "https://health-pre.example/";
            } else if ("2".equals(property)) {
                url = "https://health-center-test.example/";
            } else {
                url = "https://health.example/";
            }

        }
        catch (IOException e)
        {
            // 读取失败时返回 null
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {}
            }
        }
        LogUtils.d("2","getEnvFromExternal url:" + SecureUtils.desensitization(url));
        return url;
    }



    public static  String getEnv(Context context) {

        String url = SPUtil.get("whichEnv","");

        if (TextUtils.isEmpty(url)) {
            url = getEnvFromExternal(context);
            // Covers both a null from getEnvFromExternal and a value that doesn't start with
            // "http", falling back to the default host.
            if (TextUtils.isEmpty(url) || !(url.startsWith("https") || url.startsWith("http"))) {
                url = "https://health.example/";
            }
        }

        // Runs on every call, even when the cached value was used, so the multi-process store and
        // the cache are rewritten each time.
        CommonMultiProcessKeyValueUtil.putDebugBaseUrl(url);
        SPUtil.put("whichEnv",url);
        LogUtils.d("2","getEnv url:" + SecureUtils.desensitization(url));
        return url;
    }

}
