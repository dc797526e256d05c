/*
 * Receives the host-cache database once it has been opened asynchronously and issues a delete on
 * the NetworkSDK_host_cache table with no where clause. A null database or a failing delete is
 * only logged.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.webkit.ValueCallback;

import com.vivo.network.okhttp3.vivo.db.SQLites;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

/**
 * 清除缓存的异步方法回调
 */
class HostCacheClearCallback implements ValueCallback<SQLites> {

    @Override
    public void onReceiveValue(SQLites sqLites) {
        if (sqLites == null) {
            LogUtils.debug("HostCacheDataBase", "sqlites is null");
            return;
        }
        try {
            sqLites.delete("NetworkSDK_host_cache").execute();
        }catch (Exception e){
            LogUtils.debug("HostCacheDataBase", "clear database failed");
        }
    }
}
