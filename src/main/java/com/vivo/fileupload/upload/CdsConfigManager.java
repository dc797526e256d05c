/*
 * Fetches a module list from a remote config service and decides from it whether this module's
 * queued files should be uploaded. requestConfig does its work on ThreadPools. With a non-empty
 * path it first hands the file to FileUploader to be packaged and stored, then sends the request.
 * With an empty path it sends only the request, and only on Wi-Fi. ConfigCallback turns the reply
 * body into text, loads its modules array into the shared modules set, and calls
 * FileUploader.startUpload when isInModules accepts FileUploadSdk.getModuleId().
 */
package com.vivo.fileupload.upload;

import android.text.TextUtils;

import com.vivo.fileupload.FileUploadSdk;
import com.vivo.fileupload.net.NetWorkConnect;
import com.vivo.fileupload.net.http.callback.ResponseCallback;
import com.vivo.fileupload.onFileUploadSuccessListener;
import com.vivo.fileupload.util.DataUtil;
import com.vivo.fileupload.util.LogUtil2;
import com.vivo.fileupload.util.NetUtil2;
import com.vivo.fileupload.util.PropUtils;
import com.vivo.fileupload.util.RemoteConfig;
import com.vivo.fileupload.util.StorageIdUtil;
import com.vivo.fileupload.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求 CDS 配置，并判断当前模块是否需要上传
 */
public final class CdsConfigManager {
    static final String TAG = LogUtil2.buildTag("CDSConfigureManager");

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class loading makes that
     * creation thread-safe.
     */
    static final class CdsConfigHolder {
        private static CdsConfigManager INSTANCE = new CdsConfigManager();
    }

    private CdsConfigManager() {}

    public static CdsConfigManager getInstance() {
        return CdsConfigHolder.INSTANCE;
    }

    /**
     * Server-supplied module ids, filled by ConfigCallback.onSuccess through loadFromJson and read
     * by isInModules; it lives on in the singleton across requests.
     */
    ModuleSet modules = new ModuleSet();

