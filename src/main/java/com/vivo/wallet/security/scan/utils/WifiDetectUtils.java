/*
 * Static helpers for a Wi-Fi risk scan. They check whether the device is on a connected Wi-Fi
 * network and what key management it uses, store the last scan verdict in a multi-process shared
 * preferences file, and read XML settings. The XML comes either from a copy in the app files
 * directory or from the bundled asset of the same name. getConfigNodeList prefers the files copy
 * whenever it exists, while getNodeList parses both and keeps the one with the higher version
 * attribute. Text from a content provider can be written to disk with saveConfigFileContent, which
 * both readers then find if it is saved under their file name in the files directory.
 */
package com.vivo.wallet.security.scan.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.wifiengine.data.WifiResultEntity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WifiDetectUtils {

    /**
     * Fixed-size list from Arrays.asList, so add or remove calls throw
     * UnsupportedOperationException, though set may replace the entry.
     */
    public static List<String> supportedDeviceModels = Arrays.asList("PD1610");

    /**
     * True only when Wi-Fi is enabled and the active network is a connected, available TYPE_WIFI
     * network; any failure reading the active network leaves activeInfo null and yields false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isWifiAvailable = false;
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = null;
        // The starting value matters only when activeInfo stays null, and then the activeInfo null
        // check already makes the result false.
        int dufaultNetworkType = 1;
        try {
            activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo != null) {
                dufaultNetworkType = activeInfo.getType();
            }
        } catch (Exception e) {
            WLog.e("WifiDetectUtils", "Exception:" + e);
        }

        if (mWifiManager.isWifiEnabled() && activeInfo != null && dufaultNetworkType == ConnectivityManager.TYPE_WIFI
                && activeInfo.isConnected() && activeInfo.isAvailable()) {
            isWifiAvailable = true;
        }
        return isWifiAvailable;
    }

    /**
     * Overwrites all four keys in one commit, so a reader never sees an SSID paired with the risk
     * tag of an earlier network; failures are logged and dropped.
     */
    public static void setSharedPreferences(Context context, String ssid, String bssid, int security, int riskTag) {
        try {
            SharedPreferences mShardP = context.getSharedPreferences("isWifiDetectRisk", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = mShardP.edit();
            editor.putString("ssid", ssid);
            editor.putString("bssid", bssid);
            editor.putInt("securityType", security);
            editor.putInt("riskTag", riskTag);
            // commit writes synchronously on the calling thread, so getRiskTag called right after
            // sees the new value.
            editor.commit();
        } catch (Exception e) {
            WLog.e("WifiDetectUtils", e.toString());
        }
    }

    /**
     * Returns 0 both when nothing has been stored yet and when the read throws, so callers cannot
     * tell those cases from a stored 0.
     */
    public static int getRiskTag(Context context) {
        SharedPreferences mShardP = context.getSharedPreferences("isWifiDetectRisk", Context.MODE_MULTI_PROCESS);
        int riskTag = 0;
        try {
            riskTag = mShardP.getInt("riskTag", 0);
        } catch (Exception e) {
            Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
            riskTag = 0;
        }
        return riskTag;
    }

    /**
     * Collects only three known child element names into the map and ignores other nodes,
     * including whitespace text nodes; a name that repeats keeps its last text value. An absent
     * file, tag or parent match gives an empty map rather than null.
     */
    public static HashMap<String, String> getConfigScanDelayMaps(Context context, String elements, String regConfig) {
        HashMap<String, String> configMap = new HashMap<String, String>();
        NodeList configNodeList = getConfigNodeList(context, elements, regConfig);
        if (configNodeList != null) {
            int length = configNodeList.getLength();

            for (int i = 0; i < length; i++) {
                Node item = configNodeList.item(i);
                if (item.getNodeName().equals("switch_to_open")) {
                    // Takes the first child as the element text, so for a node such as
                    // first_scan_delay holding 3000 the map gets the string "3000", not a number.
                    String switchOpen = item.getFirstChild().getNodeValue();
                    configMap.put("switch_to_open", switchOpen);
                    WLog.d("WifiDetectUtils", "switch_to_open=" + switchOpen);
                }
                if (item.getNodeName().equals("first_scan_delay")) {
                    String mFirstScanDelay = item.getFirstChild().getNodeValue();
                    configMap.put("first_scan_delay", mFirstScanDelay);
                    WLog.d("WifiDetectUtils", "first_scan_delay=" + mFirstScanDelay);
                }
                if (item.getNodeName().equals("second_scan_delay")) {
                    String mSecondScanDelay = item.getFirstChild().getNodeValue();
                    configMap.put("second_scan_delay", mSecondScanDelay);
                    WLog.d("WifiDetectUtils", "second_scan_delay=" + mSecondScanDelay);
                }
            }
        }
        return configMap;
    }

    /**
     * Returns the children of the first element named elementName whose direct parent is named
     * mRegConfig, or null when no element matches or the read fails.
     */
    public static NodeList getConfigNodeList(Context context, String elementName, String mRegConfig) {
        InputStream mXmlFileFromServer = null;
        try {
            String xmlName = "wifi_detect_safecenter.xml";
            File fileFromServer = new File(context.getFilesDir() + File.separator + xmlName);
            // A copy in the files directory fully replaces the bundled asset here, with no version
            // comparison, unlike getNodeList.
            if (!fileFromServer.exists()) {
                mXmlFileFromServer = context.getAssets().open(xmlName);
            } else {
                mXmlFileFromServer = new FileInputStream(fileFromServer);
            }
            if (mXmlFileFromServer == null) {
                return null;
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(mXmlFileFromServer);
            Element root = doc.getDocumentElement();
            NodeList list = root.getElementsByTagName(elementName);

            // i is declared outside the loop so that reaching the end without a break is
            // detectable: with three matching tags and none under mRegConfig, i ends at 3, equal
            // to count, and the method returns null.
            int i = 0;
            int count = list.getLength();
            for (i = 0; i < count; i++) {
                Node item = list.item(i);
                if (item.getParentNode().getNodeName().equals(mRegConfig)) {
                    break;
                }
            }

            if (i == count) {
                return null;
            }
            Node item = list.item(i);
            return item.getChildNodes();
        } catch (Exception e) {
            Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
            return null;
        } finally {
            // Closing in finally releases the stream on the success, early-return and exception
            // paths alike.
            if (mXmlFileFromServer != null) {
                try {
                    mXmlFileFromServer.close();
                } catch (IOException e) {
                    WLog.e("WifiDetectUtils", "close file error : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Looks for the saved configuration whose SSID and network id both match the current
     * connection and maps it through getSecurity; if the manager, connection info or a match is
     * unavailable, it returns 5.
     */
    public static int getSSidSecurity(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager == null) {
            return 5;
        }
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        if (mWifiInfo == null) {
            return 5;
        }
        List<WifiConfiguration> wifiConfig = mWifiManager.getConfiguredNetworks();
        if (wifiConfig != null) {
            for (WifiConfiguration ewc : wifiConfig) {
                String ewcSSID = ewc.SSID;
                String wifiInfoSSID = mWifiInfo.getSSID();
                // Requiring the network id as well as the SSID keeps two saved profiles with the
                // same name from being confused.
                if (wifiInfoSSID != null && wifiInfoSSID.equals(ewcSSID) && mWifiInfo.getNetworkId() == ewc.networkId) {
                    return getSecurity(ewc);
                }
            }
        }
        return 5;
    }

    /**
     * Checks key management bits in priority order. Bit 1 is KeyMgmt.WPA_PSK in the platform
     * constants, so a PSK network gives 2 even if the EAP bits are also set. Without any of these
     * bits, the result depends on whether the first WEP key slot is set.
     */
    public static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(1)) {
            return 2;
        } else if (config.allowedKeyManagement.get(2) || config.allowedKeyManagement.get(3)) { // WifiConfiguration.KeyMgmt.WPA_EAP and WifiConfiguration.KeyMgmt.IEEE8021X
            return 3;
        }
        return config.wepKeys[0] != null ? 1 : 0; // WifiConfiguration.wepKeys
    }

    /**
     * Returns the SSID string as WifiInfo reports it, or null when the Wi-Fi service or connection
     * info is unavailable.
     */
    public static String getSsid(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager == null) {
            return null;
        }
        WifiInfo infos = mWifiManager.getConnectionInfo();
        if (infos != null) {
            return infos.getSSID();
        }
        return null;
    }

    /**
     * Sends an explicit broadcast to one fixed receiver component, with a custom action and a
     * status extra of 0; delivery is not confirmed and nothing is returned.
     */
    public static void disconnectWifi(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.wifisettings",
                "com.android.wifisettings.wifi.WifiDetectReceiver"));
        intent.setAction("com.iqooSecureservice.wifidetect");
        intent.putExtra("status", 0);
        context.sendBroadcast(intent);
    }

    /**
     * True only when the fixed package is installed and its versionCode is at least 430000; a
     * missing package is swallowed and reads as false.
     */
    public static boolean isHasWifiDetect(Context context) {
        boolean isSuppoted = false;
        PackageInfo info = null;
        int i = 0;
        try {
            info = context.getPackageManager().getPackageInfo("com.iqoo.secure", 0);
            i = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null && i >= 430000) {
            isSuppoted = true;
        }
        return isSuppoted;
    }

    /**
     * Builds a set-like map in which each attribute value maps to itself, so callers can test
     * membership with containsKey; duplicate values collapse into one entry.
     */
    public static HashMap<String, String> getWifiXmlConfig(Context context, String string, String elements,
            String attribute) {
        HashMap<String, String> map = new HashMap<String, String>();
        NodeList nodeList = getNodeList(context, string, elements, attribute);
        if (nodeList == null) {
            return map;
        }
        int nodeLength = nodeList.getLength();

        try {
            for (int i = 0; i < nodeLength; i++) {
                // The cast assumes every node returned by getElementsByTagName is an Element,
                // which DOM guarantees for that call.
                Element childElement = (Element) nodeList.item(i);
                String childAttributeValue = childElement.getAttribute(attribute);
                map.put(childAttributeValue, childAttributeValue);
            }
        } catch (Exception e) {
            Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
            WLog.e("WifiDetectUtils", "can not parse PaySafe config Xml : " + e.getMessage());
        }
        return map;
    }

    /**
     * Parses the bundled asset first so that there is always a fallback root. It then parses the
     * files-directory copy if present and returns the matching tags from whichever root has the
     * higher integer version attribute.
     */
    public static NodeList getNodeList(Context context, String xmlFileName, String tag, String attr) {
        InputStream mXmlFileFromLocal = null;
        InputStream mXmlFileFromServer = null;
        NodeList result = null;
        Element rootElement = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            mXmlFileFromLocal = context.getAssets().open(xmlFileName);
            rootElement = builder.parse(mXmlFileFromLocal).getDocumentElement();
            String localXmlVersionToString = rootElement.getAttribute("version");
            int localXmlVersion = 0;
            try {
                // An asset version that does not parse is logged and treated as 0.
                localXmlVersion = Integer.parseInt(localXmlVersionToString);
            } catch (Exception e) {
                Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
            }
            File fileFromServer = new File(context.getFilesDir() + File.separator + xmlFileName);
            Element mObjFileFromServer = null;
            if (!fileFromServer.exists()) {
                WLog.i("WifiDetectUtils", "fileFromServer is NOT exists");
            } else {
                mXmlFileFromServer = new FileInputStream(fileFromServer);
                mObjFileFromServer = builder.parse(mXmlFileFromServer).getDocumentElement();
            }

            String serverXmlVersionToString = "0";
            if (mObjFileFromServer != null) {
                serverXmlVersionToString = mObjFileFromServer.getAttribute("version");
            }
            int serverXmlVersion = Integer.parseInt(serverXmlVersionToString);
            WLog.d("WifiDetectUtils", "versionServer=" + serverXmlVersion + ", versionAssets=" + localXmlVersion);
            // Only a strictly higher server version wins: server 3 against asset 2 uses the server
            // copy, while 2 against 2 stays with the asset.
            if (serverXmlVersion > localXmlVersion) {
                if (mObjFileFromServer != null) {
                    result = mObjFileFromServer.getElementsByTagName(tag);
                }
            } else {
                result = rootElement.getElementsByTagName(tag);
            }
        } catch (Exception e) {
            Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
            WLog.e("WifiDetectUtils", "getNodeList error : " + e.getMessage());
            // If the asset parsed but the server copy or its version failed, the matching tags
            // still come from the asset; if the asset itself failed, the result stays null.
            if (rootElement != null) {
                result = rootElement.getElementsByTagName(tag);
            }
        } finally {
            if (mXmlFileFromLocal != null) {
                try {
                    mXmlFileFromLocal.close();
                } catch (IOException e) {
                    Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
                }
            }
            if (mXmlFileFromServer != null) {
                try {
                    mXmlFileFromServer.close();
                } catch (IOException e) {
                    Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Reads the config file content from the config center provider.
     */
    public static String getContentFromConfigCenter(Context context, String uri, String param1, String param2,
            String param3, String param4) {
        // Accumulates the filecontent blob of every returned row in cursor order. With two rows
        // holding "ab" and "cd", the result is "abcd".
        StringBuffer buffer = new StringBuffer();
        Cursor cursor = null;
        int id = 0;
        String targetIdentifier = "";
        String fileVersion = "";
        try {
            // The four parameters are passed as selection arguments with a null selection, so
            // their meaning is left entirely to the provider.
            cursor = context.getContentResolver().query(Uri.parse(uri), null, null,
                    new String[] {param1, param2, param3, param4}, null);
            WLog.i("WifiDetectUtils", "get cursor is : " + cursor);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // id, identifier and fileversion are overwritten on each row, so only the last
                    // row's values reach the log line below; they are not returned.
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    targetIdentifier = cursor.getString(cursor.getColumnIndex("identifier"));
                    fileVersion = cursor.getString(cursor.getColumnIndex("fileversion"));
                    byte[] content = cursor.getBlob(cursor.getColumnIndex("filecontent"));
                    // Decodes the bytes with the platform default charset.
                    buffer.append(new String(content));
                }
            } else {
                WLog.i("WifiDetectUtils", "cursor is null, lock failed, continue checking for update!");
            }
        } catch (Exception e) {
            WLog.e("WifiDetectUtils", "open database error!");
            Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        WLog.d("WifiDetectUtils",
                "id is : " + id + " ; targetIdentifier is : " + targetIdentifier + " ; fileVersion is : " + fileVersion);
        // Returns an empty string when the cursor is null or has no rows, and returns any partial
        // content if a later row throws.
        return buffer.toString();
    }

    /**
     * Saves the config center file content to the given path.
     * */
    public static void saveConfigFileContent(String saveFile, String fileContent) {
        // Replaces any existing content of saveFile with fileContent, since FileWriter opens the
        // file in truncate mode. Write errors, including a missing parent directory, are only
        // logged.
        FileWriter fileWriter = null;
        BufferedWriter bufferWriter = null;
        try {
            File file = new File(saveFile);
            if (!file.exists()) {
                file.createNewFile();
            }
            fileWriter = new FileWriter(file.getAbsoluteFile());
            bufferWriter = new BufferedWriter(fileWriter);
            bufferWriter.write(fileContent);
        } catch (Exception e) {
            Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
            WLog.e("WifiDetectUtils", "saveConfigFileContent ERROR: " + e.getMessage());
        } finally {
            // The buffered writer is closed first so that its pending data is flushed into
            // fileWriter; closing fileWriter first could drop text not yet flushed.
            if (bufferWriter != null) {
                try {
                    bufferWriter.close();
                } catch (Exception e) {
                    Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    Logger.e("WifiDetectUtils", "Exception:" + e.getMessage());
                }
            }
        }

    }

    /**
     * Support is judged only by whether a fixed system binary path exists; a security exception
     * while checking also reads as unsupported.
     */
    public static boolean isSupportDnsDetect() {
        boolean supportDnsDetect = true;
        try {
            File dnsdetectXml = new File("/system/bin/xdnsproxy");
            if (!dnsdetectXml.exists()) {
                WLog.d("WifiDetectUtils", "xdnsproxy not exist");
                supportDnsDetect = false;
            }
        } catch (Exception e) {
            WLog.d("WifiDetectUtils", "xdnsproxy support Exception:" + e.toString());
            supportDnsDetect = false;
        }
        return supportDnsDetect;
    }

    public static void wifiDetectCollectData(WifiResultEntity mResult , HashMap<String, String> switchMap, Context mActivityContext) {
    }
}
