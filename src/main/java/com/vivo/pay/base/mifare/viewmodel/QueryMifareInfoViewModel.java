/*
 * Decides what the Mifare card screens should show by checking locally stored cards against the
 * signed-in account. When nothing is stored and no card was ever issued, it checks against the
 * server instead. checkAlreadyIssued is the entry point: it reads the persisted
 * already_create_mifare flag, raises promptCreate when the flag is unset, then runs
 * checkExpiredCards. checkExpiredCards either reports through expiredCard and accountMismatch or
 * calls fetchInstalledCards. That request hands server cards to SeCardMgmt on an IO thread, then
 * repeats the same checks on the main thread. queryCloudCards is independent and posts an
 * installed-card count and the cloud card list from background threads.
 */
package com.vivo.pay.base.mifare.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.pay.base.VivoPayApplication;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QueryMifareInfoViewModel extends AndroidViewModel{

    /**
     * Only ever set to true in this class, by the entry check, by an empty database with no issue
     * record, or by an account mismatch.
     */
    private MutableLiveData<Boolean> promptCreate = new MutableLiveData<>();
    /**
     * Set true when a stored card carries an openid that belongs to a different account.
     */
    private MutableLiveData<Boolean> accountMismatch = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> requestFailed = new MutableLiveData<>();
    /**
     * Set false when cards were issued before but none are stored, and true when cards are stored
     * and none of them belongs to another account.
     */
    private MutableLiveData<Boolean> expiredCard = new MutableLiveData<>();
    private MutableLiveData<ArrayList<RemoteCloudCard>> cloudCardListData = new MutableLiveData<>();
    private MutableLiveData<Integer> installCardSizeData = new MutableLiveData<>();

    public QueryMifareInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getPromptCreate() {
        return promptCreate;
    }

    public MutableLiveData<Boolean> getAccountMismatch() {
        return accountMismatch;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getRequestFailed() {
        return requestFailed;
    }

    public MutableLiveData<Boolean> getExpiredCard() {
        return expiredCard;
    }

    /**
     * Uses setValue throughout, so it must run on the main thread; promptCreate can be set here
     * and again inside checkExpiredCards.
     */
    public void checkAlreadyIssued() {
        boolean alreadyIssueCard = isAlreadyIssued();
        Logger.d("QueryMifareInfoViewModel", "getAlreadyIssueCard: " + alreadyIssueCard);
        if(!alreadyIssueCard) {
            promptCreate.setValue(true);
        }
        checkExpiredCards();
    }

    private boolean isAlreadyIssued() {
        // The cast relies on the helper returning the stored Boolean, or the false default when
        // the key was never written.
        return (boolean)VivoSharedPreferencesHelper.getInstance(getApplication()).get("already_create_mifare", false);
    }

    private void markAlreadyIssued() {
        VivoSharedPreferencesHelper.getInstance(getApplication()).put("already_create_mifare", true);
    }
    /**
     * 检测本地卡是否属于非当前账户，本地无卡时从服务器获取
     */
    private void checkExpiredCards() {
        List<MifareCardInfo> allCards = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        VivoSharedPreferencesHelper vivoSharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(VivoPayApplication.getInstance());
        // With no stored cards, the persisted flag decides between reporting "issued but absent"
        // and asking the server.
        if(allCards == null || allCards.isEmpty()) {
            Logger.d("QueryMifareInfoViewModel", "checkExpiredCard: local database hasn't data");
            if(isAlreadyIssued()) {
                // 本地数据库为空，但用户已经开通过
                expiredCard.setValue(false);
            } else {
                Logger.d("QueryMifareInfoViewModel", "checkExpiredCard: fetch data from remote server");
                promptCreate.setValue(true);
                // The guidance flag is stored as true before the server is asked and as false
                // whenever stored cards exist.
                vivoSharedPreferencesHelper.put("guidance.has.already.request", true);
                fetchInstalledCards();
            }
            return;
        }
        vivoSharedPreferencesHelper.put("guidance.has.already.request", false);
        // A mismatch raises both promptCreate and accountMismatch, while a clean list only sets
        // expiredCard to true.
        if(hasExpiredCard(allCards)) {
            promptCreate.setValue(true);
            accountMismatch.setValue(true);
        } else {
            expiredCard.setValue(true);
        }
        // The issue flag is persisted whenever stored cards exist, so a later empty database takes
        // the expiredCard-false path instead of querying the server.
        markAlreadyIssued();
    }

    /**
     * Returns true at the first card whose openid is non-empty, differs from the current account's
     * openid and whose cardStatus is not "4". Null cards and cards without an openid are skipped.
     * Example: with current openid A and cards [B with status "4", C with status "1"], B is
     * skipped and C returns true. When the account service or its openid is unavailable, the
     * method returns false, so no mismatch is reported.
     */
    private boolean hasExpiredCard(List<MifareCardInfo> cardList) {
        IAccountService accountService =
                (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if(accountService != null && !TextUtils.isEmpty(accountService.getOpenId())) {
            final String openid = accountService.getOpenId();
            for(MifareCardInfo cardInfo : cardList) {
                if(cardInfo == null)
                    continue;
                String cardOpenid = cardInfo.openid;
                Logger.d("QueryMifareInfoViewModel", "onChanged: current openid = "
                        + openid + ", card's openid = " + cardOpenid);
                if(TextUtils.isEmpty(cardOpenid) || openid.equals(cardOpenid)
                        || "4".equals(cardInfo.cardStatus))
                    continue;
                return true;
            }
        } else {
            Logger.e("QueryMifareInfoViewModel", "checkExpiredCards: cannot get current openid");
        }
        return false;
    }

    /**
     * 获取远程服务器已经安装的卡列表
     */
    private void fetchInstalledCards() {
        // Loading is cleared in both the success and the error callbacks.
        loading.setValue(true);
        MifareHttpRequestRepository.getInstalledMifareCards()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<ReturnMsg<List<MifareCardInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<MifareCardInfo>> listReturnMsg) throws Exception {
                        List<MifareCardInfo> cardList = null;
                        if(listReturnMsg != null) {
                            cardList = listReturnMsg.data;
                        }
                        if(cardList != null && !cardList.isEmpty()) {
                            // These calls run on the IO thread in doOnNext, before observeOn moves
                            // the result to the main thread where the database is queried again.
                            // They are skipped when the response is null or carries no cards.
                            SeCardMgmt.getInstance().setMifareAidSet();
                            SeCardMgmt.getInstance().disposeMifareCardFromServer(cardList);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<List<MifareCardInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<MifareCardInfo>> returnMsg) throws Exception {
                        loading.setValue(false);
                        // Only code "0" counts as success; a null response or any other code sets
                        // requestFailed.
                        if (returnMsg != null && "0".equals(returnMsg.code)) {
                            List<MifareCardInfo> cards = NfcMifareDbHelper.getInstance().queryAllMifareCards();
                            // If the server call succeeded but nothing is stored and no issue was
                            // recorded, nothing is posted beyond loading, since promptCreate was
                            // already raised before the request.
                            if(cards == null || cards.isEmpty()) {
                                if(isAlreadyIssued()) {
                                    Logger.d("QueryMifareInfoViewModel", "accept: server has already opened but hasn't card");
                                    expiredCard.setValue(false);
                                }
                            } else {
                                if(hasExpiredCard(cards)) {
                                    accountMismatch.setValue(true);
                                } else {
                                    expiredCard.setValue(true);
                                }
                                // Records the issue so the next empty-database check does not
                                // query the server again.
                                markAlreadyIssued();
                            }
                        } else {
                            requestFailed.setValue(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or stream error clears loading and reports requestFailed, just
                        // like a non-zero code.
                        loading.setValue(false);
                        requestFailed.setValue(true);
                    }
                });
    }

    public MutableLiveData<ArrayList<RemoteCloudCard>> getCloudCardListData() {
        return cloudCardListData;
    }

    public MutableLiveData<Integer> getInstallCardSizeData() {
        return installCardSizeData;
    }

    /**
     * Posts the number of door cards installed on the watch, then fetches the user's cloud cards;
     * a failed request posts null.
     */
    public void queryCloudCards() {
        // The count is posted before the request starts, and is 0 when the query returns null.
        // postValue is used because neither this call nor the subscriber is tied to the main
        // thread.
        List<MifareCardInfo> installedCards = NfcMifareDbHelper.getInstance().queryInstallMifareCards();
        installCardSizeData.postValue(installedCards == null ? 0 : installedCards.size());
        MifareHttpRequestRepository.getCloudMifareCards()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<RemoteCloudCard>>>() {
                    @Override
                    public void accept(ReturnMsg<List<RemoteCloudCard>> returnMsg) throws Exception {
                        // Without observeOn, this callback runs on an IO thread, which is why
                        // postValue is used here.
                        if (returnMsg != null && "0".equals(returnMsg.code) && returnMsg.data != null) {
                            // The data is copied into an ArrayList to match the LiveData's
                            // declared type.
                            cloudCardListData.postValue(new ArrayList<>(returnMsg.data));
                        } else {
                            // Null is posted both for a rejected or empty response and for an
                            // exception, so observers cannot tell the two apart.
                            cloudCardListData.postValue(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("QueryMifareInfoViewModel", "queryCloudCards: " + throwable.getMessage());
                        cloudCardListData.postValue(null);
                    }
                });
    }
}
