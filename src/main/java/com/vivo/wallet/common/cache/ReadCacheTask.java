/*
 * Loads cached JSON text off the main thread, parses it with the given BaseJsonParser and hands
 * the parsed object to a CacheLoadListener on the main thread. Callers set it up through the
 * setters before execute(), because doInBackground reads those fields. By default it reads a cache
 * file by name through CacheUtils.loadCache; after setLoadCacheFullPath it reads a file at a full
 * path through loadCacheEx instead.
 */
package com.vivo.wallet.common.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.wallet.common.jsonparser.BaseJsonParser;
import com.vivo.wallet.common.utils.WLog;

/**
 * 加载缓存异步任务
 */
public class ReadCacheTask extends AsyncTask<Void, Void, Object> {

    private String mFileName;
    private Context mContext;
    /**
     * When true, an empty cache still yields parser.parseData(null) instead of null.
     */
    private boolean mHasLocalData = false;
    private CacheLoadListener mCacheLoadListener;
    private static final String TAG = "ReadCacheTask";
    //加载完整路径
    private String mCacheFullPath;
    private boolean mLoadFullModel = false;
    private BaseJsonParser mParser;

    public ReadCacheTask(Context context, String fileName, BaseJsonParser parser,
                         CacheLoadListener cacheLoadListener) {
        mFileName = fileName;
        // Keeps only the application context, so a slow read holds no Activity.
        mContext = context.getApplicationContext();
        mCacheLoadListener = cacheLoadListener;
        mParser = parser;
    }

    public void setHasLocalData(boolean hasLocalData) {
        mHasLocalData = hasLocalData;
    }

    public void setLoadCacheFullPath(String fullPath){
        mCacheFullPath = fullPath;
        mLoadFullModel = true;
        WLog.i(TAG,"mCacheFullPath:"+mCacheFullPath);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        // The file name is required in both modes, even though full-path mode never reads it.
        if (TextUtils.isEmpty(mFileName)) {
            WLog.i(TAG, "fileName is null");
            return null;
        }
        String text = null;
        if(mLoadFullModel){
            if (TextUtils.isEmpty(mCacheFullPath)) {
                WLog.i(TAG, "mCacheFullPath is null");
                return null;
            }
            // Full-path mode parses whatever comes back, including empty text. It also skips the
            // later cancel checks and the mHasLocalData fallback.
            text = CacheUtils.loadCacheEx(mCacheFullPath);
            return mParser.parseData(text);
        }
        text = CacheUtils.loadCache(mContext, mFileName);
        // Cancellation is checked again after each slow step, so a cancelled task returns null
        // early.
        if (isCancelled()) {
            return null;
        }
        // 解析数据
        Object obj = null;
        if (!TextUtils.isEmpty(text)) {
            //缓存成功
            obj = mParser.parseData(text);
        }else if (mHasLocalData) {
            //缓存失败，但有本地数据
            obj = mParser.parseData(null);
        }
        if (isCancelled()) {
            return null;
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A task cancelled after its background work still reaches here, but the listener is not
        // called.
        if (isCancelled()) {
            WLog.i(TAG, "task is cancel");
            return;
        }

        if (mCacheLoadListener != null) {
            // The file name is passed back with the data, so one listener can tell several loads
            // apart.
            mCacheLoadListener.onCacheLoaded(result, mFileName);
        }
    }

    public interface CacheLoadListener {
        void onCacheLoaded(Object data, String fileName);
    }
}
