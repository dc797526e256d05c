/*
 * Builds one shared Retrofit client for the car-key host on first use and exposes its single list
 * request as an RxJava Observable. getInstallCarKeyList adds the key type to the common request
 * parameters and posts them form-encoded. The caller subscribes to the Observable, or blocks on
 * it, to run the call and read the ReturnMsg.
 */
package com.vivo.pay.base.carkey.http;

import com.vivo.pay.base.carkey.http.entities.CarKeyInstallCardItem;
import com.vivo.pay.base.http.ApiConstantsNew;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.http.util.BaseParmsUtils;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the car-key service (its own host, ApiConstantsNew.getBLUETOOTH_CARKEY_URL).
 */
public class CarKeyHttpRequestRepository {

    private static volatile CarKeyApiService sService;

    private CarKeyHttpRequestRepository() {
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the service
     * exists, and the second null check under the lock stops two threads from each building one.
     * The base URL is read only at that first build, so a later change of ApiConstantsNew's value
     * does not reach this client.
     */
    private static CarKeyApiService service() {
        if (sService == null) {
            synchronized (CarKeyHttpRequestRepository.class) {
                if (sService == null) {
                    sService = new Retrofit.Builder()
                            .baseUrl(ApiConstantsNew.getBLUETOOTH_CARKEY_URL())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(new OkHttpClient.Builder().build())
                            .build()
                            .create(CarKeyApiService.class);
                }
            }
        }
        return sService;
    }

    /**
     * The car keys installed on the user's watch (of the given key type; empty for all).
     */
    public static Observable<ReturnMsg<List<CarKeyInstallCardItem>>> getInstallCarKeyList(String keyType) {
        Map<String, String> params = BaseParmsUtils.getBaseRequestParams();
        // A null key type is sent as an empty string rather than left out of the form.
        params.put("keyType", keyType == null ? "" : keyType);
        return service().getInstallCarKeyList(params);
    }

    interface CarKeyApiService {
        @FormUrlEncoded
        @POST("nfc/watch/carkey/install/list/v1")
        Observable<ReturnMsg<List<CarKeyInstallCardItem>>> getInstallCarKeyList(@FieldMap Map<String, String> params);
    }
}
