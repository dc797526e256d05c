// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service is not rebuilt: its shared database exists only where the
// service hands one out, so this is abstract.
package com.vivo.cowork.database;

import android.content.ContentValues;

import com.vivo.cowork.device.BaseManager;

public abstract class DatabaseManager extends BaseManager {
    public abstract int insert(int table, ContentValues values);
}
