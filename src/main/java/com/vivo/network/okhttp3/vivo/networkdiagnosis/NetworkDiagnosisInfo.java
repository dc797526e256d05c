/*
 * Holds one diagnosis result as a JSONObject whose keys are all seeded with defaults in the
 * constructor, so a result returned early still carries every field. Each setter overwrites one
 * key; a JSONException is logged and leaves the previous value in place.
 */
package com.vivo.network.okhttp3.vivo.networkdiagnosis;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDiagnosisInfo {
    /**
     * getJsonObject returns this object itself, so changes made after it is returned reach the
     * caller's object.
     */
    public JSONObject json;
    public NetworkDiagnosisInfo() {
        json = new JSONObject();
        try {
            // -1 marks a number that was never measured; callers overwrite only what their branch
            // collects, e.g. a Wi-Fi run leaves cellularStrength at -1.
            json.put("diagnosisConsumeTime", -1L);
            json.put("networkConnectType", -1);
            json.put("wifiStrength", -1);
            // Flags that no branch sets keep the shared default constant's value.
            json.put("proxyIsConnected", NetworkDiagnosisConstants.DEFAULT_BOOLEAN);
            json.put("cellularStrength", -1);
            json.put("hasRestrictInternet", NetworkDiagnosisConstants.DEFAULT_BOOLEAN);
            json.put("vpnNetwork", NetworkDiagnosisConstants.DEFAULT_BOOLEAN);
            // Empty strings mean no finish time was recorded and no exception message was set.
            json.put("diagnosisFinishTime", "");
            json.put("diagnosisException", "");
            json.put("dnsAndPingResult", new JSONArray());
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    public void setDiagnosisConsumeTime(long time) {
        try {
            json.put("diagnosisConsumeTime", time);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    public void setDiagnosisFinishTime(String finishTime) {
        try {
            json.put("diagnosisFinishTime", finishTime);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    public void setDnsAndPingResult(JSONArray array) {
        // A null array is ignored, keeping the empty default array.
        if (array != null) {
            try {
                json.put("dnsAndPingResult", array);
            } catch (JSONException e) {
                LogUtils.e("NetworkDiagnosisInfo", e.toString());
            }
        }
    }

    public JSONObject getJsonObject() {
        return this.json;
    }

    public void setHasRestrictInternet(boolean hasRestrictInternet) {
        try {
            json.put("hasRestrictInternet", hasRestrictInternet);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    public void setProxyConnected(boolean proxyConnected) {
        try {
            json.put("proxyIsConnected", proxyConnected);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    public void setVpnNetwork(boolean vpnNetwork) {
        try {
            json.put("vpnNetwork", vpnNetwork);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    public void setCellularStrength(int strength) {
        try {
            json.put("cellularStrength", strength);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    public void setDiagnosisException(String exception) {
        try {
            json.put("diagnosisException", exception);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    /**
     * Values written by startDiagnosis: -1 for unknown, 1 for usable Wi-Fi, -2 for a failed Wi-Fi
     * check, or the leading digit of the network type string.
     */
    public void setNetworkConnectType(int type) {
        try {
            json.put("networkConnectType", type);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }

    public void setWifiStrength(int strength) {
        try {
            json.put("wifiStrength", strength);
        } catch (JSONException e) {
            LogUtils.e("NetworkDiagnosisInfo", e.toString());
        }
    }
}
