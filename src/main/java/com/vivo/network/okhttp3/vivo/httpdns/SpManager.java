/*
 * Hands out one preference wrapper per file name, creating it lazily from the context that BaseLib
 * holds. A blank name falls back to the package name. Files are opened private and multi-process.
 * getPreference returns null when there is no context and nothing is cached. Both methods are
 * synchronized, so the map is only touched under the class lock.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.VivoPreference;

import java.util.HashMap;

public class SpManager {

    public static SpManager instance;

    public HashMap<String, LocalPreference> preferences = new HashMap<>();

    public static synchronized SpManager getInstance() {
        if (instance == null) {
            instance = new SpManager();
        }
        return instance;
    }

    /**
     * 按名字获取对应SharedPreferences文件中保存的数据，名字为空时使用包名
     */
    public synchronized LocalPreference getPreference(String s) {
        // Without a context a blank name is kept as is, so it resolves only if it was cached
        // earlier.
        if (TextUtils.isEmpty(s) && BaseLib.getContext() != null) {
            s = BaseLib.getContext().getPackageName();
        }
        if (preferences.get(s) == null && BaseLib.getContext() != null) {
            SharedPreferences sp = BaseLib.getContext().getSharedPreferences(s,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            LocalPreference preference = new LocalPreference(sp);
            preferences.put(s, preference);
            return preference;
        }
        return preferences.get(s);
    }

    public static class LocalPreference extends VivoPreference {

        public SharedPreferences sharedPreferences;

        public LocalPreference(SharedPreferences sp) {
            super(sp);
            // Also keeps the raw SharedPreferences for callers that need it directly.
            sharedPreferences = sp;
        }
    }
}
