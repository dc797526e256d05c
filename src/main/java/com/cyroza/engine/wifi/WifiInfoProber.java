/*
 * Queries WiFi state through the system WifiManager and ConnectivityManager, and sends one HTTP
 * request to a check server. The enabled, connected and IP address queries go to the system on
 * each call. SSID, BSSID and gateway are copied into fields only by updateWifiInfo, and the
 * getters return those copies until the next update, so a caller must run the update first or get
 * null. probeNetwork is static and needs no instance; it fills a ScanResponse from a single
 * request, with read draining the body.
 */
package com.cyroza.engine.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cyroza.engine.net.http.HttpResponse;
import com.cyroza.engine.util.Logger2;
import com.cyroza.engine.wifi.data.ScanResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Reads the WiFi state of the device and probes the network. The switch, connection and IP
 * address are read live; SSID, BSSID and gateway as updateWifiInfo last read them.
 */
public final class WifiInfoProber {
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private String ssid;
    private String bssid;
    private String gatewayIp;

    public WifiInfoProber(Context context) {
        // The services come from the application context, and either may be null; each method
        // below that uses one checks for that before calling it.
        Context app = context.getApplicationContext();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = connectivityManager == null ? null
                : connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public int getIpAddress() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Gives 0 when there is no connection info, and ArpChecker reads 0 as not connected.
        return info == null ? 0 : info.getIpAddress();
    }

    public void updateWifiInfo() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Without connection info the previous SSID and BSSID stay in place rather than being
        // cleared.
        if (info != null) {
            String name = info.getSSID();
            // Android wraps a readable SSID in double quotes, so "Home" with quotes becomes Home.
            // The length check keeps a lone quote character from reaching substring(1, 0).
            if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
                name = name.substring(1, name.length() - 1);
            }
            ssid = name;
            bssid = info.getBSSID();
        }
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp != null) {
            // DhcpInfo keeps the address with its first byte lowest.
            int g = dhcp.gateway;
            gatewayIp = (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >>> 24) & 0xff);
        }
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    /**
     * Asks the check server, following no redirect. connected: a connection was made; fromCache:
     * the server's answer came back (code and body in the response); secure: it came over a
     * verified TLS connection. A TLS failure on an https check URL means someone answers in the
     * server's place, and sets index 2.
     */
    public static ScanResponse probeNetwork(ScanOptions config) {
        // The code stays -1 unless a status arrives, so callers can tell a failed probe from a
        // real HTTP code.
        ScanResponse response = new ScanResponse();
        response.setCode(-1);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(config.getCheckUrl()).openConnection();
            // A redirect from a portal then comes back as its own 3xx code instead of as the page
            // behind it, and NetworkChecker counts that as a foreign answer.
            connection.setInstanceFollowRedirects(false);
            // Caching is off so that every probe goes out to the network.
            connection.setUseCaches(false);
            connection.setConnectTimeout(config.getTimeoutMillis());
            connection.setReadTimeout(config.getTimeoutMillis());
            connection.connect();
            response.setConnected(true);
            // This is decided by the connection class alone: an https check URL that got through
            // connect, and so through its TLS handshake, counts as secure.
            response.setSecure(connection instanceof HttpsURLConnection);
            int code = connection.getResponseCode();
            // Codes from 400 up read the error stream, which may be null; a null stream gives an
            // empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.setCode(code);
            response.setResponse(new HttpResponse(code, in == null ? "" : read(in)));
            // This is set only after the body has been read in full. An IOException while reading
            // leaves it false even though connected is already true.
            response.setFromCache(true);
        } catch (SSLException e) {
            Logger2.error("check server failed its TLS check", e);
            // SSLException is a subclass of IOException, so it has to be caught before the general
            // case. A handshake failure inside connect leaves connected false.
            response.setIndex(2);
        } catch (IOException e) {
            Logger2.error("probe failed", e);
        } finally {
            if (connection != null) {
                // The connection is closed on every path, including after a failure.
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Reads until end of stream in 4 KB steps and decodes the collected bytes as UTF-8. The stream
     * is closed even when a read throws.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
