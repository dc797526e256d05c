/*
 * Builds the upgrade query request. The constructor sets UpgradeInfoParser as the response parser.
 * buildParam collects the base parameters plus SIM details, the package name, fixed flags, the MD5
 * of the installed APK and the locale, then passes them through getLastMutableParam.
 */
package com.vivo.vcode.impl.upgrade.query;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcode.bean.UpgradeInfo2;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.Md5Utils;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.net.BaseRequest;
import com.vivo.vcodecommon.net.NetListener;
import com.vivo.vcodecommon.net.NetParams;
import com.vivo.vcodecommon.net.UrlConfig;

import java.util.Locale;
import java.util.Map;

/**
 * Application upgrade query request.
 */
public class UpgradeRequest extends BaseRequest<UpgradeInfo2> {
    private Context context;

    public UpgradeRequest(final Context context, final UrlConfig urlInfo,
            final NetListener<UpgradeInfo2> listener) {
        super(urlInfo, listener);
        this.context = context;
        mParser = new UpgradeInfoParser();
    }

    @Override
    public Map<String, String> buildParam() {
        NetParams netParams = new NetParams(context);
        Map<String, String> param = netParams.getBaseParam(2202L);
        param.put("st1", DeviceUtil.getSimTime1(context));
        param.put("sn1", DeviceUtil.getSimId1(context));
        param.put("st2", DeviceUtil.getSimTime2(context));
        param.put("sn2", DeviceUtil.getSimId2(context));
        param.put("ms", DeviceUtil.getMainSim(context));
        param.put("pkgName", netParams.getPackageName());
        // origin 1 marks this query; the package download in FileDownloader sends origin 2 with
        // the same base parameters.
        param.put("origin", Integer.toString(1));
        param.put("supPatch", "1");
        param.put("manual", "0");
        // When the APK path is empty, the MD5 is sent as an empty string instead of being
        // computed.
        param.put("appMd5", TextUtils.isEmpty(netParams.getApkPath()) ? "" :
                Md5Utils.calculateMdFive(netParams.getApkPath()));
        param.put("locale", Locale.getDefault().getLanguage());
        param.put("country", Locale.getDefault().getCountry());
        param.put("countrycode", SystemUtil.getCountryCode());
        return netParams.getLastMutableParam(param);
    }
}
