/*
 * Turns the JSON response of the upgrade query into an UpgradeInfo2 whose retCode sums up the
 * outcome. It is 300 when the server's retcode is non-zero, 200 when there is no data object, 210
 * when upgrade data was read, and 301 when that data fails isValid.
 */
package com.vivo.vcode.impl.upgrade.query;

import com.vivo.vcode.bean.UpgradeInfo2;
import com.vivo.vcodecommon.JsonParserUtils;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.ResponseParser;

import org.json.JSONObject;

/**
 * json parser for upgrade info query response.
 */
public class UpgradeInfoParser implements ResponseParser {
    private static final String TAG = RuleUtil.genTag(UpgradeInfoParser.class);

    @Override
    public Object parse(final String content) {
        // Gives a generic ResponseParser caller the typed result.
        return parseUpgradeInfo(content);
    }

    public UpgradeInfo2 parseUpgradeInfo(final String content) {
        UpgradeInfo2 update = new UpgradeInfo2();
        try {
            JSONObject jsonObject = new JSONObject(content);
            update.retCode = JsonParserUtils.getInt("retcode", jsonObject);
            update.message = JsonParserUtils.getRawString("message", jsonObject);
            LogUtil.i(TAG, "praseQueryUpgradeData, state>>" + update.retCode);
            // Any non-zero server code, such as 1 or -1, is replaced by 300, while message keeps
            // the server's text.
            if (update.retCode != 0) {
                update.retCode = 300;
                LogUtil.e(TAG, "praseQueryUpgradeData server failed");
                return update;
            }
            JSONObject data = JsonParserUtils.getObject("data", jsonObject);
            if (data == null) {
                update.retCode = 200;
                return update;
            }
            // 210 is set before the fields are read so that the isValid check below can still
            // lower it to 301.
            update.retCode = 210;
            update.pkgName = JsonParserUtils.getRawString("pkgName", data);
            update.versionCode = JsonParserUtils.getInt("versionCode", data);
            update.versionName = JsonParserUtils.getRawString("versionName", data);
            update.downloadUrl = JsonParserUtils.getRawString("downloadUrl", data);
            update.apkSize = JsonParserUtils.getInt("apkSize", data);
            update.apkMd5 = JsonParserUtils.getRawString("apkMd5", data);
            update.level = JsonParserUtils.getInt("level", data);
            update.notifyContent = JsonParserUtils.getRawString("notifyContent", data);
            if (!update.isValid()) {
                LogUtil.e(TAG, "parse upgrade info invalid");
                update.retCode = 301;
            }
        } catch (Exception e) {
            // A parse error, such as content that is not JSON, is logged, and the object is
            // returned as filled so far, with whatever retCode had been set by then.
            LogUtil.e(TAG, "parse upgrade info error. ", e);
        }
        return update;
    }

}
