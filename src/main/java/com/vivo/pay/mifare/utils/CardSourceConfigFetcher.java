package com.vivo.pay.mifare.utils;

import android.content.Context;

import com.vivo.pay.base.common.dialog.CommonWaitingDialog;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.base.util.DefaultThreadCachePool;

import java.util.List;

public class CardSourceConfigFetcher {

    Context context;
    FetchResultListener resultListener;
    String cardSource;

    private CommonWaitingDialog waitingDialog;

    final void cacheCardSourceList(final List<MifareCardSource> cardSources) {
        DefaultThreadCachePool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NfcMifareDbHelper.getInstance().updateCardSourceList(cardSources);
            }
        });
    }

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
}
