/*
 * Gathers device facts (SIM operator IDs, SIM count, active connection type, default data slot and
 * manufacturer) from system properties read by reflection, from ConnectivityManager, and from
 * settings accessed through SystemSettingUtils. SIM lookups branch on the ro.boot.hardware
 * property. When it equals PROP_QCOM, both slots come from one comma-separated property that
 * getSimListforQcom splits; otherwise each slot has its own property. getNetInfo ties these
 * together, writing SIM names, elapsed-realtime stamps, the count and a state code into settings,
 * which getNetState and getSimId2(Context) later read back.
 */
package com.vivo.upgradelibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.VLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class Device {
    private static final String TAG = "Device";
    /**
     * System property names. PROP_SIM_ID_SINGLE holds slot 1's operator ID, except on PROP_QCOM
     * hardware, where it holds a comma list covering both slots.
     */
    private static final String PROP_HARDWARE = "ro.boot.hardware";
    private static final String PROP_QCOM = "qcom";
    private static final String PROP_SIM_ID = "gsm.sim.operator.numeric.2";
    private static final String PROP_SIM_ID_SINGLE = "gsm.sim.operator.numeric";
    /**
     * Settings keys under which getNetInfo stores per-slot names and stamps, the SIM state code,
     * the default data slot and the SIM count.
     */
    private static final String PARAM_SIM_NAME1 = "sn1";
    private static final String PARAM_SIM_NAME2 = "sn2";
    private static final String PARAM_SIM_STATE = "sim_state";
    private static final String PARAM_SIM_TIME1 = "st1";
    private static final String PARAM_SIM_TIME2 = "st2";
    private static final String PARAM_SIM_ID = "ms";
    private static final String PARAM_SIM_COUNT = "sf";

    /**
     * Returns slot 1's operator ID, or null when the property is unset. On PROP_QCOM hardware it
     * is the first entry of the comma list, and an empty first entry is turned into null: for
     * example ",B" splits to "" and "B", which gives null.
     */
    private static String getSimId1() {
        String address = null;
        String hardmode = getSystemProperties(PROP_HARDWARE, null);
        if (hardmode != null && hardmode.equals(PROP_QCOM)) {
            String[] simList = getSimListforQcom();
            if (simList != null && simList.length > 0) {
                address = simList[0];
                if (address != null && address.equals("")) {
                    address = null;
                }
            }
        } else {
            String simIds = getSystemProperties(PROP_SIM_ID_SINGLE, null);
            address = simIds;
        }
        return address;
    }

    /**
     * Reads back the slot-2 name that getNetInfo last stored in settings, unlike the private
     * overload below, which queries system properties live.
     */
    public static String getSimId2(Context context) {
        return getSettingsString(context, PARAM_SIM_NAME2);
    }

    /**
     * On PROP_QCOM hardware, a one-entry list gives that entry as slot 2, a two-entry list gives
     * its second entry, and three or more entries leave the result null. Elsewhere it reads
     * PROP_SIM_ID directly.
     */
    private static String getSimId2() {
        String address = null;
        String hardmode = getSystemProperties(PROP_HARDWARE, null);
        if (hardmode != null && hardmode.equals(PROP_QCOM)) {
            String[] simList = getSimListforQcom();
            if (simList != null && simList.length > 0) {
                if (simList.length == 1) {
                    address = simList[0];
                } else if (simList.length == 2) {
                    address = simList[1];
                }
                if (address != null && address.equals("")) {
                    address = null;
                }
            }
        } else {
            String simIds = getSystemProperties(PROP_SIM_ID, null);
            address = simIds;
        }
        return address;
    }

    /**
     * Counts SIMs as 0, 1 or 2. On PROP_QCOM hardware the comma list decides: no list gives 0, one
     * entry gives 1, two non-empty entries give 2, and two entries with an empty one or more than
     * two entries give 1. Elsewhere each slot property that is present adds one.
     */
    public static int getSimCount(Context context) {
        int simCount;
        String hardmode = getSystemProperties(PROP_HARDWARE, null);
        if (hardmode != null && hardmode.equals(PROP_QCOM)) {
            String[] simList = getSimListforQcom();
            if (simList == null || simList.length <= 0) {
                simCount = 0;
            } else if (simList.length == 1) {
                simCount = 1;
            } else if (simList.length == 2) {
                String simId1 = simList[0];
                String simId2 = simList[1];
                // Java's split drops trailing empty strings, so "A," already arrives as one entry;
                // this check catches a leading empty entry such as ",B".
                if (simId1 == null || simId1.equals("") || simId2 == null || simId2.equals("")) {
                    simCount = 1;
                } else {
                    simCount = 2;
                }
            } else {
                simCount = 1;
            }
        } else {
            String simId1 = getSystemProperties(PROP_SIM_ID_SINGLE, null);
            String simId2 = getSystemProperties(PROP_SIM_ID, null);

            // getSystemProperties returns its null default for empty values, so null here means
            // the slot property is unset or empty.
            if (simId1 == null && simId2 == null) {
                simCount = 0;
            } else if (simId1 != null && simId2 != null) {
                simCount = 2;
            } else {
                simCount = 1;
            }
        }

        return simCount;
    }

    /**
     * Returns null when there is no active network or it is not CONNECTED. Wi-Fi gives the type
     * name, mobile gives the extra info and subtype name joined by "_", and any other type gives
     * null.
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }

        NetworkInfo.State state = networkInfo.getState();
        if (state != NetworkInfo.State.CONNECTED) {
            return null;
        }

        int nType = networkInfo.getType();
        String info = null;
        if (nType == ConnectivityManager.TYPE_WIFI) {
            info = networkInfo.getTypeName();
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // A null extra info is concatenated as the text "null" in front of the subtype name.
            info = networkInfo.getExtraInfo() + "_" + networkInfo.getSubtypeName();
        }
        return info;
    }

    public static long getSettingsLong(Context context, String name, long defaultValue) {
        return SystemSettingUtils.getLong(context.getContentResolver(), name, defaultValue);
    }

    public static int getSettingsInt(Context context, String name, int defaultValue) {
        return SystemSettingUtils.getInt(context.getContentResolver(), name, defaultValue);
    }

    /**
     * Backs getSimId2(Context), reading keys that getNetInfo writes.
     */
    public static String getSettingsString(Context context, String name) {
        return SystemSettingUtils.getString(context.getContentResolver(), name);
    }

    // A positive aMax reads at most aMax bytes from the start, a negative one the last -aMax bytes,
    // zero the whole file.
    private static String readTextFile(File aFile, int aMax, String aEllipsis) throws IOException {
        InputStream in = new FileInputStream(aFile);
        BufferedInputStream reader = new BufferedInputStream(in);
        try {
            // Used only to size the head read. A zero length with zero aMax falls through to the
            // chunked whole-file read below.
            long len = aFile.length();
            if (aMax > 0 || (len > 0 && aMax == 0)) {
                if (len > 0) {
                    // Clamps the limit to the file length, so a zero aMax becomes the whole length
                    // and a limit of 100 on a 40-byte file becomes 40.
                    if (aMax == 0 || len < aMax) {
                        aMax = (int) len;
                    }

                }
                // One byte beyond the limit is allocated so that count > aMax shows the file was
                // longer. For example, aMax 10 on a 40-byte file reads 11 bytes and returns the
                // first 10 plus aEllipsis.
                byte[] bs = new byte[aMax + 1];
                int count = reader.read(bs);
                if (count <= 0) {
                    return "";
                }
                if (count <= aMax) {
                    return new String(bs, 0, count);
                }
                if (aEllipsis == null) {
                    return new String(bs, 0, aMax);
                }
                return new String(bs, 0, aMax) + aEllipsis;
            } else if (aMax < 0) {
                // The tail branch reads in blocks of -aMax bytes. For example, aMax -4 on a
                // 10-byte file reads bytes 0-3 and 4-7 as full blocks, then 2 bytes into bs.
                int left = -aMax;
                byte[] tmp = null;
                byte[] bs = null;
                boolean full = false;
                while (true) {
                    // full marks that bytes before the returned window were dropped. It is set
                    // when a used buffer comes back for reuse, which happens after two whole
                    // blocks, or when a partial block is merged below.
                    if (bs != null) {
                        full = true;
                    }
                    if (bs == null) {
                        bs = new byte[left];
                    }
                    int count = reader.read(bs);
                    if (count == bs.length) {
                        // swap the two buffers so tmp always holds the last full block
                        byte[] last = tmp;
                        tmp = bs;
                        bs = last;
                    } else {
                        // No full block was read: an empty file gives "", and a file shorter than
                        // the limit is returned whole without the ellipsis.
                        if (tmp == null && count <= 0) {
                            return "";
                        }
                        if (tmp == null) {
                            return new String(bs, 0, count);
                        }
                        if (count > 0) {
                            // Shifts tmp left by count and appends the count new bytes. With tmp
                            // holding bytes 4-7 and count 2, the result is bytes 6-9, the last
                            // four.
                            System.arraycopy(tmp, count, tmp, 0,
                                    tmp.length - count);
                            System.arraycopy(bs, 0, tmp, tmp.length - count,
                                    count);
                            full = true;
                        }
                        if (aEllipsis == null || !full) {
                            return new String(tmp);
                        }
                        return aEllipsis + new String(tmp);
                    }
                }
            } else {
                // Whole-file read in 1024-byte chunks until a read returns less than a full chunk;
                // the bytes are decoded with the platform default charset.
                ByteArrayOutputStream s = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int readCount = -1;
                do {
                    readCount = reader.read(data);
                    if (readCount > 0) s.write(data, 0, readCount);
                } while (readCount == data.length);

                return s.toString();
            }
        } finally {
            // Runs on every return path, including the early returns of both limited branches.
            reader.close();
            in.close();
        }
    }

    /**
     * Returns null when the property is unset or empty, so callers must check for null before
     * reading lengths.
     */
    private static String[] getSimListforQcom() {
        String[] simList = null;
        String simIds = getSystemProperties(PROP_SIM_ID_SINGLE, null);
        if (simIds != null && simIds.length() > 0) {
            simList = simIds.split(",");
        }
        return simList;
    }

    // Reads a system property through the hidden android.os.SystemProperties class.
    private static String getSystemProperties(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // Only the one-argument get is invoked. defValue is applied afterwards, so an
            // exception and an empty result both fall back to it.
            value = (String) (get.invoke(null, key));
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
        if (value == null || value.length() == 0) {
            value = defValue;
        }
        return value;
    }

    /**
     * True when either slot name stored by getNetInfo is present in settings. It reflects the last
     * getNetInfo run, not the live SIM state.
     */
    public static boolean getNetState(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String netName1 = SystemSettingUtils.getString(contentResolver, PARAM_SIM_NAME1);
        String netName2 = SystemSettingUtils.getString(contentResolver, PARAM_SIM_NAME2);
        return netName1 != null || netName2 != null;
    }

    /**
     * Finds the default data subscription through SubscriptionManager by reflection, maps it to
     * its slot index, and returns that as text; "-99" when any reflective step throws.
     */
    public static String getDefaultDataPhoneId() {
        int result = -99;
        try {
            Class subManagerClazz = Class.forName("android.telephony.SubscriptionManager");

            Method getDefaultDataSubIdMethod = subManagerClazz.getMethod("getDefaultDataSubId");
            int subId = (int) getDefaultDataSubIdMethod.invoke(null);

            Method getSlotIdMethod = subManagerClazz.getMethod("getSlotId", int.class);
            result = (int) getSlotIdMethod.invoke(null, Integer.valueOf(subId));
        } catch (Exception e) {
            VLog.e(TAG, "getDefaultDataPhoneId , " + e.toString());
        }
        return String.valueOf(result);
    }

    /**
     * Snapshots SIM info into settings. With one SIM, it stores name, stamp, count 1 and state 1
     * under slot 1 when getSimId1 finds an ID, and otherwise the same under slot 2 with state 2.
     * With two SIMs, it stores both slots and state 3. A count of 0 writes no SIM keys, but the
     * default data slot is stored in every case.
     */
    public static void getNetInfo(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int sfCount = getSimCount(context);
        if (sfCount == 1) {
            String netName1 = getSimId1();
            if (netName1 != null) {
                // Stamps come from elapsedRealtime, the time since boot, so they are only
                // comparable within one boot.
                SystemSettingUtils.putLong(contentResolver, PARAM_SIM_TIME1, SystemClock.elapsedRealtime());
                SystemSettingUtils.putString(contentResolver, PARAM_SIM_NAME1, netName1);
                SystemSettingUtils.putInt(contentResolver, PARAM_SIM_COUNT, sfCount);
                SystemSettingUtils.putInt(contentResolver, PARAM_SIM_STATE, 1);
            } else {
                SystemSettingUtils.putLong(contentResolver, PARAM_SIM_TIME2, SystemClock.elapsedRealtime());
                SystemSettingUtils.putString(contentResolver, PARAM_SIM_NAME2, getSimId2());
                SystemSettingUtils.putInt(contentResolver, PARAM_SIM_COUNT, 1);
                SystemSettingUtils.putInt(contentResolver, PARAM_SIM_STATE, 2);
            }
        } else if (sfCount == 2) {
            SystemSettingUtils.putLong(contentResolver, PARAM_SIM_TIME1, SystemClock.elapsedRealtime());
            SystemSettingUtils.putString(contentResolver, PARAM_SIM_NAME1, getSimId1());
            SystemSettingUtils.putLong(contentResolver, PARAM_SIM_TIME2, SystemClock.elapsedRealtime());
            SystemSettingUtils.putString(contentResolver, PARAM_SIM_NAME2, getSimId2());
            SystemSettingUtils.putInt(contentResolver, PARAM_SIM_COUNT, sfCount);
            SystemSettingUtils.putInt(contentResolver, PARAM_SIM_STATE, 3);
        }

        SystemSettingUtils.putString(contentResolver, PARAM_SIM_ID, getDefaultDataPhoneId());
    }

    /**
     * Matches the lower-cased manufacturer string against two fixed markers, one by containment
     * and one by prefix; an empty or null value gives false.
     */
    public static boolean isVivoPhone() {
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            VLog.i(TAG, "Build.MANUFACTURER is null");
            return false;
        } else {
            return Build.MANUFACTURER.toLowerCase().contains("bbk") ||
                    Build.MANUFACTURER.toLowerCase().startsWith("vivo");
        }
    }
}
