package com.vivo.framework.network.interceptor;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for network observables.
 */
public class RxTransformerHelper {

    private RxTransformerHelper() {
    }

    /** Subscribes and delivers on the IO threads. */
    public static <T> ObservableTransformer<T, T> observableIO() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /** Subscribes on the IO threads and delivers on the main thread. */
    public static <T> ObservableTransformer<T, T> observableIO2Main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
