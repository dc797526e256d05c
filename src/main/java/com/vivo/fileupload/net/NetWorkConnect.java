/*
 * Builds and sends HTTP requests for the upload code. connect stores the request, adds device,
 * build, region, locale and time fields to the caller's parameter map, then dispatches by
 * connectType to doPost or doGet. doPost picks a body format from marker keys in the map, and both
 * senders add the same headers and hand the callback to the request.
 */
package com.vivo.fileupload.net;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.vivo.fileupload.net.http.HttpRequests;
import com.vivo.fileupload.net.http.builder.GetBuilder;
import com.vivo.fileupload.net.http.builder.PostBytesBuilder;
import com.vivo.fileupload.net.http.builder.PostFormBuilder;
import com.vivo.fileupload.net.http.builder.RequestBuilder;
import com.vivo.fileupload.net.http.callback.ResponseCallback;
import com.vivo.fileupload.util.FileUtil2;
import com.vivo.fileupload.util.LogUtil2;
import com.vivo.fileupload.util.NetUtil2;
import com.vivo.fileupload.util.PropUtils;
import com.vivo.fileupload.util.SystemSettingUtil;
import com.vivo.ic.SystemUtils;

import java.io.File;
import java.util.Map;

public final class NetWorkConnect {
    private static final String TAG = LogUtil2.buildTag("NetWorkConnectImpl");
    private Context context;
    private String url;
    private Map<String, String> params;
    private Object postBody;
    private String userAgent;
    /**
     * Only 1 (GET) and 2 (POST) are dispatched; any other value logs an error and connect returns
     * false.
     */
    private int connectType = -1;
    private ResponseCallback callback;
    private int state;

    private NetWorkConnect(Context context, byte unused) {
        this.context = context;
        this.userAgent = "IQooAppstore";
    }

    public NetWorkConnect(Context context) {
        this(context, (byte)0);
    }


