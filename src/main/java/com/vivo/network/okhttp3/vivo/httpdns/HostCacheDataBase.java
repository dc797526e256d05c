/*
 * Keeps resolved host addresses in a process-wide singleton that pairs a ConcurrentHashMap in
 * memory with rows of the NetworkSDK_host_cache table. Reads come only from the map. putEntry
 * writes the map at once and inserts the row through an asynchronously opened database, and
 * removeEntry deletes from both in the same way. restoreFromDb loads unexpired rows back into the
 * map through a synchronous open and queues deletes for expired ones. cacheEntryCount counts rows
 * as these methods see them; each insert, delete and trim adjusts it, and it decides when
 * deleteOldEntries cuts the table back from 500 rows to 400.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.QueryWhere;
import com.vivo.network.okhttp3.vivo.db.RowData;
import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.db.constant.DbHostCache;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * DNS缓存数据库，单例，缓存同时保存在内存和数据库中
 */
public class HostCacheDataBase {
    /**
     * Keyed by buildKey; for example, host example.com on network 1 becomes example.com^1.
     */
    public ConcurrentHashMap<String, HostCacheEntry> cacheMap = null;
    public int cacheEntryCount = 0;

    public static volatile HostCacheDataBase instance;

    public HostCacheDataBase() {
        cacheMap = new ConcurrentHashMap<String, HostCacheEntry>();
    }

    public static HostCacheDataBase getInstance() {
        //双重检查
        if (instance == null) {
            synchronized (HostCacheDataBase.class) {
                if (instance == null) {
                    instance = new HostCacheDataBase();
                }
            }
        }
        return instance;
    }

    /**
     * 查询域名对应的缓存ip
     */
    public HostCacheEntry getEntry(String host, int connType) {
        String key = buildKey(host, connType);
        return this.cacheMap.get(key);
    }

    /**
     * 获取数据库
     */
    public final SQLites openDatabase() {
        // This opens the database synchronously and is used only by restoreFromDb; writes and
        // deletes go through openDatabaseAsync.
        return SQLites.get(DbHostCache.hostCacheBuilder, BaseLib.getContext());
    }

    public final void openDatabaseAsync(ValueCallback<SQLites> valueCallback){
        SQLites.getAsync(DbHostCache.hostCacheBuilder, BaseLib.getContext(),valueCallback);
    }

