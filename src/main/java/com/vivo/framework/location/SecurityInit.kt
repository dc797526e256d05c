/*
 * Sets up the security SDK and encrypts the parameters of an update check. The companion functions
 * need no instance: getKeyCipher hands out a key cipher bound to the application, and
 * initSecuritySdk runs the SDK initializer and only logs the outcome. encryptCheckUpdateParams is
 * an instance method that builds a query string, encrypts its UTF-8 bytes and returns them as
 * Base64.
 */
package com.vivo.framework.location

import com.vivo.framework.CommonInit
import com.vivo.framework.bean.DeviceInfoBean
import com.vivo.framework.utils.DeviceIdUtils
import com.vivo.framework.utils.VivoBase64Utils
import com.vivo.health.utils.log.LogUtils
import com.vivo.seckeysdk.SecurityKeyCipher
import com.vivo.security.JVQException
import com.vivo.security.VivoSecurityCipher
import java.nio.charset.StandardCharsets
import java.util.Locale

class SecurityInit {

    companion object {
        fun getKeyCipher() : SecurityKeyCipher {
            // Each call passes the application and this fixed token to
            // SecurityKeyCipher.getInstance; nothing is cached here.
            return SecurityKeyCipher.getInstance(CommonInit.application,"AAAAeQAAAABJzQLKAAEAAAABDmZvckNvbnN0cnVjdG9yD2NvbS52aXZvLmhlYWx0aBBjdzhoQ3M0dG1kd0tIUzBKCUVuZm9yY2luZyt7InByb3RlY3Rpb25UaHJlYWRNb2RlIjowLCJzZWN1cml0eU1vZGUiOjB9AA")
        }

        fun initSecuritySdk() {
            // The result stays true unless the initializer returns false or throws. Either
            // exception is caught and logged, so callers are never told of a failure.
            var initResult = true
            try {
                initResult = com.vivo.security.SecurityInit.initialize(CommonInit.application)
            } catch (e: JVQException) {
                initResult = false
                LogUtils.e("DevicesApplicationLifecycleImpl", "initSecuritySDK errorCode =" + e.errorCode)
            } catch (exception: java.lang.Exception) {
                initResult = false
                LogUtils.e("DevicesApplicationLifecycleImpl", "initSecuritySDK exception", exception)
            }

            if (!initResult) {
                LogUtils.e("DevicesApplicationLifecycleImpl", "initSecuritySDK fail!")
            } else {
                LogUtils.d("DevicesApplicationLifecycleImpl", "initSecuritySDK success")
            }

        }
    }

    fun encryptCheckUpdateParams(
        device: String, versionCode: Int, currentIsFull: Boolean, bean: DeviceInfoBean
    ): String {
        var encode = ""
        val cipher = VivoSecurityCipher(CommonInit.application)
        // Locale.CHINA only governs how the numbers are formatted. lang comes from
        // Locale.getDefault().toString(), and onlyFull is 4 for a full build and 2 otherwise, so
        // currentIsFull = true with versionCode 12 yields "vercode=12&...&onlyFull=4".
        val body = String.format(
            Locale.CHINA, "device=%s&vercode=%d&imei=%s&onlyFull=%d&mac1=%s&vertype=%d&lang=%s&needContent=1&needH5Content=1",
            device,
            versionCode,
            DeviceIdUtils.getAndroidIDOrOtherId(CommonInit.application),
            if (currentIsFull) 4 else 2,
            bean.macAddress,
            bean.version_type,
            Locale.getDefault()
        )
        try {
            // Only JVQException is caught, and then the empty string from above is returned. Any
            // other exception reaches the caller.
            encode = VivoBase64Utils.encode(cipher.encryptBinary(body.toByteArray(StandardCharsets.UTF_8)))
            LogUtils.d("OTAModule", "OTAHelper checkUpdate params:$encode")
        } catch (e: JVQException) {
            LogUtils.e("OTAModule", "", e)
        }
        return encode

    }

}
