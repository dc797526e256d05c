/*
 * Syncs the eid install status from the server into local storage and LiveData. When the reply has
 * code "0" and non-null data, the success consumer saves eidStatus under the preference key
 * already_install_eid. It then inserts or updates the card row, or deletes it, through
 * NfcEidDbHelper. The reply is posted afterwards in every case, so observers see it only after
 * those writes. The error consumer posts null and leaves stored state unchanged.
 */
package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcEidDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.eid.http.entities.EidCardInfo;
import com.vivo.pay.base.eid.http.entities.RespEidStatus;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

public class EidInstalledCardViewModel extends AndroidViewModel {
    private MutableLiveData<ReturnMsg<RespEidStatus>> eidStatusResult = new MutableLiveData<>();
    public EidInstalledCardViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespEidStatus>> getEidStatusResult() {
        return eidStatusResult;
    }

    static class EidStatusSuccess implements Consumer {
        EidInstalledCardViewModel viewModel;

        @Override
        public void accept(Object o) throws Exception {
            this.handleEidStatus((ReturnMsg)o);
        }

        public void handleEidStatus(ReturnMsg<RespEidStatus> respMsg) throws Exception {
            Logger.d("EidInstalledCardViewModel", "getEidCrdInfo accept");

            // The code is compared as a string. A null reply or any code other than "0" skips all
            // storage and only posts the reply.
            if (respMsg != null && "0".equals(respMsg.code)) {
                RespEidStatus respEidStatus = respMsg.data;
                Logger.d("EidInstalledCardViewModel", "respEidStatus : " + respEidStatus);

                if (respEidStatus != null) {
                    VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
                    int installEidStatus = respEidStatus.eidStatus;
                    // The preference is written before the branch, so statuses 0 and 2 are stored
                    // as well.
                    sp.put("already_install_eid", installEidStatus);
                    Logger.d("EidInstalledCardViewModel", "Synchronize eid status success status : " + installEidStatus);
                    // statuses 0 and 2 remove the local card record, all others store it
                    if (installEidStatus != 0 && installEidStatus != 2) {
                        EidCardInfo cardInfo = new EidCardInfo();
                        cardInfo.eidCode = respEidStatus.eidCode;
                        // The same aid literal is used for the insert and for the delete, so the
                        // two must change together. For example, status 1 writes a row with
                        // cardStatus "1" and the reply's eidCode, while cardBg and cplc stay null.
                        cardInfo.aid = "A000000003454944";
                        cardInfo.cardStatus = String.valueOf(installEidStatus);
                        NfcEidDbHelper.getInstance().insertOrUpdateEidCard(cardInfo);
                        Logger.d("EidInstalledCardViewModel", "update DB eid status success");
                    } else {
                        NfcEidDbHelper.getInstance().deleteEidCard("A000000003454944");
                        Logger.d("EidInstalledCardViewModel", "delete DB eid status success");
                    }
                }
            }

            // This runs even when storage was skipped, so observers must check code and data
            // themselves.
            this.viewModel.getEidStatusResult().postValue(respMsg);

        }
    }

    static class EidStatusError implements Consumer {
        EidInstalledCardViewModel viewModel;

        @Override
        public void accept(Object o) throws Exception {
            this.handleError((Throwable)o);
        }

        public void handleError(Throwable throwable) throws Exception {
            Logger.d("EidInstalledCardViewModel", "Synchronize eid CrdInfo fail");
            // Posting null keeps a network failure apart from a server reply.
            this.viewModel.getEidStatusResult().postValue(null);
        }
    }
}
