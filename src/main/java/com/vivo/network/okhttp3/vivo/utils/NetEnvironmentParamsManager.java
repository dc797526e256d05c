/*
 * Keeps one process-wide view of the device's network environment. init stores the application
 * context, hands it to BaseLib and registers the connectivity receiver; before that, the getters
 * fall back to BaseLib's context. Network type, id and operator name are read fresh from system
 * services on each call. Client IP and region are cached fields that only requestLocation fills,
 * and toJson gathers all five values into one object.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.network.okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The network the device is on: its type, an id that tells networks apart (cache entries are kept
 * per network), the operator, and the device's address and region once requestLocation found them.
 */
public class NetEnvironmentParamsManager {
    private static final String TAG = "NetEnvironmentParamsManager";
    private static final NetEnvironmentParamsManager INSTANCE = new NetEnvironmentParamsManager();

    private volatile Context context;
    /**
     * These are volatile so a value one thread writes is seen by readers on others. Both start as
     * "", so hasNoLocationInfo is true until requestLocation finds something.
     */
    private volatile String clientIp = "";
    private volatile String location = "";

    public static NetEnvironmentParamsManager getInstance() {
        return INSTANCE;
    }

    /** Starts following connectivity changes for the client's context. */
    public void init(Context ctx, OkHttpClient client) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        BaseLib.init(context);
        NetworkChangeReceiver.getInstance().register(context);
    }

    /**
     * Prefers the context from init, else BaseLib's, which is null if BaseLib was never
     * initialised.
     */
    private Context context() {
        return context != null ? context : BaseLib.getContext();
    }

    /** NetworkUtils.ENV_NONE, ENV_WIFI, ENV_MOBILE or ENV_OTHER. */
    public int getNetworkEnvType() {
        return NetworkUtils.getNetworkEnvType(context());
    }

    public boolean isWifi() {
        return getNetworkEnvType() == NetworkUtils.ENV_WIFI;
    }

    /**
     * An id of the current network: the Wi-Fi network's BSSID, or the mobile operator, combined
     * with the type; -1 without a network.
     */
    public int getNetworkId() {
        Context ctx = context();
        int envType = NetworkUtils.getNetworkEnvType(ctx);
        String name;
        // A null context yields ENV_NONE, so the system-service lookups below always get a
        // non-null context.
        if (envType == NetworkUtils.ENV_NONE) {
            return -1;
        } else if (envType == NetworkUtils.ENV_WIFI) {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A missing Wi-Fi service or connection info leaves the name empty, and String.valueOf
            // turns a null BSSID into "null".
            name = info == null ? "" : String.valueOf(info.getBSSID());
        } else {
            name = getOperatorCode(ctx);
        }
        // Joins type and name, such as "1^" plus the BSSID, and hashes the result, so the same
        // network gives the same id on every call.
        return (envType + "^" + name).hashCode();
    }

    private static String getOperatorCode(Context ctx) {
        TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : String.valueOf(telephony.getNetworkOperator());
    }

    public String getOperatorName() {
        Context ctx = context();
        TelephonyManager telephony = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives "" when there is no context, no service or a null name.
        return telephony == null || telephony.getNetworkOperatorName() == null ? "" : telephony.getNetworkOperatorName();
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getLocation() {
        return location;
    }

    public boolean hasNoLocationInfo() {
        return TextUtils.isEmpty(clientIp) && TextUtils.isEmpty(location);
    }

    /**
     * Finds the device's address (its first non-loopback IPv4 address) and its region (the network's
     * country code).
     */
    public void requestLocation() {
        // Cleared first, so a search that finds nothing or throws leaves "" rather than the old
        // address.
        clientIp = "";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Takes the first IPv4 address that is not loopback. The inner break leaves
                    // this interface, and the check below stops the outer loop.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        clientIp = address.getHostAddress();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(clientIp)) {
                    break;
                }
            }
        } catch (SocketException | RuntimeException e) {
            LogUtils.w(TAG, "requestLocation: " + e);
        }
        Context ctx = context();
        TelephonyManager telephony = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // The region is only overwritten when a value is available, so an earlier value stays if
        // telephony is missing.
        if (telephony != null && telephony.getNetworkCountryIso() != null) {
            location = telephony.getNetworkCountryIso();
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("network_env_type", getNetworkEnvType());
            json.put("network_id", getNetworkId());
            json.put("operator_name", getOperatorName());
            json.put("client_ip", clientIp);
            json.put("location", location);
        } catch (JSONException e) {
            LogUtils.e(TAG, e);
        }
        return json;
    }
}
