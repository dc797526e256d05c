/*
 * Reads the phone, SIM, network, location and installed apps through Android system services,
 * mostly via the application context that getApplicationContext derives from BaseLib. Readers turn
 * a missing context, a missing service or a thrown exception into "", null, false, -1 or an empty
 * list, and log the exception through WLog. Location flows from getLngAndLat into convertAddress
 * and then into getAddressInJson. The member number, wallet token and installation UUID are kept
 * in PreferenceManager under fixed keys. Instance methods go through the getInstance singleton,
 * while the static helpers read BaseLib.getContext directly.
 */
package com.vivo.wallet.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.vivo.ic.BaseLib;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.model.BaseStationInfo;
import com.vivo.wallet.common.webjs.NumberManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Facts about the phone, the app and the wallet user that go into request parameters and data
 * reports, plus the wallet's member number and token.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Preference keys; renaming one makes values stored under the old key unreachable.
     */
    private static final String SP_KEY_MEMBER_NO = "com.vivo.wallet.spkey.memberno";
    private static final String SP_KEY_WALLET_TOKEN = "com.vivo.wallet.spkey.wallettoken";
    private static final String SP_KEY_UUID = "com.vivo.wallet.spkey.uuid";

    /**
     * Name of the token that {@link #getUserToken()} sends: the account's vivo token.
     */
    private static final String TOKEN_KEY_VIVO = "vivotoken";

    /**
     * volatile lets the double-checked getInstance see a fully built instance from any thread.
     */
    private static volatile AppUtils sInstance;

    private AppUtils() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from each making one.
     */
    public static AppUtils getInstance() {
        if (sInstance == null) {
            synchronized (AppUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppUtils();
                }
            }
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        Context context = BaseLib.getContext();
        // Null when BaseLib has no context; otherwise the application context, or the context
        // itself when that gives null.
        return context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    // ----------------------------------------------------------------- time

    public String currentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Milliseconds since boot, the phone's standby time.
     */
    public String elapsedRealTime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * The current local time as yyyyMMddHHmmss.
     */
    public String getNowTime() {
        // A new formatter on each call, because SimpleDateFormat is not safe to share between
        // threads; the result is always 14 digits.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    // ----------------------------------------------------------------- device

    public String getOutwardModel() {
        // Same value as getSystemModel.
        return Build.MODEL;
    }

    /**
     * The ROM's inner model name, the public model when the ROM names none.
     */
    public String getInnerModel() {
        // Build.MODEL comes back through the default of getSystemProperties when the property is
        // unset or unreadable.
        return getSystemProperties("ro.vivo.product.model", Build.MODEL);
    }

    public String getSystemModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getArdVerCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Same value as getSystemVersion.
     */
    public String getArdVerName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * API 23 or later, where dangerous permissions are granted at run time.
     */
    public boolean isAboveM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public String getCountryCode() {
        // "" when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * android.os.SystemProperties.get(key, def), read by reflection; def when it cannot be read.
     */
    public String getSystemProperties(String key, String def) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by name; the static
            // get is invoked with a null receiver.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Exception e) {
            WLog.e(TAG, "getSystemProperties " + key + " error: " + e.getMessage());
            return def;
        }
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public String getScreenSize() {
        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels of the current display metrics, e.g. 1080*2340.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public String getDensity() {
        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    public String getImei() {
        Context context = getApplicationContext();
        return context == null ? "" : ImeiUtil.getImei(context);
    }

    /**
     * The IMEI, or "unknown" when none can be read.
     */
    public String getImeiDefaultUnknown() {
        String imei = getImei();
        return TextUtils.isEmpty(imei) ? ImeiUtil.IMEI_UNKNOWN : imei;
    }

    @SuppressLint("MissingPermission")
    public String getIMSI(Context context) {
        // A null context throws inside the try and also yields "", as does a SecurityException
        // when the phone-state permission is missing.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            WLog.e(TAG, "getIMSI error: " + e.getMessage());
            return "";
        }
    }

    /**
     * The telephony device id, the Android id when the phone gives none.
     */
    @SuppressLint("MissingPermission")
    public String getDeviceID(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            WLog.e(TAG, "getDeviceID error: " + e.getMessage());
        }
        return TextUtils.isEmpty(deviceId) ? getAndroidId() : deviceId;
    }

    public String getAndroidId() {
        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * An id made once for this installation and kept in the wallet's preferences.
     */
    public String getUUID() {
        // The first call stores a random UUID and later calls return it; after the preferences are
        // cleared a new id is made.
        PreferenceManager preferences = PreferenceManager.getInstance();
        String uuid = preferences.getString(SP_KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.putString(SP_KEY_UUID, uuid);
        }
        return uuid;
    }

    public String getSim1Num() {
        return getSimNumber(NumberManager.SIM1_ID);
    }

    public String getSim2Num() {
        return getSimNumber(NumberManager.SIM2_ID);
    }

    private String getSimNumber(int simId) {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        // A new NumberManager is built on each call; null when the map has no entry for that SIM
        // id.
        Map<Integer, String> numbers = new NumberManager(context).getSIM2Number();
        return numbers.get(simId);
    }

    @SuppressLint("MissingPermission")
    public String getProvidersName(Context context) {
        try {
            // Like getIMSI, a null context or a thrown exception yields "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            WLog.e(TAG, "getProvidersName error: " + e.getMessage());
            return "";
        }
    }

    /**
     * True when the user has set a screen lock (pattern, PIN or password).
     */
    public boolean isScreenLockSet() {
        Context context = getApplicationContext();
        if (context == null) {
            return false;
        }
        // False without a context or a keyguard service.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /**
     * True while the keyguard shows, i.e. the screen is locked now.
     */
    public static boolean isLockScreen() {
        Context context = BaseLib.getContext();
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * The battery level in percent, "" when it cannot be read.
     */
    public static String getRemainBattery() {
        Context context = BaseLib.getContext();
        if (context == null) {
            return "";
        }
        // Registering a null receiver only returns the sticky ACTION_BATTERY_CHANGED intent,
        // without keeping a registration.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A scale of zero or less would divide by zero, so it yields "".
        if (level < 0 || scale <= 0) {
            return "";
        }
        // Integer division rounds down: level 45 of scale 100 gives "45", level 2 of scale 3 gives
        // "66".
        return String.valueOf(level * 100 / scale);
    }

    // ----------------------------------------------------------------- network

    /**
     * The first IPv4 address of an interface that is up and not the loopback.
     */
    public String getIpAddress() {
        try {
            // Interfaces are taken in the order the system lists them, and the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte address is IPv4; 16-byte IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            WLog.e(TAG, "getIpAddress error: " + e.getMessage());
        }
        return "";
    }

    public String getMacAddress() {
        return MacAddressUtils.getMacAddress();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getBtMacAddress() {
        try {
            // getDefaultAdapter is null on phones without Bluetooth, which yields "".
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            String address = adapter == null ? null : adapter.getAddress();
            return address == null ? "" : address;
        } catch (Exception e) {
            WLog.e(TAG, "getBtMacAddress error: " + e.getMessage());
            return "";
        }
    }

    /**
     * The connection type name (the Wi-Fi type name, or the mobile extra info and subtype), "" when
     * offline.
     */
    public String getNetworkState() {
        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }
        String name = NetworkUnit.getConnectionTypeName(context);
        // A null name, such as when offline, becomes "".
        return name == null ? "" : name;
    }

    private WifiInfo getWifiInfo() {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifiManager == null ? null : wifiManager.getConnectionInfo();
        } catch (Exception e) {
            WLog.e(TAG, "getWifiInfo error: " + e.getMessage());
            return null;
        }
    }

    /**
     * The name of the connected Wi-Fi network without its quotes, "" without Wi-Fi.
     */
    public String getWifiSSID() {
        WifiInfo info = getWifiInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // "\"HomeNet\"" becomes HomeNet. The length check keeps a lone quote character, which both
        // starts and ends with a quote, from reaching substring(1, 0), which would throw. An
        // unquoted SSID is returned as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String getBssid() {
        WifiInfo info = getWifiInfo();
        // "" without Wi-Fi info or without a BSSID.
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    // ----------------------------------------------------------------- location

    /**
     * The last known position as {longitude, latitude}; two empty strings without one (or without
     * the location permission).
     */
    @SuppressLint("MissingPermission")
    public String[] getLngAndLat() {
        // Longitude comes first; getAddressInJson depends on this order.
        String[] lngAndLat = new String[]{"", ""};
        Context context = getApplicationContext();
        // Either the fine or the coarse location permission is enough.
        if (context == null
                || (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return lngAndLat;
        }
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return lngAndLat;
            }
            Location best = null;
            // Only enabled providers are asked, and the newest fix wins: a GPS fix from ten
            // minutes ago loses to a network fix from one minute ago.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // Both values are set together, so the pair is either full or two empty strings, even
            // when an exception is caught.
            if (best != null) {
                lngAndLat[0] = String.valueOf(best.getLongitude());
                lngAndLat[1] = String.valueOf(best.getLatitude());
            }
        } catch (Exception e) {
            WLog.e(TAG, "getLngAndLat error: " + e.getMessage());
        }
        return lngAndLat;
    }

    /**
     * The address at the given latitude and longitude (decimal strings), null when there is none
     * or the strings are not numbers.
     */
    public static Address convertAddress(String latitude, String longitude) {
        Context context = BaseLib.getContext();
        if (context == null || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        try {
            // A string that is not a number throws NumberFormatException, which is caught and
            // yields null.
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            // At most one result is asked for; the geocoder lookup may block, so callers should
            // keep this off the main thread.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            WLog.e(TAG, "convertAddress error: " + e.getMessage());
        }
        return null;
    }

    /**
     * The current address as JSON (country, province, city, district, street), "" without one.
     */
    public String getAddressInJson() {
        String[] lngAndLat = getLngAndLat();
        // getLngAndLat gives {longitude, latitude} while convertAddress takes latitude first,
        // hence index 1 before index 0.
        Address address = convertAddress(lngAndLat[1], lngAndLat[0]);
        if (address == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value stores no key, so parts the address lacks are left
            // out of the JSON.
            json.put("country", address.getCountryName());
            json.put("province", address.getAdminArea());
            json.put("city", address.getLocality());
            json.put("district", address.getSubLocality());
            json.put("street", address.getThoroughfare());
        } catch (JSONException e) {
            WLog.e(TAG, "getAddressInJson error: " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * The cells the phone sees (GSM, WCDMA and LTE), each with its MCC, MNC, area code and cell id.
     */
    @SuppressLint("MissingPermission")
    public static List<BaseStationInfo> getBaseStationInfo(Context context) {
        List<BaseStationInfo> stations = new ArrayList<>();
        // An empty list, never null, comes back without a context, a telephony service or a cell
        // list, or after an exception; an exception partway through the loop keeps the stations
        // already added.
        if (context == null) {
            return stations;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = tm == null ? null : tm.getAllCellInfo();
            if (cells == null) {
                return stations;
            }
            for (CellInfo cell : cells) {
                if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    // GSM and WCDMA give LAC and CID as area code and cell id; LTE gives TAC and
                    // CI in the same places. Other cell types, such as CDMA, are skipped.
                    stations.add(new BaseStationInfo(String.valueOf(id.getMcc()), String.valueOf(id.getMnc()),
                            String.valueOf(id.getLac()), String.valueOf(id.getCid())));
                } else if (cell instanceof CellInfoWcdma) {
                    CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                    stations.add(new BaseStationInfo(String.valueOf(id.getMcc()), String.valueOf(id.getMnc()),
                            String.valueOf(id.getLac()), String.valueOf(id.getCid())));
                } else if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    stations.add(new BaseStationInfo(String.valueOf(id.getMcc()), String.valueOf(id.getMnc()),
                            String.valueOf(id.getTac()), String.valueOf(id.getCi())));
                }
            }
        } catch (Exception e) {
            WLog.e(TAG, "getBaseStationInfo error: " + e.getMessage());
        }
        return stations;
    }

    // ----------------------------------------------------------------- apps

    public PackageInfo getPackageInfo() {
        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for the package's basic info only; a missing package is logged and
            // gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            WLog.e(TAG, "getPackageInfo error: " + e.getMessage());
            return null;
        }
    }

    public String getAppName() {
        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            // A null context or a package that is not installed throws inside the try and yields
            // "".
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            WLog.e(TAG, "getAppVersionName error: " + e.getMessage());
            return "";
        }
    }

    /**
     * The version code of the package, -1 when it is not installed.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            WLog.e(TAG, "getAppVersionCode error: " + e.getMessage());
            return -1;
        }
    }

    /**
     * True for an installed app that is not part of the system image.
     */
    public boolean isAppCanUninstall(String packageName) {
        Context context = getApplicationContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // A system app that has been updated still carries FLAG_SYSTEM, so it also counts as
            // not removable.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed apps that are not part of the system image, as a JSON array of
     * {"pkgName", "appName", "versionName"}.
     */
    public static String getThirdPartyAppInfo() {
        Context context = BaseLib.getContext();
        JSONArray apps = new JSONArray();
        if (context == null) {
            return apps.toString();
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Only packages visible to this app are listed. A versionName that is null leaves that
            // key out of the entry.
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                JSONObject app = new JSONObject();
                app.put("pkgName", info.packageName);
                app.put("appName", String.valueOf(info.applicationInfo.loadLabel(pm)));
                app.put("versionName", info.versionName);
                apps.put(app);
            }
        } catch (Exception e) {
            WLog.e(TAG, "getThirdPartyAppInfo error: " + e.getMessage());
        }
        return apps.toString();
    }

    // ----------------------------------------------------------------- account and wallet user

    public String getOpenId() {
        // The application context may be null and is passed on unchanged.
        return VivoAccountUtils.getOpenid(getApplicationContext());
    }

    public String getUserToken() {
        return VivoAccountUtils.getvivoToken(getApplicationContext());
    }

    /**
     * Which token {@link #getUserToken()} carries.
     */
    public String getTokenKey() {
        return TOKEN_KEY_VIVO;
    }

    public String getMemberNo() {
        // "" until saveMemberNo has stored a value.
        return PreferenceManager.getInstance().getString(SP_KEY_MEMBER_NO, "");
    }

    public void saveMemberNo(String memberNo) {
        PreferenceManager.getInstance().putString(SP_KEY_MEMBER_NO, memberNo);
    }

    public String getWalletToken() {
        // "" until saveWalletToken has stored a value.
        return PreferenceManager.getInstance().getString(SP_KEY_WALLET_TOKEN, "");
    }

    public void saveWalletToken(String walletToken) {
        PreferenceManager.getInstance().putString(SP_KEY_WALLET_TOKEN, walletToken);
    }
}