    /**
     * 恢复数据库里数据到内存
     */
    public void restoreFromDb() {
        SQLites db = this.openDatabase();
        if (db == null) {
            LogUtils.debug("HostCacheDataBase", "sqlites is null");
            return;
        }
        try {
            long currentTime = System.currentTimeMillis();
            // Every row is loaded at once. Any exception, including a bad address JSON, stops the
            // loop and leaves the entries already restored in the map.
            List<RowData> dataList = db.find("NetworkSDK_host_cache").findAll();
            for (RowData rowData : dataList) {
                String host = rowData.getString("host");
                int connType = rowData.getInt("conn_type");
                long ttl = rowData.getLong("ttl");
                // Rows whose expiry is at or before now are counted and then deleted
                // asynchronously; the delete callback lowers the count again when it succeeds.
                if (ttl <= currentTime) {
                    // 这个过程是异步处理
                    this.cacheEntryCount++;
                    deleteFromDb(host, connType); // ttl过期,删除,不恢复到内存中
                } else {
                    String address = rowData.getString("address");
                    JSONArray jsonArray = new JSONArray(address);

                    ArrayList<String> ipList = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String ip = jsonArray.getString(i);
                        ipList.add(ip);
                    }
                    String[] ips = ipList.toArray(new String[ipList.size()]);

                    HostCacheEntry entry = new HostCacheEntry(host, connType, ips, ttl);

                    // The key is built the same way as in buildKey so that getEntry finds restored
                    // entries.
                    String key = host + "^" + connType;
                    this.cacheMap.put(key, entry);
                    this.cacheEntryCount++;
                }
            }
            deleteOldEntries(db);
        } catch (Exception e) {
            LogUtils.debug("HostCacheDataBase", "restoreHostCacheDataToMemory failed"+e.toString());
        }

    }

    /**
     * delete old entries if they exceed cache limit
     */
    public final void deleteOldEntries(SQLites db) {
        // Example: at 520 counted rows, the delete keeps the rows holding the 400 latest expiry
        // times and resets the count to 400; below 500 nothing happens. Only the table is trimmed,
        // and the map keeps its entries.
        if (this.cacheEntryCount >= 500 && db != null) {
            // keep the newest 400 entries
            try {
                // In SQLite, LIMIT -1 means no limit, so the subquery yields every ttl after the
                // first 400 in descending order.
                String sql = "DELETE FROM NetworkSDK_host_cache WHERE ttl IN " +
                        "(SELECT ttl FROM " + "NetworkSDK_host_cache" + " ORDER BY ttl DESC " +
                        " LIMIT -1 OFFSET 400) ";
                db.getDao().getDatabase().execSQL(sql);
                this.cacheEntryCount = 400;
            } catch (Exception e) {
                LogUtils.info("HostCacheDataBase", "deleteOlderHostCacheEntries failed "+e.toString());
            }
        }
    }

    /**
     * delete entry from db and memory
     */
    public void removeEntry(String host, int connType) {
        String key = buildKey(host, connType);
        // The map is cleared synchronously, so the next getEntry misses even before the database
        // delete has run.
        this.cacheMap.remove(key);
        deleteFromDb(host, connType);
    }

    public final String buildKey(String host, int connType) {
        return host + "^" + connType;
    }

    /**
     * 从数据库中异步删除缓存记录
     */
    public void deleteFromDb(String host, int connType) {
        openDatabaseAsync(new ValueCallback<SQLites>() {
            @Override
            public void onReceiveValue(SQLites sqLites) {
                if (sqLites == null) {
                    LogUtils.debug("HostCacheDataBase", "sqlites is null");
                    return;
                }
                try {
                    sqLites.delete("NetworkSDK_host_cache")
                            .setWhere(QueryWhere.eq("host", host))
                            .andWhere(QueryWhere.eq("conn_type", connType))
                            .execute();
                    // The count is lowered only after a successful delete, on the callback's
                    // thread.
                    --HostCacheDataBase.this.cacheEntryCount;
                }catch (Exception e){
                    LogUtils.error("HostCacheDataBase", "deleteHostCache failed " + e.toString());
                }

            }
        });
    }

    /**
     * 插入到数据库缓存记录
     */
    public void insertToDb(String host, int connType, String address, long ttl) {
       openDatabaseAsync(new ValueCallback<SQLites>() {
           @Override
           public void onReceiveValue(SQLites sqLites) {
               if (sqLites == null){
                   LogUtils.debug("HostCacheDataBase", "sqlites is null");
                   return;
               }
               try {
                   sqLites.insert("NetworkSDK_host_cache")
                           .addColumn("host", host)
                           .addColumn("conn_type", connType)
                           .addColumn("address", address)
                           .addColumn("ttl", ttl)
                           .insert();

                   // Each successful insert raises the count before the trim check, so the 500th
                   // insert triggers the cut to 400.
                   ++HostCacheDataBase.this.cacheEntryCount;

                   deleteOldEntries(sqLites);

               }  catch (Exception e) {
                   LogUtils.debug("HostCacheDataBase", "exception" + e.toString());
               }
           }
       });
    }
    /**
     * put data to memory and save to database
     */
    public void putEntry(HostCacheEntry entry) {
        // Entries with a blank host, no IPs, or connection type 2 are ignored entirely: neither
        // cached in memory nor stored.
        if (!TextUtils.isEmpty(entry.getHost()) && !entry.isIpsEmpty() && entry.getConnType() != 2) {
            String key = buildKey(entry.getHost(), entry.getConnType());
            this.cacheMap.put(key, entry);
            try {
                // The IP array is stored as a JSON array string, the form that restoreFromDb
                // parses back.
                JSONArray jsonArray = new JSONArray(entry.getIps());
                String address = jsonArray.toString();
                insertToDb(entry.getHost(), entry.getConnType(), address, entry.getTtl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
