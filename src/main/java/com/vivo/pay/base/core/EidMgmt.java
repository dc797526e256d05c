/*
 * Copies the server's eID installation status into local storage. getEidStatus fires an
 * asynchronous request and returns at once. On success it stores the numeric status in shared
 * preferences, then either deletes or upserts the eID row for one fixed aid; failures are only
 * logged. The singleton holds no state of its own.
 */
package com.vivo.pay.base.core;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcEidDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.eid.http.entities.EidCardInfo;
import com.vivo.pay.base.eid.http.entities.RespEidStatus;
import com.vivo.pay.base.eid.http.repository.EidHttpRequestRepository;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EidMgmt {
    private static final String  TAG  = "EidMgmt";

    static class SingletonInstance {
        private static final EidMgmt INSTANCE = new EidMgmt();

        private SingletonInstance() {}
    }

    public static EidMgmt getInstance() {
        return SingletonInstance.INSTANCE;
    }
    public void getEidStatus() {
        Logger.d(TAG, "getEidStatus");
        // The request is subscribed on a new thread and delivered on the io scheduler, so the
        // callbacks run off the main thread and can touch the database directly.
        EidHttpRequestRepository.getEidInstallStatus().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<RespEidStatus>>() {
                    @Override
                    public void accept(ReturnMsg<RespEidStatus> response) throws Exception {
                        // A null response or null data leaves both the preference and the database
                        // as they were.
                        if (null == response) {
                            return;
                        }

                        VivoSharedPreferencesHelper vivoSharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
                        RespEidStatus respEidStatus = response.data;
                        if (null != respEidStatus) {
                            int status = respEidStatus.eidStatus;
                            Logger.d(TAG, "getEidStatus respEidStatus = " + status);
                            // The preference is written before the database step, so it is updated
                            // even if the row change later throws.
                            vivoSharedPreferencesHelper.put("already_install_eid", status);

                            Logger.d(TAG, "Synchronize eid status success");
                            // Status 0 or 2 removes the fixed-aid row. Any other value upserts it
                            // with the server's eidCode and the status as text; for example,
                            // status 1 gives cardStatus "1".
                            if (0 == status || 2 == status) {
                                NfcEidDbHelper.getInstance().deleteEidCard("A000000003454944");
                                Logger.d(TAG, "delete DB eid status success");
                            } else {
                                EidCardInfo eidCard = new EidCardInfo();
                                eidCard.eidCode = respEidStatus.eidCode;
                                eidCard.aid = "A000000003454944";
                                eidCard.cardStatus = String.valueOf(status);
                                NfcEidDbHelper.getInstance().insertOrUpdateEidCard(eidCard);
                                Logger.d(TAG, "update DB eid status success");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure nothing is written, so the last stored status remains.
                        Logger.d(TAG, "Synchronize eid status fail");
                    }
                });
    }
}
