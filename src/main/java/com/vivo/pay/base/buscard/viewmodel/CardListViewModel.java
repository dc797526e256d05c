/*
 * Keeps the list of installed cards for observers. loadInstallCards queries SeCardMgmt
 * synchronously and publishes the list plus a has-cards flag. The two sync methods only trigger
 * SeCardMgmt calls and publish nothing here.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;

import java.util.List;

public class CardListViewModel extends AndroidViewModel {

    private MutableLiveData<Boolean> hasInstallCards;
    private MutableLiveData<List<InstallCardInfo>> installCardList;

    public CardListViewModel(@NonNull Application application) {
        super(application);
        hasInstallCards = new MutableLiveData<>();
        installCardList = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getHasInstallCards() {
        return hasInstallCards;
    }

    /**
     * The non-empty branch uses setValue, so it must be called on the main thread. An empty result
     * leaves installCardList holding its previous value and sets only the flag to false.
     */
    public void loadInstallCards() {
        List<InstallCardInfo> list = SeCardMgmt.getInstance().queryInstallCardInfoAndOrderInfo();
        if (list.size() > 0) {
            installCardList.setValue(list);
            hasInstallCards.setValue(true);
        } else {
            hasInstallCards.postValue(false);
        }
    }

    public void syncCardStatus(){
        Logger.i("CardListViewModel", "syncCardStatusAndGetDoubtOrder");
        SeCardMgmt.getInstance().getInstallCardList();
    }

    public void syncDoubtOrder() {
        Logger.i("CardListViewModel", "syncGetDoubtOrder");
        SeCardMgmt.getInstance().getDoubtOrder();
    }

}
