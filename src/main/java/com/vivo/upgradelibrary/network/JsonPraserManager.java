/*
 * Turns the body of an update-query response into a result object. The four-argument parseData can
 * decrypt the text with SecurityCipher first, then hands it to the two-argument parseData, which
 * picks an app-update or a system-update parser by request type. The app-update parser fills an
 * AppUpdateInfo. It maps the server return code to internal status values and, when a patch
 * descriptor is present, splits that descriptor into numeric patch properties. JSON errors inside
 * the parsers are only logged and leave a partly filled object. Empty input, an unhandled request
 * type or a decryption failure yields null instead.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.systemdialog.SystemUpdateInfo;
import com.vivo.upgradelibrary.utils.JsonParserUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPraserManager {
    private static final String TAG = "JsonPraserManager";
    private static final int TOP_RETURN_CODE_SUCCESS = 0; //0 return means request succ

    /**
     * 解析非加密数据
     *
     * @param requestType 请求类型
     * @param rawData     原始数据
     * @return Object 结果对象
     */
    public static Object parseData(CollectNetRequestParamsManager.RequestType requestType, String rawData) {
        LogPrinter.print(TAG, "parseData RequestType>>", requestType);
        // An empty or null body returns null before the switch, so neither parser ever sees empty
        // text.
        if (TextUtils.isEmpty(rawData)) {
            return null;
        }
        // Request types other than the two handled here fall through to null.
        switch (requestType) {
            case QueryAppUpdateServer:
                return parseQueryUpgradeData(rawData);
            case QuerySystemUpdateServer:
                return parseQuerySystemUpgradeData(rawData);
        }
        return null;
    }

    /**
     * 解析加密数据
     *
     * @param requestType   请求类型
     * @param rawData       加密数据
     * @param shouldEncrypt 是否加密
     * @return Object 结果
     */
    public static Object parseData(Context context, CollectNetRequestParamsManager.RequestType requestType, String rawData, boolean shouldEncrypt) {
        LogPrinter.print(TAG, "parseData RequestType>>", requestType, ", shouldEncrypt = ", shouldEncrypt);
        // Unencrypted responses skip the cipher entirely.
        if (!shouldEncrypt) {
            return parseData(requestType, rawData);
        }
        try {
            // Catching Throwable covers errors from building the cipher as well as from decoding.
            // Either way the method returns null, which QueryNetThread treats as a failed parse.
            SecurityCipher securityCipher = new SecurityCipher(context.getApplicationContext());
            String dataResult = securityCipher.decodeString(rawData);
            // Decrypted text goes through the same empty check and type dispatch as plain data.
            return parseData(requestType, dataResult);
        } catch (Throwable e) {
            LogPrinter.print(TAG, "decrypt data error", e);
        }
        return null;
    }

    /**
     * 查询升级需要解析的数据格式
     */
    private static AppUpdateInfo parseQueryUpgradeData(String responseData) {
        LogPrinter.print(TAG, "parseQueryUpgradeData");
        // A fresh object is returned even when parsing fails, so the caller gets a non-null result
        // with default fields rather than null.
        AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
        praseAppUpdateInfo(appUpdateInfo, responseData);
        return appUpdateInfo;
    }

    /**
     * 查询升级系统信息需要解析的数据格式
     */
    private static SystemUpdateInfo parseQuerySystemUpgradeData(String responseData) {
        LogPrinter.print(TAG, "parseQuerySystemUpgradeData");
        SystemUpdateInfo mSystemUpdateInfo = new SystemUpdateInfo();
        praseSystemUpdateInfo(mSystemUpdateInfo, responseData);
        return mSystemUpdateInfo;
    }

    private static void praseSystemUpdateInfo(SystemUpdateInfo ui, String info) {
        try {
            // If the body is not valid JSON the constructor throws, and every field keeps its
            // default.
            JSONObject json = new JSONObject(info);
            ui.stat = JsonParserUtils.getInt("stat", json);
            ui.appName = JsonParserUtils.getRawString("appName", json);
            ui.verName = JsonParserUtils.getRawString("verName", json);
            ui.verCode = JsonParserUtils.getInt("verCode", json);
            ui.instruction = JsonParserUtils.getRawString("instruction", json);
            ui.url = JsonParserUtils.getRawString("url", json);
        } catch (JSONException e) {
            LogPrinter.print(TAG, "praseSYSUpdateInfo error");
            VLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * parase upgrade info from response data.
     *
     * @param ui   update information to fill
     * @param info response data
     */
    public static void praseAppUpdateInfo(AppUpdateInfo ui, String info) {
        try {
            JSONObject json = new JSONObject(info);
            // Server retcode 0 becomes internal status 210 and parsing continues. Any other code,
            // for example 5, becomes 300 and parsing stops, though msg has already been stored.
            int stat = JsonParserUtils.getInt("retcode", json);
            ui.stat = stat;
            ui.msg = JsonParserUtils.getRawString("message", json);
            LogPrinter.print(TAG, "praseAppUpdateInfo", "state>>", ui.stat);
            if (ui.stat != TOP_RETURN_CODE_SUCCESS) {
                ui.stat = 300;
                LogPrinter.print(TAG, "praseAppUpdateInfo", "server failed");
                return;
            } else {
                ui.stat = 210;
            }

            // A success response with no data object ends as status 200, and no further fields are
            // read.
            JSONObject jobject = JsonParserUtils.getObject("data", json);
            if (jobject == null) {
                ui.stat = 200;
                return;
            }
            ui.filename = JsonParserUtils.getRawString("pkgName", jobject);
            ui.vercode = JsonParserUtils.getInt("versionCode", jobject);
            ui.vername = JsonParserUtils.getRawString("versionName", jobject);

            ui.durl = JsonParserUtils.getRawString("downloadUrl", jobject);
            ui.patch = JsonParserUtils.getRawString("patch", jobject);
            // Must run after patch is read because it parses that string. A malformed patch leaves
            // patchProperties unset while the raw patch string stays on the object.
            addPatchProperty(ui);

            ui.size = JsonParserUtils.getInt("apkSize", jobject);
            ui.setMd5(JsonParserUtils.getRawString("apkMd5", jobject));
            ui.patchSize = JsonParserUtils.getInt("patchSize", jobject);
            ui.setPatchMd5(JsonParserUtils.getRawString("patchMd5", jobject));

            ui.level = JsonParserUtils.getInt("level", jobject);
            //保存平台下发的原始级别
            ui.originalLevel = ui.level;
            ui.description = JsonParserUtils.getRawString("notifyContent", jobject);

            // Only the value 1 turns on isInstallOptimal; any other value read turns it off.
            int isInstallOp = JsonParserUtils.getInt("silentInstall", jobject);
            if (isInstallOp == 1) {
                ui.isInstallOptimal = true;
            } else {
                ui.isInstallOptimal = false;
            }
            ui.appstoreUpdate = JsonParserUtils.getInt("appstoreUpdate", jobject);
        } catch (Exception e) {
            LogPrinter.print(TAG, "Exception");
            VLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * add patch property to Application info
     *
     * @param ui update information
     * @return true if add successfully. Otherwise, return false.
     */
    private static boolean addPatchProperty(AppUpdateInfo ui) {
        // A missing object or an empty patch counts as success with nothing to add.
        if (ui == null || TextUtils.isEmpty(ui.patch)) {
            return true;
        }

        long[] patchValues = prasePatchProperty(ui.patch);
        if (patchValues == null) {
            return false;
        }
        // The array follows the patch layout. For 12_11:3456:789:1011, newVersionCode is 12 and
        // oldVersionCode is 11 (both cast to int), and patchSize 3456, patchMd5Hash 789 and
        // oldMd5Hash 1011 stay long.
        ui.patchProperties = new AppUpdateInfo.PatchProperty();
        ui.patchProperties.newVersionCode = (int) patchValues[0];
        ui.patchProperties.oldVersionCode = (int) patchValues[1];
        ui.patchProperties.patchSize = patchValues[2];
        ui.patchProperties.patchMd5Hash = patchValues[3];
        ui.patchProperties.oldMd5Hash = patchValues[4];

        return true;
    }

    /**
     * prase patch property.
     *
     * @param patch patch property
     * @return long array that contains the patch property.
     */
    private static long[] prasePatchProperty(String patch) {
        // The whole string must be five digit runs joined by one underscore and then three colons,
        // such as 12_11:3456:789:1011; anything else returns null.
        if (patch == null || !patch.matches("[0-9]+_[0-9]+:[0-9]+:[0-9]+:[0-9]+")) {
            return null;
        }
        final char[] regxs = new char[]{'_', ':', ':', ':'};
        long[] patchProperties = new long[regxs.length + 1];
        try {
            int i = 0;
            // Each pass cuts the text up to the next expected separator and parses it. For
            // 12_11:3456:789:1011 the loop yields 12, 11, 3456 and 789, leaving 1011 as the tail.
            while (patch.length() > 0 && i < regxs.length) {
                int index = patch.indexOf(regxs[i]);
                patchProperties[i] = Long.parseLong(patch.substring(0, index));
                patch = patch.substring(index + 1);
                i++;
            }
            if (patch.length() > 0) {
                // The tail after the last colon is the fifth value.
                patchProperties[regxs.length] = Long.parseLong(patch);
            }
            return patchProperties;
        } catch (Exception e) {
            return null;
        }
    }
}
