/*
 * Resolves the base server URLs, and one further string value, used by the pay module. On a beta
 * channel build each getter first reads an override (a system property, or a secure setting for
 * the last getter) and returns it when non-empty; otherwise, and on any other channel, it returns
 * a fixed default. The beta check is computed once and cached, and the test-environment check is
 * derived from the health host URL.
 */
package com.vivo.pay.base.http;

import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.health.utils.ChannelUtils;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;

public class ApiConstantsNew  {

    /**
     * Null means not yet computed; the first isBetaChannel call fills it, later calls return it,
     * and nothing in this class clears it.
     */
    public static Boolean cachedBetaChannel = null;
    public static boolean isBetaChannel() {
        if (cachedBetaChannel != null) return cachedBetaChannel;
        cachedBetaChannel =ChannelUtils.isChannelEqual("beta");
        return cachedBetaChannel;
    }

    /**
     * Cached the same way; on a non-beta channel it is fixed to false without reading the host
     * URL.
     */
    public static Boolean cachedBetaTestEnv = null;
    public static boolean isBetaChannelTestEnv() {
        if (cachedBetaTestEnv != null) return cachedBetaTestEnv;
        if(!isBetaChannel()) {
            cachedBetaTestEnv = false;
            return false;
        }
        // The default host starts with https, so this is true only when a beta override for the
        // health host is set and begins with something else, e.g. an http: URL.
        boolean test = !getVivoHealth_Host_URL().startsWith("https");
        cachedBetaTestEnv = test;
        return test;
    }

    public static String getTSM_Host_URL() {
        if(isBetaChannel()){
            // The empty default makes an unset property fall through to the fixed URL; the getters
            // below repeat this pattern with their own keys.
            String prop_url = DeviceUtils.getSystemProperties("persist.vivo.health.nfc.tsm_url","");
            if (!TextUtils.isEmpty(prop_url)) {
                Logger.i("ApiConstantsNew", "TSM_Host_URL use prop url: " + prop_url);
                return prop_url;
            }
        }
        return "https://health.pay.example/";
    }

    public static String getTSM_eSIM_Host_URL(){
        if (isBetaChannel()) {
            String prop_url = DeviceUtils.getSystemProperties("persist.vivo.health.nfc.esim_host", "");
            if (!TextUtils.isEmpty(prop_url)) {
                Logger.i("ApiConstantsNew", "TSM_eSIM_Host_URL use prop url: " + prop_url);
                return prop_url;
            }
        }
        return "https://health.pay.example/";
    }
    public static String getVivoHealth_Host_URL() {
        if (isBetaChannel()) {
            String prop_url = DeviceUtils.getSystemProperties("persist.vivo.health.nfc.host_url", "");
            if (!TextUtils.isEmpty(prop_url)) {
                Logger.i("ApiConstantsNew", "VivoHealth_Host_URL use prop url: " + prop_url);
                return prop_url;
            }
        }
        return "https://health.pay.example/";
    }
    public static String getCCC_TSM_HOST_URL() {
        if (isBetaChannel()) {
            String prop_url = DeviceUtils.getSystemProperties("persist.vivo.health.nfc.ccc_tsm_url", "");
            if (!TextUtils.isEmpty(prop_url)) {
                Logger.i("ApiConstantsNew", "CCC_TSM_HOST_URL use prop url: " + prop_url);
                return prop_url;
            }
        }
        return "https://health.pay.example/tsm/watch/";
    }
    public static String getBLUETOOTH_CARKEY_URL() {
        if (isBetaChannel()) {
            String prop_url = DeviceUtils.getSystemProperties("persist.vivo.health.nfc.bl_carkey_host", "");
            if (!TextUtils.isEmpty(prop_url)) {
                Logger.i("ApiConstantsNew", "BLUETOOTH_CARKEY_URL use prop url: " + prop_url);
                return prop_url;
            }
        }
        return "https://iot-car-api.pay.example/";
    }

    public static String getCCC_DEVICE_OEM_CERT() {
        if (isBetaChannel()) {
            // This override comes from Settings.Secure through the application's ContentResolver,
            // not from system properties, even though its key has the same form as the property
            // keys.
            String prop_url = Settings.Secure.getString(VivoNfcPayApplication.getInstance().getVivoPayApplication().getContentResolver(), "persist.vivo.health.nfc.ccc_oem_cert");
            if (!TextUtils.isEmpty(prop_url)) {
                Logger.i("ApiConstantsNew", "CCC_DEVICE_OEM_CERT use prop url: " + prop_url);
                return prop_url;
            }
        }
        return "3082018330820129A00302010202101000104E0EAAFB4CD000000000000002300A06082A8648CE3D04030230223120301E06035504030C177669766F204469676974616C204B6579205052442043413020170D3232303930373134343430335A180F32313232303831343134343430335A30223120301E06035504030C177669766F204469676974616C204B6579205052442043413059301306072A8648CE3D020106082A8648CE3D03010703420004AA383DD10C121B417F980B9B56A7C024CFDBA1820DA45936D56644FD8EBAB8CB98671C1683AA4B3DFE83F4168B66633087B6098A5A74EE0E790F81AA008D5C04A33F303D300E0603551D0F0101FF040403020106300C0603551D13040530030101FF301D0603551D0E04160414952268418CCE89DC1D36A253D6862D68094E11D9300A06082A8648CE3D0403020348003045022100FEF194E2A2298356ACAE04EB77352F582725224E4DAF50CB913DF3605B6A482002205900DA83E3CDAD0443770F578EF852E128F4EDD1366EC385FC83733617BABE3E";
    }


}
