/*
 * Builds Retrofit proxies for the bus card, eID, Mifare and bank APIs, and every proxy points at
 * the URL from ApiConstants. All services share one Retrofit instance and one OkHttpClient. Both
 * are created lazily on first use under the class lock and then reused. Because the Retrofit
 * instance is cached, the base URL passed on the first call is kept for the life of the process,
 * and a later change to the device property does not take effect.
 */
package com.vivo.pay.base.http;

import com.vivo.pay.base.bank.http.services.VivoBankApiService;
import com.vivo.pay.base.buscard.http.service.VivoBusCardApiService;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.eid.http.services.VivoEidApiService;
import com.vivo.pay.base.http.util.NfcHttpSecurityInterceptor;
import com.vivo.pay.base.mifare.http.services.VivoMifareApiService;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class VivoApiClient {
    private volatile static OkHttpClient okHttpClient;
    private volatile static Retrofit retrofit;
    /**
     * Logs URL-decoded HTTP log lines only when isOfficesChanel is false. If decoding throws, for
     * example on a stray '%' in a body, it logs the error and then the raw line.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            try {
                String json = URLDecoder.decode(message, "utf-8");
                if (!ApiConstants.isOfficesChanel()) {
                    Logger.d(VivoApiClient.class.getSimpleName(), json);
                }
            } catch (Exception e) {
                Logger.e(VivoApiClient.class.getSimpleName(), "Exception:" + e.getMessage());
                Logger.d(VivoApiClient.class.getSimpleName(), message);
            }
        }
    });


    public static VivoBusCardApiService getVivBusCardDataService() {
        return createService(ApiConstants.getVivoNFCBaseUrl(), VivoBusCardApiService.class);
    }

    public static VivoEidApiService getVivoEidDataService() {
        return createService(ApiConstants.getVivoNFCBaseUrl(), VivoEidApiService.class);
    }

    public static VivoMifareApiService getVivoMifareDataService() {
        return createService(ApiConstants.getVivoNFCBaseUrl(), VivoMifareApiService.class);
    }

    public static VivoBankApiService getVivoBankDataService() {
        return createService(ApiConstants.getVivoNFCBaseUrl(), VivoBankApiService.class);
    }

    /**
     * Retrofit creates a dynamic proxy for the service interface, and its annotated methods become
     * HTTP calls.
     */
    private static <T> T createService(String baseUrl, Class<T> clazz) {
        return getRetrofit(baseUrl).create(clazz);
    }

    /**
     * The baseUrl argument is used only when the Retrofit instance is first built; after that it
     * is ignored. getOkHttpClient is called while this lock is held, which works because Java
     * monitors are reentrant.
     */
    private static Retrofit getRetrofit(String baseUrl) {
        synchronized (VivoApiClient.class) {
            if (retrofit == null) {
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(getOkHttpClient());
                retrofit = builder.build();
            }
        }
        return retrofit;
    }

    private static OkHttpClient getOkHttpClient() {
        synchronized (VivoApiClient.class) {
            if (okHttpClient == null) {
                // Connect and read timeouts are 40 seconds each; the write timeout keeps the
                // OkHttp default.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(40, TimeUnit.SECONDS)
                        .connectTimeout(40, TimeUnit.SECONDS)
                        .readTimeout(40, TimeUnit.SECONDS);

                // Added as an application interceptor, so it runs for every request the shared
                // client sends.
                builder.addInterceptor(new NfcHttpSecurityInterceptor());
                okHttpClient = builder.build();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
        }
        return okHttpClient;
    }
}
