/*
 * Loads the country, province, city and region tree for a form, first from a local cache and then
 * from the server. start launches a background cache read, and when it finishes, onCacheLoaded
 * always sends a server request; if the cache held data, it also passes that data on. A server
 * response with code "0" and a non-empty province list is indexed into name maps and passed to the
 * CityLoadListener, and its update time and raw body are stored for the next request and the next
 * cache read. destroy clears the view and listener and cancels the cache read, so later callbacks
 * skip them.
 */
package com.vivo.wallet.common.cityload.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.cache.CacheUtils;
import com.vivo.wallet.common.cache.ReadCacheTask;
import com.vivo.wallet.common.cityload.contract.FamilyInfoContract;
import com.vivo.wallet.common.model.CityData;
import com.vivo.wallet.common.model.CityResultDatas;
import com.vivo.wallet.common.model.CountryData;
import com.vivo.wallet.common.model.NetUtil;
import com.vivo.wallet.common.model.ProvinceData;
import com.vivo.wallet.common.model.RegionData;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.network.callback.StringCallback;
import com.vivo.wallet.common.network.utils.RequestParamsUtil;
import com.vivo.wallet.common.threadpool.ThreadPool;
import com.vivo.wallet.common.utils.CityDatasParser;
import com.vivo.wallet.common.utils.PreferenceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class FamilyInfoPresenter implements ReadCacheTask.CacheLoadListener,
         FamilyInfoContract.Presenter {

    private static final String TAG = "FamilyInfoPresenter";
    /**
     * Set to null by destroy; every callback checks it before use, because cache and network
     * callbacks can still arrive after destroy.
     */
    private FamilyInfoContract.View mView;
    private Context mContext;
    /**
     * The current background cache read; a new read cancels the previous one, and destroy cancels
     * it too.
     */
    private ReadCacheTask mReadCacheTask;
    /**
     * Receives the indexed country data; one start can call it twice, once for cached data and
     * once for server data.
     */
    private CityLoadListener mCityLoadListener;

    public void setCityLoadListener(CityLoadListener listener) {
        mCityLoadListener = listener;
    }

    public FamilyInfoPresenter(Context context, FamilyInfoContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        loadCache();
    }

    @Override
    public void destroy() {
        mView = null;
        mCityLoadListener = null;
        // cancel(true) also asks a running read to interrupt; a task that is already cancelled is
        // left alone.
        if (mReadCacheTask != null && !mReadCacheTask.isCancelled()) {
            mReadCacheTask.cancel(true);
        }
    }

    private void loadCache() {
        loadFromCache();
    }

    private void loadFromCache() {
        // Cancelling first keeps an older read from running alongside the new one when start is
        // called again.
        if (mReadCacheTask != null && !mReadCacheTask.isCancelled()) {
            mReadCacheTask.cancel(true);
        }
        // Reads the cache entry city_datas_cache, the same name saveCityCache writes, parses it
        // with CityDatasParser, and reports the result to this presenter.
        mReadCacheTask = new ReadCacheTask(mContext,
                "city_datas_cache", new CityDatasParser(), this);
        // Runs on the shared thread pool; the null varargs means the task gets no parameters.
        mReadCacheTask.executeOnExecutor(ThreadPool.THREADPOOLEXECUTOR, (Void[]) null);
        VLog.d(TAG, "Read Cache Task execute");
    }

    private void loadFromServer() {
        VLog.d(TAG, "load From Server execute");
        Map<String, String> params = new HashMap<>();
        // The common parameters go in first, so the lastUpdateTime entry put afterwards wins if
        // the keys clash.
        Map<String, String> commonParams = RequestParamsUtil.getLoanParams();
        params.putAll(commonParams);
        // Falls back to an empty string until a successful response has stored an update time.
        String lastUpdateTime = PreferenceManager.getInstance().
                 getString("com.vivo.wallet.spkey.CITY_UPDATE_TIME", "");
        params.put("lastUpdateTime", lastUpdateTime);

        // destroy does not cancel this request, so each callback below checks mView before using
        // it.
        OkHttpUtils.post().url(NetUtil.LOAN_APPLY_CITY_LIST).tag(getClass().getName())
                 .params(params)
                 .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                VLog.d(TAG, "onAfter id:" + id);
                if (mView != null) {
                    mView.dismissLoading();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                VLog.d(TAG, "onError:" + e);
                if (mView != null) {
                    mView.onError();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed with a fresh parser; a null result or a missing country goes to the else
                // branch and is shown as an error.
                CityResultDatas datas = (CityResultDatas) new CityDatasParser().parseData(response);
                if (datas != null && datas.getCountry() != null) {
                    VLog.d(TAG, "onResponse code:" + datas.getCode());
                    // Only code "0" counts as success; any other code triggers the view's error
                    // callback.
                    if ("0".equals(datas.getCode())) {
                        List<ProvinceData> dataList = datas.getCountry().getProvinceList();
                        // An empty province list returns quietly: no listener call and no error,
                        // and neither the update time nor the cache changes, so the next request
                        // sends the old update time again.
                        if (dataList == null || dataList.isEmpty()) {
                            return;
                        }
                        // The listener is notified before the update time is stored and before the
                        // cache write, which itself runs later on the thread pool.
                        cityDatasLoaded(datas, false);
                        //save response last update time
                        PreferenceManager.getInstance().putString(
                                "com.vivo.wallet.spkey.CITY_UPDATE_TIME", datas.getCountry().getLastUpdateTime());
                        //save response cache
                        saveCityCache(response);
                    } else {
                        if (mView != null) {
                            mView.onError();
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.onError();
                    }
                    VLog.e(TAG, "onResponse response is null");
                }
            }
        });
    }

    @Override
    public void onCacheLoaded(Object object, String name) {
        // The cast relies on the cache task returning what CityDatasParser produced; null means
        // nothing usable was cached.
        CityResultDatas cityDatas = (CityResultDatas) object;
        VLog.d(TAG, "onCacheLoaded() Object:" + object);
        // load city from server
        loadFromServer();
        // The server request is sent whether or not the cache had data, so a cache hit gives an
        // early result that a later server response may replace.
        if (cityDatas != null) {
            cityDatasLoaded(cityDatas, true);
        }
    }

    /**
     * get province list success
     *
     * @param datas city datas
     * @param isCache whether the datas come from the cache
     */
    private void cityDatasLoaded(CityResultDatas datas, boolean isCache) {
        VLog.d(TAG, "cityDatasLoaded() isCache=" + isCache);
        if (datas == null) {
            return;
        }
        // Any exception during the walk is caught below, and in that case the listener is not
        // called.
        try {
            if (datas.getCountry() != null) {
                CountryData countryData = datas.getCountry();
                // Walks province, then city, then region, and fills each parent's map by the
                // child's name through addProvince, addCity and addRegion; null provinces and
                // cities are skipped.
                if (countryData.getProvinceList() != null && !countryData.getProvinceList().
                         isEmpty()) {
                    // set country to country hashmap
                    for (ProvinceData province : countryData.getProvinceList()) {
                        if (province != null) {
                            countryData.addProvince(province.getProvinceName(), province);
                            // set province in province hashmap
                            if (province.getCityList() != null && !province.getCityList().isEmpty()) {
                                for (CityData city : province.getCityList()) {
                                    if (city != null) {
                                        province.addCity(city.getCityName(), city);
                                        if (city.getRegionList() != null && !city.getRegionList()
                                                 .isEmpty()) {
                                            for (RegionData region : city.getRegionList()) {
                                                city.addRegion(region.getRegionName(), region);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The listener gets the country even when its province list is null or empty,
                // because this call sits outside that check; only cached data can reach it in that
                // state.
                if (mCityLoadListener != null) {
                    mCityLoadListener.onCityDataLoaded(countryData);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "cityDatasLoaded() Exception:" + e);
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * save city cache in the format of json.
     *
     * @param jsonString json data String
     */
    private void saveCityCache(final String jsonString) {
        VLog.d(TAG, "saveCityCache()");
        // An empty body is not written, and the assets-loaded flag is left as it was.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        // The write runs on the pool, off the calling thread, under the same cache name that
        // loadFromCache reads.
        ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CacheUtils.saveCache(mContext, "city_datas_cache", jsonString);
                // Set in the same task only after the cache write call returns.
                PreferenceManager.getInstance().putBoolean(
                        "com.vivo.wallet.spkey.CITY_FORM_ASSETS_LOADED", true);
            }
        });
    }

    /**
     * Callback for the indexed country tree; it is set through setCityLoadListener and cleared by
     * destroy.
     */
    public interface CityLoadListener {
        void onCityDataLoaded(CountryData countryData);
    }
}
