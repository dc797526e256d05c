/*
 * Turns the reply to a card-source configuration request into one listener callback. The response
 * consumer closes the waiting dialog, checks the reply, picks the entry matching the fetcher's
 * cardSource, reports it, and then caches the full list on a background thread. The error consumer
 * reports a thrown error. Both consumers read the fetcher's context, resultListener and
 * cardSource, which must be set before either one runs.
 */
package com.vivo.pay.mifare.utils;

import android.content.Context;

import com.vivo.pay.base.common.dialog.CommonWaitingDialog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.base.util.DefaultThreadCachePool;
import com.vivo.pay.mifare.R;

import java.util.List;

import io.reactivex.functions.Consumer;

public class CardSourceConfigFetcher {

    Context context;
    FetchResultListener resultListener;
    String cardSource;

    private CommonWaitingDialog waitingDialog;

    /**
     * Hands the database write to the shared thread pool so the response consumer returns without
     * waiting; no completion or failure reaches the caller.
     */
    final void cacheCardSourceList(final List<MifareCardSource> cardSources) {
        DefaultThreadCachePool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NfcMifareDbHelper.getInstance().updateCardSourceList(cardSources);
            }
        });
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so the response path can
     * call it unconditionally.
     */
    final void dismissWaitingDialog() {
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        }
    }

    public interface FetchResultListener {
        void onCardSourceFetched(MifareCardSource cardInfo);

        void onFetchFailed(String msg);
    }

    static class ConfigResponseConsumer implements Consumer<ReturnMsg<List<MifareCardSource>>> {
        CardSourceConfigFetcher fetcher;

        ConfigResponseConsumer(CardSourceConfigFetcher fetcher_) {
            fetcher = fetcher_;
        }

        public void handleConfigResponse(ReturnMsg<List<MifareCardSource>> returnMsg) throws Exception {
            fetcher.dismissWaitingDialog();
            if (returnMsg == null) {
                Logger.e("CardSourceConfigFetcher", "fetchConfig returnMsg == null");
                this.fetcher.resultListener.onFetchFailed(fetcher.context.getString(R.string.loading_config_failed));
                return;
            }
            // Only the exact code "0" counts as success; any other code, null included, passes the
            // server's msg to the listener, and that msg may itself be null.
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
            // The first match wins, so duplicate entries for one source yield the earliest.
            // fetcher.cardSource must be non-null because equals is called on it, while entries
            // with a null cardSource just fail to match.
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
            // The listener runs before caching, and a list lacking the wanted source has already
            // returned, so such a list is never cached.
            fetcher.resultListener.onCardSourceFetched(cardSource);
            fetcher.cacheCardSourceList(list);
        }

        @Override
        public void accept(ReturnMsg<List<MifareCardSource>> returnMsg) throws Exception {
            handleConfigResponse(returnMsg);
        }

    }

    static class ConfigErrorConsumer implements Consumer<Throwable> {
        CardSourceConfigFetcher fetcher;

        ConfigErrorConsumer(CardSourceConfigFetcher fetcher_) {
            fetcher = fetcher_;
        }

        public void handleConfigError(Throwable throwable) throws Exception {
            // Every thrown error maps to the same generic message; the throwable itself reaches
            // only the log.
            Logger.e("CardSourceConfigFetcher", "fetchConfig exception: " + throwable.toString());
            this.fetcher.resultListener.onFetchFailed(fetcher.context.getString(R.string.loading_config_failed));
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            handleConfigError(throwable);
        }

    }
}
