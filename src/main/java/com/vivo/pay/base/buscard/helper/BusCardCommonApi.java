/*
 * Bus card helpers served by one lazily created instance. syncCardStatus reports a card's state to
 * the server through a blocking Retrofit call and returns the reply only when it succeeded and
 * carries data. installCard registers a card with GlobalCardEngine and sets an issued flag in
 * shared preferences. Both return early when the bean is null.
 */
package com.vivo.pay.base.buscard.helper;

import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.SynCardStatusInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class BusCardCommonApi {

    private static volatile BusCardCommonApi instance;

    private BusCardCommonApi() {

    }

    /**
     * Double-checked creation: the unlocked read on the volatile field skips synchronization once
     * the instance exists.
     */
    public static BusCardCommonApi getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (BusCardCommonApi.class) {
            if (instance == null) {
                instance = new BusCardCommonApi();
            }
        }
        return instance;
    }

    public ReturnMsg<SynCardStatusInfo> syncCardStatus(final EseCoreBean eseCoreBean) {

        if (eseCoreBean == null) {
            return null;
        }
        // A null result means no bean, a failed request, or a reply without a success code or
        // data, and callers cannot tell these apart.
        return doSynchronizationCardStatus(eseCoreBean.bizType, eseCoreBean.cardNo,
                eseCoreBean.aid, eseCoreBean.startDate, eseCoreBean.endDate, eseCoreBean.cardStatus);
    }

    /**
     * 保存卡信息并记录已发卡标记
     */
    public void installCard(final EseCoreBean eseCoreBean) {

        if (eseCoreBean == null) {
            return;
        }
        InstallCardInfo installCard = new InstallCardInfo();
        // Only aid and cardNo are copied to the record given to GlobalCardEngine.
        installCard.aid = eseCoreBean.aid;
        installCard.cardNo = eseCoreBean.cardNo;
        GlobalCardEngine.addCard(installCard);

        // Written after the card is added, under the key already_issue_card in the application's
        // shared preferences.
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("already_issue_card", true);
    }

    /**
     * @param startDate 卡有效日期起始
     * @param endDate   卡有效日期结束
     * @param cardStatus    卡状态
     */
    private ReturnMsg<SynCardStatusInfo> doSynchronizationCardStatus(String bizType,String cardNo, String aid
            ,String startDate,String endDate,String cardStatus) {
        try {
            Call<ReturnMsg<SynCardStatusInfo>> synchronizationCardStatus = BusCardHttpRequestRepository.synchronizationCardStatusSync(bizType, cardNo,
                    aid, startDate, endDate, cardStatus);
            // execute blocks the calling thread until the server replies or an IOException is
            // thrown.
            Response<ReturnMsg<SynCardStatusInfo>> resp = synchronizationCardStatus.execute();
            ReturnMsg<SynCardStatusInfo> body = resp.body();
            // Retrofit leaves body null for non-2xx responses, so an HTTP error lands in the
            // second error branch.
            if (body != null) {
                final String returnCode = body.code;

                // Success requires code exactly "0"; for example "00" or an empty code goes to the
                // first error branch.
                if (!TextUtils.isEmpty(returnCode) && returnCode.equals("0") && "0".equals(returnCode)) {
                    Logger.d("BusCardCommonApi", "synchronizationCardStatus success ");
                    // A success reply with null data logs nothing further and falls through to
                    // return null.
                    if (body.data != null) {
                        Logger.d("BusCardCommonApi", " cardNo accept: " + body.data.cardNo);
                        return body;
                    }
                } else {
                    Logger.e("BusCardCommonApi", "doSynchronizationCardStatus error（1）");
                }
            } else {
                Logger.e("BusCardCommonApi", "doSynchronizationCardStatus error（2）");
            }
        } catch (IOException e) {
            Logger.e("BusCardCommonApi", "Exception:" + e.getMessage());
        } catch (Exception e) {
            Logger.e("BusCardCommonApi", "Exception:" + e.getMessage());
        }
        return null;
    }

}
