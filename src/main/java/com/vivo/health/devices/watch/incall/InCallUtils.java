/*
 * Static helpers for call handling through platform telephony services, many reached by
 * reflection. They end or silence a call, look up a number's location through a system
 * NumberLocalQuery class, and find a contact's name by phone number. Every reflective path catches
 * its own exceptions and logs them, so callers never see a throw from these methods. Only
 * getLocation shares state, a static lock that serializes its final query across threads.
 */
package com.vivo.health.devices.watch.incall;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.vivo.framework.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InCallUtils {


    /**
     * Turns ringer vibration off and switches the ringer mode to vibrate.
     */
    public static void mutePhoneStream(Context applicationContext) {
        AudioManager audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

    }

    /**
     * Gets a TelecomManager from the static from(Context) method by reflection, then calls
     * silenceRinger on it. Any exception, including a missing method, is logged and swallowed.
     */
    public static void SliencePhone(Context context) {
        Class<?> c = null;
        try {
            c = Class.forName("android.telecom.TelecomManager");
            Method mPhoneStatStore = c.getDeclaredMethod("from", Context.class);
            if (mPhoneStatStore != null) {
                mPhoneStatStore.setAccessible(true);
            }
            TelecomManager telephonyManager = (TelecomManager) mPhoneStatStore.invoke(null, context.getApplicationContext());
            telephonyManager.silenceRinger();
        } catch (Exception e) {
            LogUtils.i("InCallUtils", "e : " + e);
        }
    }


    /**
     * Tries ITelephony.endCall first. Only if that did not report success does it fall back to
     * TelecomManager.endCall.
     */
    public static void endPhoneCall(Context context) {
        TelephonyManager telMag = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> c = TelephonyManager.class;
        Method getITelephonyMethod = null;
        try {
            // If this lookup fails, getITelephonyMethod stays null. The invoke below then throws,
            // the catch absorbs it, and isEnd stays false, so the fallback runs.
            getITelephonyMethod = c.getDeclaredMethod("getITelephony", (Class<?>[]) null);
            if (getITelephonyMethod != null) {
                getITelephonyMethod.setAccessible(true);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            Method method = TelephonyManager.class.getDeclaredMethod("getTelecomService", (Class<?>[]) null);
            if (method != null) {
                method.setAccessible(true);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }


        // isEnd becomes true only when ITelephony.endCall returns true. Any exception on this path
        // leaves it false.
        boolean isEnd = false;
        ITelephony iTelephony = null;
        try {
            iTelephony = (ITelephony) getITelephonyMethod.invoke(telMag, (Object[]) null);
            // endCall is looked up by name on ITelephony, and its boxed Boolean result is unboxed
            // into isEnd.
            isEnd = (Boolean) ITelephony.class.getMethod("endCall").invoke(iTelephony);
            LogUtils.i("InCallUtils", "isEnd : " + isEnd);
        } catch (NoSuchMethodError e) {
            LogUtils.i("InCallUtils", "e : " + e);
        } catch (Exception e) {
            LogUtils.i("InCallUtils", "e : " + e);
        }


        if (!isEnd) {
            try {
                // The ANSWER_PHONE_CALLS result is only logged; the fallback below runs whatever
                // the result is.
                int permissionContact = ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ANSWER_PHONE_CALLS);
                LogUtils.i("InCallUtils", "permissionContact : " + permissionContact);

                c = Class.forName("android.telecom.TelecomManager");
                Method mPhoneStatStore = c.getDeclaredMethod("from", Context.class);
                if (mPhoneStatStore != null) {
                    mPhoneStatStore.setAccessible(true);
                }
                TelecomManager telephonyManager = (TelecomManager) mPhoneStatStore.invoke(null, context.getApplicationContext());

                // On P and later, the public endCall runs. Earlier versions use the reflective
                // endCall instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    telephonyManager.endCall();
                } else {
                    Method mtd_end_call = c.getDeclaredMethod("endCall");
                    if (mtd_end_call != null) {
                        mtd_end_call.setAccessible(true);
                    }
                    mtd_end_call.invoke(telephonyManager);
                }
            } catch (Exception e) {
                LogUtils.i("InCallUtils", "err : " + e);
            }

        }
    }

    /**
     * Looks up the location of a phone number through the system NumberLocalQuery provider.
     *
     * @return the location, or null if it cannot be found
     */
    public static String getLocation(android.content.Context context, String ringingNumber, String carrierType, String areaDataPath) {
        // Stays null if the class, the factory or the query method is missing, or if the query
        // returns null.
        String location = null;
        Class<?> managerClass = null;
        try {
            managerClass = Class.forName("com.vivo.common.provider.NumberLocalQuery");
            Object manager = null;
            // If getInstance cannot be found or invoked, manager stays null and is still passed as
            // the receiver below.
            try {
                Method getInstance = managerClass.getDeclaredMethod("getInstance", Context.class);
                getInstance.setAccessible(true);
                try {
                    manager = getInstance.invoke(null, context);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            }
            // The three-argument signature is tried first. If it is absent, the branch inside the
            // lock falls back to the single-argument one, and carrierType and areaDataPath are
            // ignored.
            Method queryCityNameByNumber = null;
            try {
                queryCityNameByNumber = managerClass.getDeclaredMethod("queryCityNameByNumber", String.class, String.class, String.class);
            } catch (NoSuchMethodException e) {
                LogUtils.e("InCallUtils", "getLocation() " + e.toString());
            }
            // The static lock serializes queries, so two threads never run a lookup at the same
            // time.
            synchronized (lock) {
                if (queryCityNameByNumber == null) {
                    try {
                        queryCityNameByNumber = managerClass.getDeclaredMethod("queryCityNameByNumber", String.class);
                        try {
                            location = (String) queryCityNameByNumber.invoke(manager, ringingNumber);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        Object returnMethod = queryCityNameByNumber.invoke(manager, ringingNumber,
                                carrierType, areaDataPath);
                        // A null return leaves location null rather than casting it.
                        if (returnMethod != null) {
                            location = (String) returnMethod;
                        }
                    } catch (Exception e) {
                        LogUtils.e("InCallUtils", "getLocation() called : e = ");
                        e.printStackTrace();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        return location;
    }

    /**
     * Shared by all getLocation calls, regardless of the Context passed.
     */
    private static final Object lock = new Object();

    /**
     * Returns the display name of the first phone data row whose DATA1 equals phoneNumber exactly,
     * or null if there is no row or no cursor. The match is string equality, so the same number
     * stored in another format does not match. String.valueOf turns a null number into the text
     * "null".
     */
    public static String getContactNameByPhoneNumber(Context context, String phoneNumber) {
        String[] projection = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            , ContactsContract.CommonDataKinds.Phone.DATA1
        };

        String callName = null;
        // 获得ContentResolver
        ContentResolver cr = context.getContentResolver();
        // 查询
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection, ContactsContract.CommonDataKinds.Phone.DATA1 + " = ?",
            new String[]{String.valueOf(phoneNumber)}, null);
        if (null == cursor) {
            LogUtils.d("InCallUtils", "getPeople null");
            return null;
        }
        // No sort order is given, so when several contacts share the number, whichever row the
        // provider returns first wins.
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String name = cursor.getString(nameIndex);
            callName = name;
        }
        cursor.close();

        return callName;
    }
}
