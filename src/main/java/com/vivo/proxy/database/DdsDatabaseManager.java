package com.vivo.proxy.database;

import android.content.ContentValues;

import com.vivo.cowork.database.DatabaseManager;
import com.vivo.cowork.device.BaseManager;
import com.vivo.cowork.sdk.CoWorkClient;
import com.vivo.cowork.sdk.CoWorkKit;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.vdfs.sdk.e.a_2;

/**
 * Facade over the service's shared database, routed by DdsClient.getSdkBranch(): branch 1 (sdk1.0)
 * gets -12, branches 2 and 3 go to the co-work database manager, -1 when there is none.
 */
public class DdsDatabaseManager extends BaseManager {
    private static final String TAG = "DdsDatabaseManager";
    private static volatile DdsDatabaseManager sInstance;

    private DdsDatabaseManager() {
    }

    public static DdsDatabaseManager getInstance() {
        synchronized (DdsDatabaseManager.class) {
            if (sInstance == null) {
                sInstance = new DdsDatabaseManager();
            }
        }
        return sInstance;
    }

    private DatabaseManager getV2DatabaseManager() {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            return (DatabaseManager) CoWorkKit.getInstance().getKitService("DatabaseManager");
        } else if (branch == 3) {
            return (DatabaseManager) CoWorkClient.getInstance().getManager("DatabaseManager");
        }
        return null;
    }

    /**
     * Inserts one row into the given table of the service's database and returns the service's code.
     */
    public int insert(int table, ContentValues values) {
        if (DdsClient.getInstance().getSdkBranch() == 1) {
            a_2.b(TAG, "sdk1.0 not support method: insert");
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod("insert");
        if (ret != 0) {
            return ret;
        }
        DatabaseManager manager = getV2DatabaseManager();
        if (manager == null) {
            return -1;
        }
        return manager.insert(table, values);
    }
}
