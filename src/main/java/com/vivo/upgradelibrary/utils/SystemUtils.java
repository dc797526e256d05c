/*
 * Reads device identity and build facts through reflection on hidden platform classes and system
 * properties: a hashed IMEI, storage-chip IDs, product names, ROM version, a night-mode setting
 * and whether the app runs as the system uid. The static initializer decides once, at class load,
 * whether the device is CDMA, MTK or QCOM and multi-SIM, and getImei uses those flags to choose
 * its early lookups. Most lookups swallow their exceptions and yield an empty string, so callers
 * walk a fixed chain of fallbacks until one returns text. The IMEI and the raw UFS ID are cached
 * in static fields.
 */
package com.vivo.upgradelibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUtils {
    /**
     * True when ro.vivo.op.entry contains "CTCC"; the lookup defaults to "no", so a missing
     * property gives false.
     */
    private static final boolean IS_CDMA_DEVICE;
    /**
     * Hashed form of a fixed fifteen-digit constant, computed once; getImei stores it when no
     * source yields an ID, and isImeiValid rejects it.
     */
    private static final String DEFAULT_IMEI;
    /**
     * Zero-length array used only as the monitor for getUfsId's sysfs reads.
     */
    private static final byte[] LOCK = new byte[0];
    private static final int SYSTEMUID = 1000;
    private static final String TAG = "SystemUtils";
    private static String QCOM_PLATFORM = "QCOM";
    private static String MTK_PLATFORM = "MTK";
    private static String PLATFORM_INFO;


    private static final String PROP_VIVO_NAME = "ro.vivo.market.name";
    private static final String PROP_VIVO_IN_NAME = "ro.vivo.internet.name";
    private static final String KEY_PRODUCT_MODEL = "ro.product.model.bbk";
    private static final String KEY_VIVO_PRODUCT_MODEL = "ro.vivo.product.model";


    private static String PLATFORM_TAG = "ro.vivo.product.solution";

    /**
     * Cache for getImei: holds a hashed ID or DEFAULT_IMEI, and an empty or default value makes
     * the next call look up again.
     */
    private static String mImei = "";
    /**
     * Cache for getUfsid holding the raw, unhashed ID; it stays empty and is recomputed on each
     * call while every source fails.
     */
    private static String mUfsid = "";
    private static boolean isQcom;
    private static boolean isMulSimCard;
    private static boolean isMtk;

    static {
        // Runs at class load after the field initializers above, and reads PLATFORM_TAG,
        // QCOM_PLATFORM and MTK_PLATFORM, so those must stay declared before this block.
        IS_CDMA_DEVICE = getSystemProperties("ro.vivo.op.entry", "no").contains("CTCC");
        DEFAULT_IMEI = Sha256Utils.getSHA256RemainLast("123456789012345");
        PLATFORM_INFO = getSystemProperties(PLATFORM_TAG, "");
        isQcom = QCOM_PLATFORM.equals(PLATFORM_INFO);
        isMtk = MTK_PLATFORM.equals(PLATFORM_INFO);
        // Below Lollipop the multi-SIM flag comes from vendor classes; from Lollipop on it comes
        // from isMultiSimEnabled. Below Lollipop, a platform that is neither MTK nor QCOM keeps
        // the default false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            if (isMtk) {
                try {
                    Class<?> o = Class.forName("com.mediatek.common.featureoption.FeatureOption");
                    // Reads MTK_GEMINI_SUPPORT from a fresh instance as the multi-SIM flag; any
                    // reflection failure leaves isMulSimCard false and is only logged.
                    Field slotsField = o.getDeclaredField("MTK_GEMINI_SUPPORT");
                    slotsField.setAccessible(true);
                    Object obj = o.newInstance();
                    isMulSimCard = slotsField.getBoolean(obj);

                    Field vtField = o.getDeclaredField("MTK_VT3G324M_SUPPORT");
                    vtField.setAccessible(true);
                } catch (Exception e) {
                    VLog.e(TAG, "Exception " + e.getMessage());
                }

            } else if (isQcom) {
                isMulSimCard = false;
                try {
                    // QCOM below Lollipop: asks
                    // MSimTelephonyManager.getDefault().isMultiSimEnabled(); an exception keeps
                    // the flag false.
                    Class<?> o = Class.forName("android.telephony.MSimTelephonyManager");
                    Method mMethod = o.getMethod("getDefault");
                    if (mMethod != null) {
                        Object obj = mMethod.invoke(null);
                        Method isMultiSimEnabledMethod = o.getMethod("isMultiSimEnabled");
                        if (isMultiSimEnabledMethod != null) {
                            isMulSimCard = ((Boolean) isMultiSimEnabledMethod.invoke(obj));
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "Exception qcom error" + e.getMessage());
                }

            }
        } else {
            isMulSimCard = isMultiSimEnabled();
        }

        VLog.d(TAG, "isMtk " + isMtk + " isMulSimCard " + isMulSimCard);
    }


    /**
     * Valid means non-empty and not DEFAULT_IMEI. Because getImei hands back a hashed ID or
     * DEFAULT_IMEI, this check separates a found ID from the fallback.
     */
    public static boolean isImeiValid(String imei) {
        return !TextUtils.isEmpty(imei) && !DEFAULT_IMEI.equals(imei);
    }

    /**
     * A non-empty, non-default cached value is returned directly. Otherwise the lookups below run
     * in order, each only while mImei is still empty: the vendor SDK (API 22+); then CDMA
     * ITelephony, or the MTK/QCOM slot-0 call on multi-SIM devices; then TelephonyManager.getImei
     * by reflection; then getDeviceId; then a system property.
     */
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (TextUtils.isEmpty(mImei) || DEFAULT_IMEI.equals(mImei)) {
            // mImei is overwritten without a check only here; below API 22 it keeps its previous
            // value, and each later step runs only while it is empty.
            if (Build.VERSION.SDK_INT >= 22) {
                mImei = funtouchSDKImei(context);
            }

            if (TextUtils.isEmpty(mImei)) {
                // CDMA takes priority over the multi-SIM branch, and a single-SIM non-CDMA device
                // skips this step. Both vendor helpers ask for slot 0; isMtk picks the MTK call
                // and anything else goes to the QCOM call.
                if (IS_CDMA_DEVICE) {
                    mImei = getImei1OfCdma();
                } else {
                    if (isMulSimCard) {
                        if (isMtk) {
                            mImei = getDeviceIdOfMtk(0);
                        } else {
                            mImei = getDeviceIdOfQcom(0);
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(mImei)) {
                // -1 survives any failure below, so the next block then uses the no-argument
                // getImei, just as for a single-phone count.
                int phoneCount = -1;
                try {
                    Method phoneCountMethod = telephonyManager.getClass().getMethod("getPhoneCount");
                    boolean isAccessible = phoneCountMethod.isAccessible();
                    phoneCountMethod.setAccessible(true);
                    // The result is turned into text and parsed, so a null result becomes "null"
                    // and throws NumberFormatException, which is caught and leaves -1.
                    phoneCount = Integer.parseInt("" + phoneCountMethod.invoke(telephonyManager));
                    phoneCountMethod.setAccessible(isAccessible);
                } catch (NumberFormatException e) {
                    VLog.e(TAG, e.getMessage(), e);
                } catch (NoSuchMethodException e) {
                    VLog.e(TAG, e.getMessage(), e);
                } catch (IllegalAccessException e) {
                    VLog.e(TAG, e.getMessage(), e);
                } catch (IllegalArgumentException e) {
                    VLog.e(TAG, e.getMessage(), e);
                } catch (InvocationTargetException e) {
                    VLog.e(TAG, e.getMessage(), e);
                }

                try {
                    // With more than one phone, getImei(int) is asked for slot 0; with one phone,
                    // or when the count lookup failed, the no-argument getImei is used.
                    if (phoneCount <= 1) {
                        Method imeimethod = telephonyManager.getClass().getMethod("getImei");
                        boolean isAccessible = imeimethod.isAccessible();
                        imeimethod.setAccessible(true);
                        mImei = (String) imeimethod.invoke(telephonyManager);
                        imeimethod.setAccessible(isAccessible);
                    } else {
                        Method imeimethod = telephonyManager.getClass().getMethod("getImei", int.class);
                        boolean isAccessible = imeimethod.isAccessible();
                        imeimethod.setAccessible(true);
                        mImei = (String) imeimethod.invoke(telephonyManager, 0);
                        imeimethod.setAccessible(isAccessible);
                    }

                } catch (NoSuchMethodException e) {
                    VLog.e(TAG, e.getMessage(), e);
                } catch (IllegalAccessException e) {
                    VLog.e(TAG, e.getMessage(), e);
                } catch (IllegalArgumentException e) {
                    VLog.e(TAG, e.getMessage(), e);
                } catch (InvocationTargetException e) {
                    VLog.e(TAG, e.getMessage(), e);
                }
            }

            if (TextUtils.isEmpty(mImei)) {
                try {
                    // getDeviceId can throw SecurityException when the phone-state permission is
                    // missing; it is caught and the chain continues.
                    mImei = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    VLog.e(TAG, "getDeviceId SecurityException " + e.toString());
                }
            }

            if (TextUtils.isEmpty(mImei)) {
                // Last real source: a system property, read with a null default.
                mImei = SystempropertyUtils.get("persist.sys.updater.imei", null);
            }

            // Only a found ID is hashed; DEFAULT_IMEI is already hashed, so both outcomes share
            // one format.
            if (TextUtils.isEmpty(mImei)) {
                mImei = DEFAULT_IMEI;
            } else {
                mImei = Sha256Utils.getSHA256RemainLast(mImei);
            }
        }
        return mImei;
    }

    /**
     * Gets the "phone" binder from ServiceManager, wraps it with ITelephony.Stub.asInterface and
     * calls its no-argument getImei. A reflection failure or a null interface returns an empty
     * string; a null from getImei itself is passed through, and getImei's empty checks treat it
     * the same.
     */
    private static String getImei1OfCdma() {
        Object phoneService = null;
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);

            phoneService = getService.invoke(null, "phone");
            Class<?> telephony = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Method asInterface = telephony.getMethod("asInterface", IBinder.class);
            Object iTelephony = asInterface.invoke(null, phoneService);

            if (iTelephony != null) {
                return (String) iTelephony.getClass().getMethod("getImei").invoke(iTelephony);
            }
        } catch (IllegalArgumentException e) {
            VLog.e(TAG, e.getMessage(), e);
        } catch (ClassNotFoundException e) {
            VLog.e(TAG, e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            VLog.e(TAG, e.getMessage(), e);
        } catch (IllegalAccessException e) {
            VLog.e(TAG, e.getMessage(), e);
        } catch (InvocationTargetException e) {
            VLog.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * MTK lookup for one SIM slot via TelephonyManagerEx.getDefault().getDeviceId(slot); every
     * exception is swallowed and yields an empty string.
     */
    private static String getDeviceIdOfMtk(int slot) {
        String deviceId = "";
        try {
            Class<?> mClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method mMethod = mClass.getMethod("getDefault");
            if (mMethod != null) {
                Object obj = mMethod.invoke(null);
                Method imeiMethod = mClass.getMethod("getDeviceId", int.class);
                if (imeiMethod != null) {
                    deviceId = (String) imeiMethod.invoke(obj, slot);
                }
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    /**
     * Same pattern as getDeviceIdOfMtk, using MSimTelephonyManager.
     */
    private static String getDeviceIdOfQcom(int slot) {
        String deviceId = "";
        try {
            Class<?> mClass = Class.forName("android.telephony.MSimTelephonyManager");
            Method mMethod = mClass.getMethod("getDefault");
            if (mMethod != null) {
                Object obj = mMethod.invoke(null);
                Method imeiMethod = mClass.getMethod("getDeviceId", int.class);
                if (imeiMethod != null) {
                    deviceId = (String) imeiMethod.invoke(obj, slot);
                }
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    /**
     * Calls the hidden static TelephonyManager.getDefault() and its isMultiSimEnabled(); any
     * failure, including a missing method, yields false.
     */
    private static boolean isMultiSimEnabled() {
        boolean isMultiSIM = false;
        try {
            Class<?> mClass = Class.forName("android.telephony.TelephonyManager");
            Method mMethod = mClass.getMethod("getDefault");
            if (mMethod != null) {
                Object obj = mMethod.invoke(null);
                Method isMultiSimEnabledMethod = mClass.getMethod("isMultiSimEnabled");
                if (isMultiSimEnabledMethod != null) {
                    isMultiSIM = ((Boolean) isMultiSimEnabledMethod.invoke(obj));
                }
            }
        } catch (Exception e) {
        }
        return isMultiSIM;
    }

    /**
     * Vendor-SDK lookup: FtTelephonyAdapter.getFtTelephony(context), then getImei(0) on the
     * returned object. A null adapter or any exception gives an empty string.
     */
    private static String funtouchSDKImei(Context context) {
        String imei = "";
        try {
            Class<?> FtTelephonyManager = Class.forName("android.telephony.FtTelephonyAdapter");
            Method mMethod = FtTelephonyManager.getMethod("getFtTelephony", Context.class);
            if (mMethod != null) {
                Object obj = mMethod.invoke(null, context);
                if (obj != null) {
                    Method mdeviceidMethod = obj.getClass().getMethod("getImei", new Class[]{Integer.TYPE});
                    if (mdeviceidMethod != null) {
                        imei = (String) mdeviceidMethod.invoke(obj, 0);
                    }
                }
            }
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * Repeats the outer MTK and multi-SIM detection in its own static block. That block runs only
     * when this nested class is first initialized, and it stores its results in these fields, not
     * the outer ones.
     */
    static class InnerClazz {
        static boolean isMtk;
        static boolean isMulSimCard;

        static {
            String platformInfo = SystemUtils.getSystemProperties(PLATFORM_TAG, "");
            boolean isQcomPlatform = QCOM_PLATFORM.equals(platformInfo);
            isMtk = MTK_PLATFORM.equals(platformInfo);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                if (isMtk) {
                    try {
                        Class<?> o = Class.forName("com.mediatek.common.featureoption.FeatureOption");
                        Field slotsField = o.getDeclaredField("MTK_GEMINI_SUPPORT");
                        slotsField.setAccessible(true);
                        Object obj = o.newInstance();
                        isMulSimCard = slotsField.getBoolean(obj);

                        Field vtField = o.getDeclaredField("MTK_VT3G324M_SUPPORT");
                        vtField.setAccessible(true);
                    } catch (Exception e) {
                        VLog.e(TAG, "Exception " + e.getMessage());
                    }

                } else if (isQcomPlatform) {
                    isMulSimCard = false;
                    try {
                        Class<?> o = Class.forName("android.telephony.MSimTelephonyManager");
                        Method mMethod = o.getMethod("getDefault");
                        if (mMethod != null) {
                            Object obj = mMethod.invoke(null);
                            Method isMultiSimEnabledMethod = o.getMethod("isMultiSimEnabled");
                            if (isMultiSimEnabledMethod != null) {
                                isMulSimCard = ((Boolean) isMultiSimEnabledMethod.invoke(obj));
                            }
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "Exception qcom error" + e.getMessage());
                    }

                }
            } else {
                isMulSimCard = SystemUtils.isMultiSimEnabled();
            }

            VLog.d(TAG, "isMtk " + isMtk + " isMulSimCard " + isMulSimCard);

        }
    }

    /**
     * Unlike getUfsid, this method has no cache and no sysfs fallback: it tries the UFS ID, then
     * the eMMC ID. The result goes through getSHA256RemainLast whether or not either lookup
     * succeeded.
     */
    public static String getHardWareid() {
        //先取UFS再取emmc
        String ufsid = getUFSIdForAndroidP();
        if (TextUtils.isEmpty(ufsid)) {
            ufsid = getEmmcIdForAndroidP();
            LogPrinter.print(TAG, "getUFSId failed ,go to emmcid");
        }
        ufsid = Sha256Utils.getSHA256RemainLast(ufsid);
        return ufsid;
    }

    /**
     * Returns the raw, unhashed ID and caches the first non-empty result. Sources are tried in
     * order: UFS ID, eMMC ID, then the sysfs files read by getUfsId.
     */
    public static String getUfsid() {
        if (!TextUtils.isEmpty(mUfsid)) {
            return mUfsid;
        }
        mUfsid = getUFSIdForAndroidP();
        if (TextUtils.isEmpty(mUfsid)) {
            mUfsid = getEmmcIdForAndroidP();
        }
        if (TextUtils.isEmpty(mUfsid)) {
            mUfsid = getUfsId();
        }

        return mUfsid;
    }


    /**
     * On Android 10 and above, getEmmcId is invoked as a static method with a null receiver; below
     * that, a FtDeviceInfo instance is created first and used as the receiver. Either way, an
     * exception is logged and an empty string returned.
     */
    private static String getEmmcIdForAndroidP() {
        if (AndroidSdkVersion.isUpAndroid10()) {
            String deviceId = "";
            try {
                Class<?> mClass = Class.forName("android.util.FtDeviceInfo");
                Method mMethod = mClass.getMethod("getEmmcId");
                if (mMethod != null) {
                    deviceId = (String) mMethod.invoke(null, null);
                }
            } catch (Exception e) {
                VLog.i(TAG, "getEmmcIdForAndroidP failed");
            }
            return deviceId;
        } else {
            String deviceId = "";
            try {
                Class<?> utils = Class.forName("android.util.FtDeviceInfo");
                Method getEmmcId = utils.getMethod("getEmmcId");
                Object obj = utils.newInstance();
                deviceId = (String) getEmmcId.invoke(obj);
            } catch (Exception e) {
                VLog.i(TAG, "getEmmcIdForAndroidP failed");
            }
            return deviceId;
        }
    }

    /**
     * Same two-path lookup as getEmmcIdForAndroidP, calling getUFSId instead.
     */
    private static String getUFSIdForAndroidP() {
        if (AndroidSdkVersion.isUpAndroid10()) {
            String deviceId = "";
            try {
                Class<?> mClass = Class.forName("android.util.FtDeviceInfo");
                Method mMethod = mClass.getMethod("getUFSId");
                if (mMethod != null) {
                    deviceId = (String) mMethod.invoke(null, null);
                }
            } catch (Exception e) {
                VLog.i(TAG, "getUFSIdForAndroidP failed");
            }
            return deviceId;
        } else {
            String deviceId = "";
            try {
                Class<?> utils = Class.forName("android.util.FtDeviceInfo");
                Method getUFSId = utils.getMethod("getUFSId");
                Object obj = utils.newInstance();
                deviceId = (String) getUFSId.invoke(obj);
            } catch (Exception e) {
                VLog.i(TAG, "getUFSIdForAndroidP failed");
            }
            return deviceId;
        }
    }

    /**
     * Holds LOCK while reading, so concurrent callers read these files one at a time. The eMMC cid
     * file is tried only when the UFS file throws IOException; a UFS file that reads as empty is
     * returned as is.
     */
    private static String getUfsId() {
        String ufsid = "";
        synchronized (LOCK) {
            try {
                // max 0 reads the whole file: head mode when its reported size is positive, cat
                // mode otherwise.
                ufsid = readTextFile(new File("/sys/ufs/ufsid"), 0, null).trim();
            } catch (IOException e) {
                LogPrinter.print(TAG, "get ufsid failed :" + e);
                try {
                    ufsid = readTextFile(new File("/sys/block/mmcblk0/device/cid"), 0, null).trim();
                } catch (IOException e1) {
                    LogPrinter.print(TAG, "get emmcid failed :" + e1);
                }
            }
        }
        return ufsid;
    }

    /**
     * Invokes the hidden static SystemProperties.get(String) by reflection; the Class passed as
     * receiver is ignored for a static call. An exception, a null value and an empty value all
     * give defaultValue, so callers cannot tell a missing property from a failed lookup.
     */
    public static String getSystemProperties(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(c, key));
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
            value = defaultValue;
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Reads a file as text in one of three modes chosen by max: positive, or zero with a known
     * size, reads the head; negative keeps the last -max bytes; zero with an unknown size streams
     * the file. Bytes are decoded with the platform default charset, and once opened both streams
     * are closed in the finally block.
     */
    public static String readTextFile(File file, int max, String ellipsis) throws IOException {
        InputStream input = new FileInputStream(file);
        BufferedInputStream bis = new BufferedInputStream(input);
        try {
            long size = file.length();
            if (max > 0 || (size > 0 && max == 0)) {  // "head" mode: requesting a specific number of bytes

                // A zero max, or a size smaller than max, is replaced by the size. Example: max 0
                // with size 10 gives max 10, while max 5 with size 10 keeps 5.
                if (size > 0 && (max == 0 || size < max)) {
                    max = (int) size;
                }

                // One extra byte lets a single read show whether the content runs past max. With
                // max 5 and a 10-byte file, up to 6 bytes come back; 6 exceeds 5, so the first 5
                // bytes are returned, plus ellipsis when it is given. Only one read call is made,
                // so a short read returns fewer bytes.
                byte[] data = new byte[max + 1];
                int length = bis.read(data);

                if (length <= 0) {
                    return "";
                }
                if (length <= max) {
                    return new String(data, 0, length);
                }
                if (ellipsis == null) {
                    return new String(data, 0, max);
                }
                return new String(data, 0, max) + ellipsis;

            } else if (max < 0) {  // "tail" mode: keep the last N
                // Two buffers of -max bytes alternate: last holds the previous full chunk and data
                // the current one, until a read fails to fill data.
                int len;
                boolean rolled = false;
                byte[] last = null;
                byte[] data = null;
                do {
                    // Reaching this point with last set means two full chunks were already read,
                    // so the oldest bytes are about to be dropped.
                    if (last != null) {
                        rolled = true;
                    }
                    byte[] tmp = last;
                    last = data;
                    data = tmp;
                    if (data == null) {
                        data = new byte[-max];
                    }
                    len = bis.read(data);
                } while (len == data.length);

                if (last == null && len <= 0) {
                    return "";
                }
                if (last == null) {
                    return new String(data, 0, len);
                }
                // A partial final read is spliced on: the oldest len bytes of last are shifted out
                // and the new bytes appended. Example with max -4 on the ten bytes abcdefghij:
                // chunks abcd and efgh fill, the third read gets ij (len 2), and last becomes
                // ghij; rolled is set, so the result is ellipsis plus ghij.
                if (len > 0) {
                    rolled = true;
                    System.arraycopy(last, len, last, 0, last.length - len);
                    System.arraycopy(data, 0, last, last.length - len, len);
                }
                // rolled stays false only when the file filled exactly one chunk, so nothing was
                // dropped and no ellipsis is added.
                if (ellipsis == null || !rolled) {
                    return new String(last);
                }
                return ellipsis + new String(last);

            } else {  // "cat" mode: size unknown, read it all in streaming fashion
                // Reads 1024-byte blocks and stops at the first read that does not fill the
                // buffer.
                ByteArrayOutputStream contents = new ByteArrayOutputStream();
                int len;
                byte[] data = new byte[1024];
                do {
                    len = bis.read(data);
                    if (len > 0) {
                        contents.write(data, 0, len);
                    }
                } while (len == data.length);
                return contents.toString();
            }
        } finally {
            bis.close();
            input.close();
        }
    }

    /**
     * Prefers ro.vivo.internet.name, then ro.vivo.market.name, then Build.MODEL. A property name
     * that lacks the prefix literal in any letter case gets that literal and a space prepended;
     * one that already contains it is returned unchanged.
     */
    public static String getProductName() {
        String vivoInternet = getSystemProperties(PROP_VIVO_IN_NAME, "unknown");
        if (!TextUtils.isEmpty(vivoInternet) && !"unknown".equals(vivoInternet)) {//if internel market name is exist, just return it!!
            if (!vivoInternet.toLowerCase().contains("vivo")) {
                return "vivo " + vivoInternet;
            }
            return vivoInternet;
        } else {
            String vivoName = getSystemProperties(PROP_VIVO_NAME, "unknown");
            if (!"unknown".equals(vivoName) && !TextUtils.isEmpty(vivoName)) {
                if (!vivoName.toLowerCase().contains("vivo")) {
                    return "vivo " + vivoName;
                }
                return vivoName;
            }
            return Build.MODEL;
        }
    }

    /**
     * Takes the model from ro.product.model.bbk, else from ro.vivo.product.model with Build.MODEL
     * as its default. All spaces are removed, so "X 50" becomes "X50", and an empty result gives
     * unknown.
     */
    public static String getInnerProductName() {

        //优先取ro.product.model.bbk，为空时再取ro.vivo.product.model
        String model = getSystemProperties(KEY_PRODUCT_MODEL, "");
        if ("".equals(model)) {
            model = getSystemProperties(KEY_VIVO_PRODUCT_MODEL, Build.MODEL);
        }

        if ("".equals(model)) {
            return "unknown";
        }
        return model.replace(" ", "");
    }

    /**
     * Yields unknown when the property is missing, empty or unreadable.
     */
    public static String getRomVersion() {
        return getSystemProperties("ro.build.version.bbk", "unknown");
    }

    /**
     * vivo_nightmode_used是系统夜间模式开关，值为1时为夜间模式
     */
    public static boolean isNightMode(Context context) {
        boolean nightMode = false;
        ContentResolver contentResolver = context.getContentResolver();
        // -2 is the default passed in, and only exactly 1 counts as night mode, so a missing
        // setting or any other value gives false.
        int intNightMode = SystemSettingUtils.getInt(contentResolver, "vivo_nightmode_used", -2);
        LogPrinter.print("nightMode is " + intNightMode);
        if (intNightMode == 1) {
            nightMode = true;
        }
        return nightMode;
    }

    /**
     * True only when this package's uid equals SYSTEMUID (1000); a package the manager cannot find
     * counts as not system.
     */
    public static boolean isSystemUid(Context con){
        PackageManager pManager = con.getPackageManager();
        ApplicationInfo info;
        boolean isSystem = false;
        try {
            info = pManager.getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA);
            if (info.uid != SYSTEMUID) {
                isSystem = false;
            }else{
                isSystem = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isSystem = false;
            LogPrinter.print(TAG,"getuid : " ,e.getMessage());
        }
        return isSystem;
    }


}
