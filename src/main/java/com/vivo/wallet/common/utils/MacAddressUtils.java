/*
 * Works out a MAC address string for the device by trying several sources, chosen by Android
 * version. The sources are the Wi-Fi connection info, the sysfs address files for wlan0 and eth0,
 * the hardware addresses of the network interfaces, and the output of a busybox ifconfig command.
 * The helpers catch their own exceptions and return an empty string or null, so each caller only
 * tests for emptiness before moving on to the next source.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.pay.base.common.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class MacAddressUtils {
    private static final String TAG = "MacAddressUtils";


    /**
     * Returns the address, or an empty string when no source gives one. Below 6.0 the Wi-Fi
     * connection info is the only source, and on 6.0 the sysfs files are used. On 7.0 and above it
     * tries the sysfs files, then the network interfaces, then busybox, and takes the first
     * non-empty result.
     */
    public static String getMacAddress() {
        String mac = "";
        Context context = BaseLib.getContext().getApplicationContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            VLog.d(TAG, "below ard6.0");
            // This early return skips the preference write at the end, so only results found on
            // 6.0 and above are stored.
            return getMacAddressFromWifiInfo(context);

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            VLog.d(TAG, "between ard6.0 and ard7.0");
            mac = getMacAddress(context);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            VLog.d(TAG, "above ard7.0");
            if (!TextUtils.isEmpty(getMacAddress(context))) {
                VLog.d(TAG, "above ard7.0 (1)");
                mac = getMacAddress(context);

            } else if (!TextUtils.isEmpty(getMachineHardwareAddress())) {
                VLog.d(TAG, "above ard7.0 (2)");
                mac = getMachineHardwareAddress();

            } else {
                VLog.d(TAG, "above ard7.0 (3)");
                mac=getMacAddressFromBusyBox();
            }
        }
        // The value is written even when it is empty, that is, when every source failed.
        PreferenceManager.getInstance().putString("com.vivo.wallet.spkey.MAC_ADDRESS_SP_KEY", mac);
        return mac;
    }

    /**
     * Runs busybox ifconfig and keeps the first output line that holds the HWaddr marker. A
     * command that cannot start, or that prints no such line, gives an empty string.
     */
    private static String getMacAddressFromBusyBox() {
       String mac = callCmd("busybox ifconfig", "HWaddr");
       if(TextUtils.isEmpty(mac)){
           return "";
       }
       if (mac.length() > 0 && mac.contains("HWaddr")){
           // Keeps the text after the six-character marker, up to but not including the last
           // character of the line. For example, "HWaddr 00:11:22:33:44:55 " gives "
           // 00:11:22:33:44:55", keeping the leading space and dropping the trailing one.
           mac =  mac.substring(mac.indexOf("HWaddr") + 6, mac.length() - 1);
       }
       return mac;
    }


    /**
     * Maps each interface that reports a hardware address by its name, then prefers wlan0.
     * Otherwise it takes the first entry in HashMap iteration order, which is unspecified. Returns
     * null when the interface list cannot be read, and an empty string when no interface has an
     * address.
     */
    public static String getMachineHardwareAddress() {
        Enumeration<NetworkInterface> interfaces = null;
        Map<String,String> addressMap = new HashMap<>();
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            VLog.d(TAG,"getMachineHardwareAddress Exception:"+e);
        }
        if (interfaces == null) {
            return null;
        }

        while (interfaces.hasMoreElements()) {
            NetworkInterface network = interfaces.nextElement();
            String interfaceName = network.getName();
            try {
                String hardemac = bytesToString(network.getHardwareAddress());
                if (!TextUtils.isEmpty(hardemac)) {
                    addressMap.put(interfaceName, hardemac);
                }
            } catch (SocketException e) {
                Logger.e(TAG,"Exception:"+e.getMessage());
            }

        }
        VLog.d(TAG, "getMachineHardwareAddress() addressMap:" + addressMap);
        String mac = "";
        if (!addressMap.isEmpty()) {
            if (addressMap.containsKey("wlan0")) {
                mac = addressMap.get("wlan0");
            } else {
                //ensure mac  not empty
                for (String value : addressMap.values()) {
                    if (!TextUtils.isEmpty(value)) {
                        mac = value;
                        break;
                    }
                }
            }
        }
        return mac;
    }


    /**
     * Formats each byte as two uppercase hex digits plus a colon, then drops the final colon.
     * Negative bytes print unsigned, so {0x0A, (byte) 0xFF} becomes "0A:FF". Null or empty input
     * gives null.
     */
    private static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    /**
     * Reads the first line of the wlan0 sysfs address file through a shell cat, trimmed. If that
     * is empty, it reads the eth0 file directly and keeps its first 17 characters in upper case,
     * the length of six two-digit hex groups joined by five colons.
     */
    private static String getMacAddress(Context context) {
        // Android 6.0 之前（不包括6.0）
        // 必须的权限  <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String macAddress0 = getMacAddress0(context);
            if (!TextUtils.isEmpty(macAddress0)) {
                return macAddress0;
            }
        }
        String macSerial = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            String str = "";
            // Only the first line is kept; empty output makes readLine return null at once, and
            // macSerial stays empty.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            VLog.e(TAG, "getMacAddress:"+ ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    VLog.e(TAG, "getMacAddress:" + e);
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }

        if (TextUtils.isEmpty(macSerial)) {
            try {
                // A missing file, or one shorter than 17 characters, throws here; the exception is
                // logged and the empty macSerial is returned.
                return loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                Logger.e(TAG, "Exception:"+e.getMessage());
                VLog.e(TAG, "getMacAddress:"+e.toString());
            }

        }
        return macSerial;

    }


    /**
     * Runs cmd and reads lines until one contains filter, then returns that whole line. If the
     * output ends first, the null from readLine is returned. Lines skipped on the way are
     * collected in result, which is returned only when the run or read throws.
     */
    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        Process proc = null;
        InputStreamReader is = null;
        try {
            proc = Runtime.getRuntime().exec(cmd);
            is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);

            while ((line = br.readLine()) != null
                    && line.contains(filter) == false) {
                result += line;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
            // on a failed command or read, the lines collected so far are returned
            return result;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }

        return line;
    }

    private static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    // 根据wifi信息获取本地mac

    private static String getMacAddressFromWifiInfo(Context context) {
        // Reads the address from the current Wi-Fi connection info without a permission check. Any
        // exception, such as a missing Wi-Fi service, gives an empty string.
        String mac = "";
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
            macAddress = mac;

        } catch (Exception e) {
            VLog.e(TAG, "Exception:"+e);
        }
        return macAddress;
    }


    private static String getMacAddress0(Context context) {
        // Reads the connection info only when ACCESS_WIFI_STATE is granted; otherwise, or on any
        // exception, returns an empty string.
        if (isAccessWifiStateAuthorized(context)) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wifiMgr.getConnectionInfo();
                return wifiInfo.getMacAddress();
            } catch (Exception e) {
                VLog.e(TAG, "getMacAddress0:"+e.toString());
            }
        }
        return "";
    }

    /**
     * 检测wifi权限
     */
    private static boolean isAccessWifiStateAuthorized(Context context) {
        if (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")) {
            VLog.i(TAG, "isAccessWifiStateAuthorized:access wifi state is enabled");
        } else {
            return false;
        }
        return true;
    }

}
