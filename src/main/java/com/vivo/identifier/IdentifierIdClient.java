package com.vivo.identifier;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

/**
 * Reads the device identifiers the system publishes as global settings ("oaid", "vaid", "aaid",
 * "udid"), as the account SDK's IdentifierManagerHelper does. Each value is cached after its first
 * read, and an IdentifierIdObserver on its setting refreshes the cache when the system changes it.
 * An id the system does not publish is null; isSupported is true once the system publishes an
 * OAID.
 */
public class IdentifierIdClient {
    private static final String TAG = "VMS_IDLG_SDK_Client";
    static final int TYPE_OAID = 0;
    static final int TYPE_VAID = 1;
    static final int TYPE_AAID = 2;
    static final int TYPE_UDID = 3;
    private static final String[] KEYS = {"oaid", "vaid", "aaid", "udid"};

    private static volatile IdentifierIdClient instance;

    private final Context context;
    private final String[] values = new String[KEYS.length];
    private final boolean[] read = new boolean[KEYS.length];

    private IdentifierIdClient(Context context) {
        this.context = context;
        for (int type = 0; type < KEYS.length; type++) {
            try {
                context.getContentResolver().registerContentObserver(Settings.Global.getUriFor(KEYS[type]),
                        false, new IdentifierIdObserver(this, type, KEYS[type]));
            } catch (RuntimeException e) {
                Log.e(TAG, "observe " + KEYS[type] + " failed", e);
            }
        }
    }

    public static IdentifierIdClient getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentifierIdClient.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new IdentifierIdClient(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    public boolean isSupported() {
        return !TextUtils.isEmpty(getOAID());
    }

    public String getOAID() {
        return get(TYPE_OAID);
    }

    public String getVAID() {
        return get(TYPE_VAID);
    }

    public String getAAID() {
        return get(TYPE_AAID);
    }

    public String getUDID() {
        return get(TYPE_UDID);
    }

    /**
     * Called by the observer of the setting named key: the id of that type is read again.
     */
    void onIdChanged(int type, String key) {
        synchronized (values) {
            values[type] = readSetting(key);
            read[type] = true;
        }
    }

    private String get(int type) {
        synchronized (values) {
            if (!read[type]) {
                values[type] = readSetting(KEYS[type]);
                read[type] = true;
            }
            return values[type];
        }
    }

    private String readSetting(String key) {
        String value = Settings.Global.getString(context.getContentResolver(), key);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
