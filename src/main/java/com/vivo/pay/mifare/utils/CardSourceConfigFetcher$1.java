package com.vivo.pay.mifare.utils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.mifare.R;

import io.reactivex.functions.Consumer;

import java.util.List;

class CardSourceConfigFetcher$1 implements Consumer<ReturnMsg<List<MifareCardSource>>> {
    CardSourceConfigFetcher fetcher;

    CardSourceConfigFetcher$1(CardSourceConfigFetcher fetcher_) {
        fetcher = fetcher_;
    }

    public void handleConfigResponse(ReturnMsg<List<MifareCardSource>> returnMsg) throws Exception {
        fetcher.dismissWaitingDialog();
        if (returnMsg == null) {
            Logger.e("CardSourceConfigFetcher", "fetchConfig returnMsg == null");
            this.fetcher.resultListener.onFetchFailed(fetcher.context.getString(R.string.loading_config_failed));
            return;
        }
        if (!"0".equals(returnMsg.code)) {
            Logger.d("CardSourceConfigFetcher", "fetchConfig failed: " + returnMsg.code + ", " + returnMsg.msg);
            fetcher.resultListener.onFetchFailed(returnMsg.msg);
            return;
        }
        List<MifareCardSource> list = returnMsg.data;
        if (list == null) {
            Logger.e("CardSourceConfigFetcher", "fetchConfig returnMsg.data == null");
            fetcher.resultListener.onFetchFailed(fetcher.context.getString(R.string.loading_config_failed));
            return;
        }
        MifareCardSource cardSource = null;
        for (MifareCardSource cardInfo : list) {
            if (fetcher.cardSource.equals(cardInfo.cardSource)) {
                cardSource = cardInfo;
                break;
            }
        }
        if (cardSource == null) {
            Logger.e("CardSourceConfigFetcher", "fetchConfig, return list not contain card source " + fetcher.cardSource);
            fetcher.resultListener.onFetchFailed(fetcher.context.getString(R.string.loading_config_failed));
            return;
        }
        Logger.d("CardSourceConfigFetcher", "fetchConfig, card data list:" + list);
        fetcher.resultListener.onCardSourceFetched(cardSource);
        fetcher.cacheCardSourceList(list);
    }

    @Override
    public void accept(ReturnMsg<List<MifareCardSource>> returnMsg) throws Exception {
        handleConfigResponse(returnMsg);
    }

}
