package com.velridor.self.plugin.downloader.utils;

import io.reactivex.disposables.Disposable;

public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Disposes the subscription unless it is null or already disposed.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
