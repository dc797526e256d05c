package com.vivo.network.okhttp3.vivo.backupdomain;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The backup domain of each domain, from the server config: a JSON array of
 * {"domain": ..., "backDomain": ...}.
 */
public class BackupDomainManager {
    public static volatile BackupDomainManager instance;

    public final ConcurrentHashMap<String, String> backupDomains = new ConcurrentHashMap<>();

    public static BackupDomainManager getInstance() {
        if (instance == null) {
            synchronized (BackupDomainManager.class) {
                if (instance == null) {
                    instance = new BackupDomainManager();
                }
            }
        }
        return instance;
    }

    /** null when the domain has none. */
    public String getBackupDomain(String domain) {
        return TextUtils.isEmpty(domain) ? null : backupDomains.get(domain);
    }

    /** Adds the pairs of the array to those known; an empty or broken string adds nothing. */
    public void parseBackupDomains(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String domain = item.optString("domain");
                String backDomain = item.optString("backDomain");
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(backDomain)) {
                    backupDomains.put(domain, backDomain);
                }
            }
        } catch (JSONException e) {
            LogUtils.e("BackupDomainManager", e);
        }
    }
}
