/*
 * Resolves and caches the device IMEI for SIM slot 0 and slot 1 by running a chain of reflective,
 * platform-specific telephony lookups. The platform flags and the multi-SIM flag are computed
 * once, when the class loads, from system properties and reflection, and they decide which lookups
 * run. getImei and getImei2 call getImeiReal and getImei2Real, which fill the static mImei and
 * mImei2 caches. A cached non-empty value other than DEFAULT_IMEI is returned with no lookup,
 * while DEFAULT_IMEI is looked up again only while the shared sCount stays under
 * GET_IMEI_MAX_COUNT. Each lookup helper catches its own exceptions and yields an empty string, so
 * the chain moves on to the next step.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ImeiUtil {
    /**
     * Evaluated once at class load. The "no" default makes this false when the property is absent.
     * When true, getImeiReal uses getImei1OfCdma instead of the MTK or QCOM helpers.
     */
    private static final boolean IS_CDMA_DEVICE = AppUtils.getInstance().getSystemProperties("ro.vivo.op.entry", "no").contains("CTCC");

    private static final int LOLLIPOP = 21;
    public static final String IMEI_UNKNOWN = "unknown";
    private static final String TAG = "ImeiUtil";
    /**
     * Cached and returned when every lookup fails. isDefaultImei compares against it to decide
     * whether a cached value may be looked up again.
     */
    private static String DEFAULT_IMEI = "123456789012345";
    /**
     * Shared by getImeiReal and getImei2Real, so both slots together get at most
     * GET_IMEI_MAX_COUNT further lookups after a DEFAULT_IMEI result. Nothing in the class resets
     * it.
     */
    private static int sCount = 0;
    private static int GET_IMEI_MAX_COUNT = 10;
    /**
     * Assigned only in the static block. It stays false when the reflective probes fail, or on SDK
     * below 21 when the platform is neither MTK nor QCOM.
     */
    private static boolean isMulSimCard;
    private static String PLATFORM_TAG = "ro.vivo.product.solution";
    private static String QCOM_PLATFORM = "QCOM";
    private static String MTK_PLATFORM = "MTK";
    /**
     * An absent property gives an empty string, which makes both isQcom and isMtk false.
     */
    private static String PLATFORM_INFO = AppUtils.getInstance().getSystemProperties(PLATFORM_TAG, "");
    private static boolean isQcom = QCOM_PLATFORM.equals(PLATFORM_INFO);
    private static boolean isMtk = MTK_PLATFORM.equals(PLATFORM_INFO);
    private static String mImei = "";
    private static String mImei2 = "";

    static {
        // The field initializers above run before this block only because they appear earlier in
        // the source; moved above them, the block would read isMtk and isQcom as false. Below SDK
        // 21 the MTK or QCOM reflective flag decides multi-SIM support; otherwise the hidden
        // TelephonyManager.isMultiSimEnabled is probed.
        if(android.os.Build.VERSION.SDK_INT < LOLLIPOP) {
            if(isMtk) {
                try {
                    Class<?> clazz = Class.forName("com.mediatek.common.featureoption.FeatureOption");
                    Field field = clazz.getDeclaredField("MTK_GEMINI_SUPPORT");
                    field.setAccessible(true);
                    // The flag is read from a fresh instance. If the class or field is missing,
                    // the catch leaves isMulSimCard false.
                    isMulSimCard = field.getBoolean(clazz.newInstance());
                    clazz.getDeclaredField("MTK_VT3G324M_SUPPORT").setAccessible(true);
                } catch (Exception e) {
                    VLog.e(TAG, "Exception " + e.getMessage());
                }
            } else if(isQcom) {
                isMulSimCard = false;
                try {
                    Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
                    Method method = clazz.getMethod("getDefault");
                    if (method != null) {
                        Object dataParameter = method.invoke(null);
                        Method methodMultiSim = clazz.getMethod("isMultiSimEnabled");
                        if (methodMultiSim != null) {
                            // The Boolean from invoke is unboxed here. A null result throws, is
                            // logged by the catch, and leaves the value false.
                            isMulSimCard = (boolean) methodMultiSim.invoke(dataParameter);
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
     * Returns DEFAULT_IMEI instead of propagating an exception thrown by getImeiReal.
     */
    public static String getImei(Context context) {
        try {
            return getImeiReal(context);
        } catch (Exception e) {
            VLog.e(TAG, "getImei() Exception:" + e);
        }
        return DEFAULT_IMEI;
    }

    public static String getImei2(Context context) {
        try {
            return getImei2Real(context);
        } catch (Exception e) {
            VLog.e(TAG, "getImei() Exception:" + e);
        }
        return DEFAULT_IMEI;
    }

    /**
     * Recomputes only when the cache is empty or holds DEFAULT_IMEI. The order is: vendor adapter
     * on API 22 and up, then the CDMA or MTK/QCOM helper, then reflective
     * TelephonyManager.getImei, then getDeviceId, and finally DEFAULT_IMEI. Each step runs only if
     * the previous ones left mImei empty or null. If anything throws outside the inner catches,
     * the current mImei is returned, possibly empty.
     */
    public static String getImeiReal(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TextUtils.isEmpty(mImei) || isDefaultImei(mImei)) {
                // Example: with mImei already DEFAULT_IMEI and sCount at 9, the count becomes 10
                // and one more lookup runs. The next call sees 10 and returns DEFAULT_IMEI without
                // touching the telephony APIs.
                if (isDefaultImei(mImei)) {
                    if (sCount < GET_IMEI_MAX_COUNT) {
                        sCount++;
                    } else {
                        return DEFAULT_IMEI;
                    }
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // This assignment overwrites the cache, so a cached DEFAULT_IMEI is replaced
                    // by this result even when the result is empty.
                    mImei = funtouchSDKImei(context);
                }
                if (TextUtils.isEmpty(mImei)) {
                    if (IS_CDMA_DEVICE) {
                        mImei = getImei1OfCdma();
                        VLog.d(TAG, "getImei1OfCdma " + mImei);
                    } else if (isMulSimCard) {
                        if(isMtk) {
                            mImei = getDeviceIdOfMtk(0);
                            VLog.d(TAG, "getDeviceIdOfMtk " + mImei);
                        } else {
                            mImei = getDeviceIdOfQcom(0);
                            VLog.d(TAG, "getDeviceIdOfQcom " + mImei);
                        }
                    }
                }
                if (TextUtils.isEmpty(mImei)) {
                    // Stays -1 if getPhoneCount cannot be read, and -1 selects the no-argument
                    // getImei below.
                    int phoneCount = -1;
                    try {
                        Method method = tm.getClass().getMethod("getPhoneCount");
                        boolean accessible = method.isAccessible();
                        method.setAccessible(true);
                        // Converting through String.valueOf lets the boxed return value be parsed
                        // as an int.
                        phoneCount = Integer.parseInt(String.valueOf(method.invoke(tm)));
                        method.setAccessible(accessible);
                    } catch (Exception e) {
                        VLog.e(TAG, "getImeiReal() 1 Exception:" + e);
                    }
                    try {
                        // Example: a phoneCount of 2 calls getImei(0), while a phoneCount of 1 or
                        // -1 calls getImei() with no argument.
                        if (phoneCount <= 1) {
                            Method method = tm.getClass().getMethod("getImei");
                            boolean accessible = method.isAccessible();
                            method.setAccessible(true);
                            // A null result stays null, so getDeviceId is tried next.
                            mImei = (String) method.invoke(tm);
                            VLog.d(TAG, "phoneCount 1 " + mImei);
                            method.setAccessible(accessible);
                        } else {
                            Method method = tm.getClass().getMethod("getImei", int.class);
                            boolean accessible = method.isAccessible();
                            method.setAccessible(true);
                            mImei = (String) method.invoke(tm, 0);
                            VLog.d(TAG, "phoneCount 2 " + mImei);
                            method.setAccessible(accessible);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "getImeiReal() 2 Exception:" + e);
                    }
                }
                if (TextUtils.isEmpty(mImei)) {
                    try {
                        mImei = tm.getDeviceId();
                        VLog.i(TAG, "getDeviceId = " + mImei);
                    } catch (SecurityException e) {
                        VLog.e(TAG, "getDeviceId SecurityException " + e.toString());
                    }
                }
                if (TextUtils.isEmpty(mImei)) {
                    // Caching DEFAULT_IMEI sends later calls into the sCount-limited retry branch.
                    mImei = DEFAULT_IMEI;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getImeiReal() get IMEI1 error");
        }
        return mImei;
    }

    /**
     * Gets an adapter object from FtTelephonyAdapter.getFtTelephony and asks it for slot 0.
     * Returns an empty string when the class or a method is missing, and null if getImei itself
     * returns null.
     */
    private static String funtouchSDKImei(Context context) {
        String imei = "";
        try {
            Class<?> clazz = Class.forName("android.telephony.FtTelephonyAdapter");
            Method method = clazz.getMethod("getFtTelephony", Context.class);
            if (method != null) {
                Object ftTelephony = method.invoke(null, context);
                if (ftTelephony != null) {
                    imei = (String) ftTelephony.getClass().getMethod("getImei", int.class).invoke(ftTelephony, 0);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "funtouchSDKImei() Exception:" + e);
        }

        VLog.i(TAG, "funtouchSDKImei=" + imei);

        return imei;
    }

    /**
     * Same lookup as the single-argument version but for the given slot; getImei2Real passes 1.
     */
    private static String funtouchSDKImei(Context context, int slot) {
        String imei = "";
        try {
            Class<?> clazz = Class.forName("android.telephony.FtTelephonyAdapter");
            Method method = clazz.getMethod("getFtTelephony", Context.class);
            if (method != null) {
                Object ftTelephony = method.invoke(null, context);
                if (ftTelephony != null) {
                    imei = (String) ftTelephony.getClass().getMethod("getImei", int.class).invoke(ftTelephony, slot);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "funtouchSDKImei() Exception:" + e);
        }

        VLog.i(TAG, "funtouchSDKImei=" + imei);

        return imei;
    }

    /**
     * Works like getImeiReal but for slot 1, caching in mImei2. It has no CDMA branch and passes
     * slot 1 to the vendor helpers and to getImei(int). When phoneCount is at most 1, it still
     * calls the no-argument getImei. The getDeviceId step takes no slot argument.
     */
    public static String getImei2Real(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TextUtils.isEmpty(mImei2) || isDefaultImei(mImei2)) {
                // Uses the same sCount as getImeiReal, so lookups spent here reduce those left for
                // slot 0.
                if (isDefaultImei(mImei2)) {
                    if (sCount < GET_IMEI_MAX_COUNT) {
                        sCount++;
                    } else {
                        return DEFAULT_IMEI;
                    }
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mImei2 = funtouchSDKImei(context, 1);
                }
                if (TextUtils.isEmpty(mImei2) && isMulSimCard) {
                    if(isMtk) {
                        mImei2 = getDeviceIdOfMtk(1);
                        VLog.d(TAG, "getDeviceIdOfMtk " + mImei2);
                    } else {
                        mImei2 = getDeviceIdOfQcom(1);
                        VLog.d(TAG, "getDeviceIdOfQcom " + mImei2);
                    }
                }
                if (TextUtils.isEmpty(mImei2)) {
                    int phoneCount = -1;
                    try {
                        Method method = tm.getClass().getMethod("getPhoneCount");
                        boolean accessible = method.isAccessible();
                        method.setAccessible(true);
                        phoneCount = Integer.parseInt(String.valueOf(method.invoke(tm)));
                        method.setAccessible(accessible);
                    } catch (Exception e) {
                        VLog.e(TAG, "getImeiReal() 1 Exception:" + e);
                    }
                    try {
                        if (phoneCount <= 1) {
                            Method method = tm.getClass().getMethod("getImei");
                            boolean accessible = method.isAccessible();
                            method.setAccessible(true);
                            mImei2 = (String) method.invoke(tm);
                            VLog.d(TAG, "phoneCount 1 " + mImei2);
                            method.setAccessible(accessible);
                        } else {
                            Method method = tm.getClass().getMethod("getImei", int.class);
                            boolean accessible = method.isAccessible();
                            method.setAccessible(true);
                            mImei2 = (String) method.invoke(tm, 1);
                            VLog.d(TAG, "phoneCount 2 " + mImei2);
                            method.setAccessible(accessible);
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "getImeiReal() 2 Exception:" + e);
                    }
                }
                if (TextUtils.isEmpty(mImei2)) {
                    try {
                        mImei2 = tm.getDeviceId();
                        VLog.i(TAG, "getDeviceId = " + mImei2);
                    } catch (SecurityException e) {
                        VLog.e(TAG, "getDeviceId SecurityException " + e.toString());
                    }
                }
                if (TextUtils.isEmpty(mImei2)) {
                    mImei2 = DEFAULT_IMEI;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getImei2Real() get IMEI2 error");
        }
        return mImei2;
    }

    /**
     * Calls getDeviceId(simNum) on the object returned by TelephonyManagerEx.getDefault. Returns
     * an empty string on any reflection failure; callers check the result with TextUtils.isEmpty,
     * which also treats null as empty.
     */
    private static String getDeviceIdOfMtk(int simNum) {
        String deviceId = "";
        try {
            Class<?> clazz = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method method = clazz.getMethod("getDefault");
            if (method != null) {
                Object dataParameter = method.invoke(null);
                Method methodGetDevid = clazz.getMethod("getDeviceId", int.class);
                if (methodGetDevid != null) {
                    deviceId = (String) methodGetDevid.invoke(dataParameter, simNum);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDeviceIdOfMtk() Exception:" + e);
        }
        return deviceId;
    }

    /**
     * Same pattern as getDeviceIdOfMtk, but through MSimTelephonyManager.getDefault.
     */
    private static String getDeviceIdOfQcom(int simNum) {
        String deviceId = "";
        try {
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method method = clazz.getMethod("getDefault");
            if (method != null) {
                Object dataParameter = method.invoke(null);
                Method methodGetDevid = clazz.getMethod("getDeviceId", int.class);
                if (methodGetDevid != null) {
                    deviceId = (String) methodGetDevid.invoke(dataParameter, simNum);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDeviceIdOfQcom() Exception:" + e);
        }
        return deviceId;
    }

    /**
     * Invokes the hidden TelephonyManager.getDefault, then isMultiSimEnabled on the result, and
     * returns false when either call is unavailable. Called once, from the static block, on SDK 21
     * and above.
     */
    private static boolean isMultiSimEnabled(){
        boolean isMulSim = false;
        try {
            Class<?> ownerClass = Class.forName(android.telephony.TelephonyManager.class.getName());//获得TelephonyManager类对象
            Method method = ownerClass.getMethod("getDefault");
            if (method != null) {
                Object owner = method.invoke(null);
                Method methodMultiSim = ownerClass.getMethod("isMultiSimEnabled");
                if (methodMultiSim != null) {
                    isMulSim = (boolean) methodMultiSim.invoke(owner);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "isMultiSimEnabled() Exception:" + e);
        }
        return isMulSim;
    }

    /**
     * Fetches the telephony binder from ServiceManager.getService under Context.TELEPHONY_SERVICE,
     * wraps it with ITelephony.Stub.asInterface, and calls getImei on it. Returns an empty string
     * when asInterface gives null or any step throws.
     */
    private static String getImei1OfCdma() {
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceString = serviceManagerClass.getMethod("getService", String.class);
            Object iTelephony = getServiceString.invoke(null, Context.TELEPHONY_SERVICE);
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Method asInterface = phoneClass.getMethod("asInterface", IBinder.class);
            Object iTelInstance = asInterface.invoke(null, iTelephony);
            if (iTelInstance != null) {
                Method getImeiMethod = iTelInstance.getClass().getMethod("getImei");
                return (String) getImeiMethod.invoke(iTelInstance);
            }
        } catch (Exception e) {
            VLog.e(TAG, "getImei1OfCdma() Exception:" + e);
        }
        return "";
    }

    /**
     * Calling equals on the constant makes a null argument return false instead of throwing.
     */
    public static boolean isDefaultImei(String imei) {
        return DEFAULT_IMEI.equals(imei);
    }
}
