package com.vivo.pay.base.mifare.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The pool of door-card applet ids (AIDs) not used by a card yet, kept in the preferences under
 * "unused_aid": a new card takes one, a deleted card gives its id back.
 */
public class MifareOrderUitils {

    private static final String TAG = "MifareOrderUitils";

    static final String SP_KEY_UNUSED_AID = "unused_aid";

    private MifareOrderUitils() {
    }

    /**
     * Takes the smallest unused AID out of the pool and returns it; null when none is left.
     */
    public static synchronized String findUsableAidAndRemove(Context context) {
        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(context);
        Set<String> stored = sp.getStringSet(SP_KEY_UNUSED_AID);
        if (stored == null || stored.isEmpty()) {
            Logger.d(TAG, "findUsableAidAndRemove: no unused aid left");
            return null;
        }
        String[] aids = stored.toArray(new String[0]);
        Arrays.sort(aids);
        Set<String> remaining = new HashSet<>(stored);
        remaining.remove(aids[0]);
        sp.putStringSet(SP_KEY_UNUSED_AID, remaining);
        Logger.d(TAG, "findUsableAidAndRemove: " + aids[0] + ", left " + remaining.size());
        return aids[0];
    }

    /**
     * The AID is now used by a card: it leaves the pool.
     */
    public static synchronized void removeUsedAid(Context context, String aid) {
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(context);
        Set<String> stored = sp.getStringSet(SP_KEY_UNUSED_AID);
        if (stored == null || !stored.contains(aid)) {
            return;
        }
        Set<String> remaining = new HashSet<>(stored);
        remaining.remove(aid);
        sp.putStringSet(SP_KEY_UNUSED_AID, remaining);
    }

    /**
     * The AID is free again: it goes back into the pool.
     */
    public static synchronized void addUnusedAid(Context context, String aid) {
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(context);
        Set<String> stored = sp.getStringSet(SP_KEY_UNUSED_AID);
        Set<String> pool = stored == null ? new HashSet<String>() : new HashSet<>(stored);
        pool.add(aid);
        sp.putStringSet(SP_KEY_UNUSED_AID, pool);
    }
}
