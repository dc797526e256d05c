/*
 * Fills the shared NetworkManager HTTP config with device, account and app-version parameters,
 * sets the environment and base URL, and registers an ErrorHandle. All of this runs only when the
 * context is a VivoHealthApplication; otherwise the task does nothing. GetOpenIdTask names this
 * task as its dependency and later overwrites the openId and token entries.
 */
package com.vivo.health.tasks;

import com.vivo.framework.constant.NetUrlConstants;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.utils.DeviceIdUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.example.ErrorHandle;
import com.vivo.health.example.util.BaseUrlSwitcherUtil;
import com.vivo.health.lib.launcher.task.MainTask;

import java.util.HashMap;

public class NetworkInitTask extends MainTask {
    @Override
    public void run() {
        HashMap<String, String> defaultParam;
        if (context instanceof VivoHealthApplication) {
            VivoHealthApplication application = (VivoHealthApplication) context;
            defaultParam = new HashMap<>();

            defaultParam.put("vendor", Utils.getModel());
            defaultParam.put("model", Utils.getModel());
            defaultParam.put("brand", Utils.getBrand());

            // These values come from the application fields that GetOpenIdTask fills. HashMap
            // accepts null values, so a field that is not yet set is stored as null instead of
            // failing.
            defaultParam.put("openId", application.processName);
            defaultParam.put("token", application.packageName);
            // imei, oaid and vaid all receive the value returned by getIMEIOrOtherId, which is
            // called separately for each key.
            defaultParam.put("imei", DeviceIdUtils.getIMEIOrOtherId(application));
            defaultParam.put("oaid", DeviceIdUtils.getIMEIOrOtherId(application));
            defaultParam.put("vaid", DeviceIdUtils.getIMEIOrOtherId(application));

            defaultParam.put("sysVer", Utils.getSystemVersion());
            // appVer and appVersion both hold this package's integer version code as a string.
            defaultParam.put("appVer", Integer.toString(Utils.getVersionCode(context, context.getPackageName())));
            defaultParam.put("androidVer", Utils.getAndroidVersion());

            defaultParam.put("appName", "health");
            defaultParam.put("appVersion", Integer.toString(Utils.getVersionCode(context, context.getPackageName())));
            defaultParam.put("platform", "android");

            NetworkManager.getHttpConfig().setEnvironment(0);

            // putAll merges these entries into the existing common params and replaces any entries
            // with the same keys.
            NetworkManager.getHttpConfig().getCommonParams().putAll(defaultParam);

            BaseUrlSwitcherUtil.init(application);
            // The base URL is read from NetUrlConstants only after BaseUrlSwitcherUtil.init has
            // run.
            NetworkManager.getHttpConfig().setBaseUrl(NetUrlConstants.baseUrl);
            NetworkManager.register(new ErrorHandle());
        }
    }
}
