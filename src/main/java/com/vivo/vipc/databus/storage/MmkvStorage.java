package com.vivo.vipc.databus.storage;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.utils.LogUtils;

/**
 * support for mmkv
 */
public class MmkvStorage implements Storage {

    private final String tag = "MmkvStorage";

    private Context context;
    /**
     * Volatile so the double-checked getInstance sees a fully built instance without taking the
     * lock on every call.
     */
    private static volatile MmkvStorage instance;

    private MmkvStorage(Context context) {
        // Initializes MMKV before any mmkvWithID call made through this instance.
        MMKV.initialize(context);
        this.context = context;
    }

    /**
     * Empty authority or package name gives false; a resolvable provider is judged by its owning
     * package; otherwise a substring test decides, e.g. authority "app.demo.vipc" with package
     * "app.demo" counts as local.
     */
    private boolean isSelf(String authority) {
        String pkgName = BusUtil.pkgName();
        LogUtils.d(tag, "isSelf---authority=" + authority + "--pkgName=" + pkgName);
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
        if (info != null) {
            return pkgName.equals(info.packageName);
        }
        return authority.contains(pkgName);
    }

    private boolean insertByProvider(String authority, String schema, String key, byte[] data) {
        Uri uri = Uri.parse("content://" + authority + "/mmkv");
        ContentProviderClient client = null;
        try {
            // An unstable client lets the provider's process die without taking this process down
            // with it; that case surfaces as DeadObjectException below.
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                Bundle arg = new Bundle();
                arg.putString("authority", authority);
                arg.putString("schema", schema);
                arg.putString("key", key);
                arg.putByteArray("data", data);
                Bundle bundle = client.call("put", "mmkv", arg);
                if (bundle != null) {
                    // A missing "result" key reads as false, the same as a failed put.
                    boolean result = bundle.getBoolean("result");
                    LogUtils.d(tag, "insertByProvider: result=" + result);
                    return result;
                } else {
                    LogUtils.e(tag, "providerQuery bundle=null");
                    return false;
                }
            } else {
                LogUtils.e(tag, "insertByProvider: client=null");
                return false;
            }
        } catch (DeadObjectException e) {
            LogUtils.e(tag, "insertByProvider: DeadObjectException=" + e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(tag, "insertByProvider: illegalArgumentException=" + e);
        } catch (Exception e){
            LogUtils.e(tag, "insertByProvider: exception=" + e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            LogUtils.e(tag, "insertByProvider: error=" + e);
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                    LogUtils.e(tag, "insertByProvider client.release: " + e.getMessage());
                }
            }
        }
        return false;
    }

    private byte[] providerQuery(String authority, String schema, String key) {
        Uri uri = Uri.parse("content://" + authority + "/mmkv");
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                Bundle arg = new Bundle();
                arg.putString("authority", authority);
                arg.putString("schema", schema);
                arg.putString("key", key);
                Bundle bundle = client.call("take", "mmkv", arg);
                if (bundle != null) {
                    // Null when the remote side has no bytes for the key; any failure below also
                    // ends in null.
                    return bundle.getByteArray("data");
                } else {
                    LogUtils.e(tag, "providerQuery bundle=null");
                }
            } else {
                LogUtils.e(tag, "providerQuery: client=null");
            }
        } catch (DeadObjectException e) {
            LogUtils.e(tag, "providerQuery: DeadObjectException=" + e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(tag, "providerQuery: illegalArgumentException=" + e);
        } catch (Exception e){
            LogUtils.e(tag, "providerQuery: exception=" + e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            LogUtils.e(tag, "providerQuery: error=" + e);
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                    LogUtils.e(tag, "providerQuery client.release: " + e.getMessage());
                }
            }
        }
        return null;
    }

    private boolean putLocal(String authority, String schema, String key, byte[] data) {
        // One MMKV instance per authority and schema pair, e.g. authority "app.demo.vipc" with
        // schema "s" uses ID "app.demo.vipc_s"; the key selects the entry within it.
        String module = authority + "_" + schema;
        LogUtils.d(tag, "put---module=" + module + "  key=" + key);
        return MMKV.mmkvWithID(module).encode(key, data);
    }

    private byte[] takeLocal(String authority, String schema, String key) {
        String module = authority + "_" + schema;
        LogUtils.d(tag, "take---module=" + module + "  key=" + key);
        // decodeBytes reads without removing the entry and gives null for a key that was never
        // stored.
        return MMKV.mmkvWithID(module).decodeBytes(key);
    }

    /**
     * Uses the application Context from BusConfig, so BusConfig must already hold it on the first
     * call.
     */
    public static MmkvStorage getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MmkvStorage.class) {
            if (instance != null) {
                return instance;
            }
            instance = new MmkvStorage(BusConfig.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Bundle call(String method, Bundle arg) {
        // An unknown method returns an empty Bundle, which the calling side reads as result false
        // or data null.
        switch (method) {
            case "put":
                boolean result = putLocal(arg.getString("authority"), arg.getString("schema"), arg.getString("key"), arg.getByteArray("data"));
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", result);
                return bundle;
            case "take":
                byte[] data = takeLocal(arg.getString("authority"), arg.getString("schema"), arg.getString("key"));
                bundle = new Bundle();
                bundle.putByteArray("data", data);
                return bundle;
            default:
                return new Bundle();
        }
    }

    @Override
    public boolean put(String authority, String schema, String key, byte[] data) {
        // Local writes go straight to MMKV; any other authority is reached through its content
        // provider.
        if (isSelf(authority)) {
            return putLocal(authority, schema, key, data);
        } else {
            return insertByProvider(authority, schema, key, data);
        }
    }

    @Override
    public byte[] take(String authority, String schema, String key) {
        LogUtils.d(tag, "take---authority=" + authority + "  schema=" + schema + "  key=" + key);

        if (isSelf(authority)) {
            return takeLocal(authority, schema, key);
        } else {
            return providerQuery(authority, schema, key);
        }
    }
}
