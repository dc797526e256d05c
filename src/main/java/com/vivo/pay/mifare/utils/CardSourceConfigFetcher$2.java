package com.vivo.pay.mifare.utils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.mifare.R;

import io.reactivex.functions.Consumer;

class CardSourceConfigFetcher$2 implements Consumer<Throwable> {
    CardSourceConfigFetcher fetcher;

    CardSourceConfigFetcher$2(CardSourceConfigFetcher fetcher_) {
        fetcher = fetcher_;
    }

    public void handleConfigError(Throwable throwable) throws Exception {
        Logger.e("CardSourceConfigFetcher", "fetchConfig exception: " + throwable.toString());
        this.fetcher.resultListener.onFetchFailed(fetcher.context.getString(R.string.loading_config_failed));
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleConfigError(throwable);
    }

}
