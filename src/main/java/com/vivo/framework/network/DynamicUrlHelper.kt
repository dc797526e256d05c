/*
 * Maps string keys to service base URLs. initDefaultUrls loads five keys from NetUrlConstants into
 * the shared concurrent map, and getUrl reads from it. The IoT watch key is the one exception:
 * getUrl picks its URL from the build flavor and an overseas check without reading the map.
 */
package com.vivo.framework.network

import android.text.TextUtils
import com.vivo.framework.constant.NetUrlConstants
import com.vivo.framework.utils.CountryCodeUtil
import com.vivo.framework.utils.SecureUtils
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.ConcurrentHashMap

object DynamicUrlHelper {

    @JvmField
    val urlOverrides = ConcurrentHashMap<String, String>()

    /**
     * Puts each entry again on every call, replacing any earlier value for these five keys.
     */
    fun initDefaultUrls() {
        urlOverrides["dynamicUrl.iot.watch.base.url"] = NetUrlConstants.IOT_WATCH_BASE_URL
        urlOverrides["theme.watch.base.url"] = NetUrlConstants.THEME_WATCH_BASE_URL
        urlOverrides["dynamic.watch.care.base.url"] = NetUrlConstants.WATCH_CARE_BASE_URL
        urlOverrides["weather.base.url"] = NetUrlConstants.WEATHER_BASE_URL
        urlOverrides["dynamic.watch.ota.base.url"] = NetUrlConstants.WATCH_OTA_BASE_URL
    }

    fun getUrl(key: String?): String {
        // A null or empty key returns "" before any lookup.
        if (TextUtils.isEmpty(key)) {
            return ""
        }
        return if ("dynamicUrl.iot.watch.base.url" == key) {
            // The overseas URL is used only when the flavor is enabled and the watch counts as
            // overseas. An override stored under this key in urlOverrides is ignored.
            if (VivoHealthFavor.isFlavorEnabled() && CountryCodeUtil.isOverseasWatch()) {
                LogUtils.d("DynamicUrlHelper:", "user IOT_WATCH_BASE_OVERSEA：" + SecureUtils.desensitization(NetUrlConstants.IOT_WATCH_BASE_URL_OVERSEA))
                NetUrlConstants.IOT_WATCH_BASE_URL_OVERSEA
            }else{
                LogUtils.d("DynamicUrlHelper:", "user IOT_WATCH_BASE：" + SecureUtils.desensitization(NetUrlConstants.IOT_WATCH_BASE_URL))
                NetUrlConstants.IOT_WATCH_BASE_URL
            }
        } else {
            // A key that is absent, for example any key read before initDefaultUrls, gives "".
            urlOverrides[key].orEmpty()
        }
    }

}