    /**
     * Returns the value from the request's execute, or false when sending throws.
     */
    public final boolean connect(String url, Map<String, String> params, ResponseCallback callback) {
        this.url = url;
        this.params = params;
        // Because connect sets this to 2, the enrichment block below always runs and the switch
        // always picks doPost.
        this.connectType = 2;
        this.postBody = null;
        this.callback = callback;
        this.state = 1;
        boolean ret = false;
        if(this.connectType != 5) {
            Map<String, String> params1 = this.params;
            String url1 = this.url;
            // The caller's map is changed in place, so fields added here remain in it after the
            // call.
            if(params1 != null) {
                // API level 28 and below sends the IMEI; newer levels send the VAID under the same
                // key.
                if(Build.VERSION.SDK_INT <= 28) {
                    params1.put("imei", SystemSettingUtil.getImei(this.context));
                }else {
                    Log.d(TAG,"using vaid as device identifier");
                    params1.put("imei", SystemSettingUtil.getVaid(this.context));

                }

                params1.put("customize", PropUtils.regionCode);
                // Values the caller already set for sysver and cs are kept; the other fields
                // overwrite any existing entry.
                if(!params1.containsKey("sysver")) {
                    params1.put("sysver", PropUtils.getBbkVersion());
                }

                params1.put("ver", "VivoSpace/1.0 (Android)");
                params1.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
                params1.put("market", SystemUtils.getProductName());
                params1.put("model", PropUtils.deviceModel);
                params1.put("product", PropUtils.getModel());
                if(!params1.containsKey("cs")) {
                    params1.put("cs", "0");
                }

                // Collect-control requests also carry SIM and network state from the system settings.
                if((url1.contains("http://comm.appquery.example/upapk/apk/query") || url1.contains("http://sysupgrade.appquery.example/checkapp/query") || PropUtils.isOverseas) && url1.contains("/clientRequest/detectCollectControlMsg")) {
                    ContentResolver resolver = context.getContentResolver();
                    long time = Settings.System.getLong(resolver, "st1", 0L);
                    // Turns the stored elapsed-time stamp into an age, and 0 means unset and is
                    // sent as 0; for example, a stamp of 20000 when elapsedRealtime is 50000 sends
                    // 30000.
                    params1.put("st1", String.valueOf(time != 0L ? SystemClock.elapsedRealtime() - time : time));
                    params1.put("sn1", Settings.System.getString(resolver, "sn1"));
                    long time2 = Settings.System.getLong(resolver, "st2", 0L);
                    params1.put("st2", String.valueOf(time2 != 0L ? SystemClock.elapsedRealtime() - time2 : time2));
                    params1.put("sn2", Settings.System.getString(resolver, "sn2"));
                    params1.put("sf", String.valueOf(Settings.System.getInt(resolver, "sf", 0)));
                    params1.put("srm1", String.valueOf(Settings.System.getInt(resolver, "net_state_class_1", 0)));
                    params1.put("srm2", String.valueOf(Settings.System.getInt(resolver, "net_state_class_2", 0)));
                    // String.valueOf turns a missing setting into the text "null" instead of a
                    // null value.
                    params1.put("sm1", String.valueOf(Settings.System.getString(resolver, "sim_type_1")));
                    params1.put("sm2", String.valueOf(Settings.System.getString(resolver, "sim_type_2")));
                    params1.put("nt", NetUtil2.getNetworkName(this.context));
                }

                params1.put("language", this.context.getResources().getConfiguration().locale.toString());
            }
        }

        switch(this.connectType) {
            case 1:
                ret = this.doGet();
                break;
            case 2:
                ret = this.doPost();
                break;
            default:
                LogUtil2.error(TAG, "Connect, unsupport connect type: " + this.connectType);
                break;
        }

        return ret;
    }
    /**
     * A post_by_read entry is sent as a gzip-compressed byte body, an elog entry makes a multipart
     * form, and otherwise all parameters go as a plain form.
     */
    private boolean doPost() {
        LogUtil2.info(TAG, "doPost the url = " + this.url+", params:" + this.params);
        RequestBuilder builder;
        if(this.params != null) {
            // post_by_read is checked first, so a map that also has elog still posts bytes.
            if(this.params.containsKey("post_by_read")) {
                String content = this.params.get("post_by_read");
                byte[] body = new byte[0];
                try {
                    body = content.getBytes("UTF-8");
                    body = FileUtil2.gzipCompress(body);
                } catch (Exception e) {
                    // A failure to encode or compress is reported to the callback as error code
                    // 201.
                    this.callback.onError(201, new Exception("exception: " + e.toString()));
                }

                PostBytesBuilder bytesBuilder = HttpRequests.postBytes();
                bytesBuilder.content = body;
                // The encrypt header is added only for this byte body.
                builder = bytesBuilder.url(this.url).addHeader("encrypt", "1");
            } else if(this.params.containsKey("elog")) {
                builder = HttpRequests.postForm().url(this.url);

                for (Map.Entry<String, String> entry : this.params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // The elog value is a file path; the file is attached as a part named elog
                    // under its own file name, and every other entry becomes a form field.
                    if(entry.getKey().equals("elog")) {
                        File file = new File(value);
                        PostFormBuilder formBuilder = (PostFormBuilder) builder;
                        String fileName = file.getName();
                        formBuilder.files.add(new PostFormBuilder.FileInput(key, fileName, file));
                    } else {
                        ((PostFormBuilder) builder).addParam(key, value);
                    }
                }
            } else {
                builder = ((PostFormBuilder) HttpRequests.postForm().url(this.url)).params(this.params);
            }
        } else {
            // With no parameters, an empty form is posted.
            builder = HttpRequests.postForm().url(this.url);
        }

        // Every branch shares these headers, so they are set once after the builder is chosen.
        builder.addHeader("User-Agent", this.userAgent);
        builder.addHeader("Cache-Control", "no-cache");

        boolean result;
        try {
            result = builder.build().execute(this.callback);
        } catch (Exception e) {
            LogUtil2.error(TAG, "do http post execute() failed!", e);
            result = false;
        }

        return result;
    }

    private boolean doGet() {
        // Parameters go into the GET request and postBody is attached as the request tag.
        RequestBuilder builder = ((GetBuilder) HttpRequests.get().url(this.url)).params(this.params).tag(this.postBody);
        builder.addHeader("User-Agent", this.userAgent);
        builder.addHeader("Cache-Control", "no-cache");
        boolean result;

        try {
            result = builder.build().execute(this.callback);
        } catch (Exception e) {
            LogUtil2.error(TAG, "do http get execute() failed!", e);
            result = false;
        }

        return result;
    }
}
