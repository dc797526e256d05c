package com.vivo.pay.base.safe;

import android.content.Intent;

import com.vivo.pay.base.common.util.Logger;

/**
 * Reads an intent that may come from outside the app: a malformed extra (for example a Parcelable
 * of an unknown class) reads as missing instead of crashing the receiver.
 */
public class SafeIntent {

    private static final String TAG = "SafeIntent";

    private final Intent intent;

    public SafeIntent(Intent intent) {
        this.intent = intent == null ? new Intent() : intent;
    }

    public String getAction() {
        return intent.getAction();
    }

    public String getStringExtra(String name) {
        try {
            return intent.getStringExtra(name);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getStringExtra " + name + " failed: " + e.getMessage());
            return null;
        }
    }

    public int getIntExtra(String name, int defaultValue) {
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getIntExtra " + name + " failed: " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * The action and the names of the extras, for the log (no extra values, which may hold card
     * data).
     */
    public String toLogString() {
        StringBuilder sb = new StringBuilder("SafeIntent{action=").append(intent.getAction());
        try {
            if (intent.getExtras() != null) {
                sb.append(", extras=").append(intent.getExtras().keySet());
            }
        } catch (RuntimeException e) {
            sb.append(", extras unreadable");
        }
        return sb.append('}').toString();
    }
}