    /**
     * Returns at once because all work is queued on ThreadPools. The listener is handed to
     * FileUploader only in the non-empty path branch, so a call with an empty path keeps whatever
     * listener was set before.
     */
    public final void requestConfig(final String filePath, final String tag, final boolean hasReadme, final onFileUploadSuccessListener listener) {

        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(filePath)) {
                    FileUploader.getInstance().setUploadListener(listener);
                    // Packaging and storing run synchronously here, before the config request is
                    // sent, so the parts are already saved when a reply can call startUpload.
                    FileUploader.getInstance().upload(filePath, tag, hasReadme);

                    LogUtil2.info(TAG, "Start request configure list.");
                    Map<String, String> parameterMap = new HashMap();
                    parameterMap.put("emmcid", StorageIdUtil.getStorageId());
                    // v is 6 for overseas builds and 5 otherwise; FileUploader.uploadFile sends
                    // the same value with each part.
                    if (PropUtils.isOverseas) {
                        parameterMap.put("v", "6");
                    } else {
                        parameterMap.put("v", "5");
                    }

                    NetWorkConnect retrofitConnection = new NetWorkConnect(FileUploadSdk.getAppContext());


                    String url;
                    if (!PropUtils.isOverseas) {
                        // The domestic endpoint can be replaced through the fileupload.configUrl
                        // system property.
                        url = System.getProperty("fileupload.configUrl", "https://err-up.example/errorlog/awareV1");
                    } else {
                        RemoteConfig remoteConfig = RemoteConfig.getInstance();
                        // Overseas builds take the host from remote config key logsystem_cld_key,
                        // with a separate default host for RU, IN and every other region; the path
                        // is the same in all three cases.
                        switch (PropUtils.regionCode) {
                            case "RU":
                                url = "https://" + remoteConfig.getString("logsystem_cld_key", "ru-err-up.example") + "/errorlog/awareV1";
                                break;
                            case "IN":
                                url = "https://" + remoteConfig.getString("logsystem_cld_key", "err.up.example") + "/errorlog/awareV1";
                                break;
                            default:
                                url = "https://" + remoteConfig.getString("logsystem_cld_key", "asia-err-up.example") + "/errorlog/awareV1";
                                break;
                        }
                    }

                    // The reply, or a failure, is delivered to a new ConfigCallback.
                    retrofitConnection.connect(url, parameterMap, new ConfigCallback());

                } else {
                    // Without a file the request is made only on Wi-Fi; otherwise the task ends
                    // and this call starts no upload.
                    if (!(NetUtil2.isWifiConnected(FileUploadSdk.getInstance()))) {
                        return;
                    }


                    LogUtil2.info(TAG, "Start request configure list.");
                    // Same parameters and endpoint choice as the branch above.
                    Map<String, String> parameterMap = new HashMap();
                    parameterMap.put("emmcid", StorageIdUtil.getStorageId());
                    if (PropUtils.isOverseas) {
                        parameterMap.put("v", "6");
                    } else {
                        parameterMap.put("v", "5");
                    }

                    NetWorkConnect retrofitConnection = new NetWorkConnect(FileUploadSdk.getAppContext());

                    String url;
                    if (!PropUtils.isOverseas) {
                        url = System.getProperty("fileupload.configUrl", "https://err-up.example/errorlog/awareV1");
                    } else {
                        RemoteConfig remoteConfig = RemoteConfig.getInstance();
                        switch (PropUtils.regionCode) {
                            case "RU":
                                url = "https://" + remoteConfig.getString("logsystem_cld_key", "ru-err-up.example") + "/errorlog/awareV1";
                                break;
                            case "IN":
                                url = "https://" + remoteConfig.getString("logsystem_cld_key", "err.up.example") + "/errorlog/awareV1";
                                break;
                            default:
                                url = "https://" + remoteConfig.getString("logsystem_cld_key", "asia-err-up.example") + "/errorlog/awareV1";
                                break;
                        }
                    }

                    retrofitConnection.connect(url, parameterMap, new ConfigCallback());
                }
            }
        });

    }

    /**
     * Handles the config reply: convertResponse reads the body as a String, and onSuccess parses
     * it and may start the upload loop.
     */
    final class ConfigCallback extends ResponseCallback {
        @Override
        public final void onSuccess(Object object) {
            String responseStr = (String) object;
            LogUtil2.info(TAG, "Response CDS configuration:" + responseStr);
            // A null or empty body leaves modules as it was and starts nothing.
            if (responseStr == null || StringUtil.isEmpty(responseStr)) {
                return;
            }

            try {
                JSONObject json = new JSONObject(responseStr);
                JSONArray jsonArr = json.optJSONArray("modules");

                // Only a non-empty modules array updates the set and can start uploading; a reply
                // without one starts nothing.
                if (!DataUtil.isJsonArrayEmpty(jsonArr)) {
                    modules.loadFromJson(jsonArr);

                    // Checked after loading, so ids from this reply already count.
                    boolean inModules = CdsConfigManager.this.isInModules(FileUploadSdk.getModuleId());
                    LogUtil2.info(TAG, "isInModules:" + inModules);
                    if (inModules) {
                        // 只有这些模块才需要上传
                        FileUploader.getInstance().startUpload();
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is logged and dropped, with no retry of the request.
                LogUtil2.error(TAG, e.toString());
                // ignore, json format error in response and exit directly
            }
        }

        @Override
        public final void onFailure(int code, Exception e) {
            // Only logs; stored parts are not touched here.
            LogUtil2.error(TAG, "Response CDS configuration code: " + code + " , error: " + e);
        }

        @Override
        public final Object convertResponse(Response response) {
            try {
                // Reads the whole body as text; an IOException from string() is rethrown unchecked
                // through sneakyThrow.
                return response.body().string();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // 不声明受检异常，原样抛出
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast lets a checked exception escape without a throws clause; the
            // RuntimeException return type exists only so callers can write throw.
            throw (T) thrown;
        }
    }

    /**
     * True when moduleId is one of six built-in ids or appears in the server list. For example,
     * 300 passes for any reply that reaches this check, while 400 passes only if the server listed
     * it.
     */
    final boolean isInModules(int moduleId) {
        // Rebuilt on every call; the built-in ids cannot be changed by the server.
        Set uploadModule = new HashSet<Integer>();
        uploadModule.add(100);
        uploadModule.add(200);
        uploadModule.add(300);
        uploadModule.add(500);
        uploadModule.add(600);
        uploadModule.add(1600);

        boolean result = uploadModule.contains(moduleId) || modules.contains(moduleId);

        return result;
    }

}
