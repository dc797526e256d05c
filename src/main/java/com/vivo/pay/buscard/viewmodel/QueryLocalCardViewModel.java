/*
 * Builds the list of locally stored cards and the subset that can be moved out. When the network
 * is up, loadLocalCards fires four server requests whose results are written into local storage. A
 * completion counter starts the database read only after all four have reported, whether they
 * succeeded or failed; offline, the database is read at once. The read concatenates Mifare cards,
 * bus cards and car keys, each group preceded by a LocalCardTitleInfo holding its size.
 * setShiftCardList then walks that list, keeping shiftable cards and rebuilding each title with
 * the count of shiftable cards under it.
 */
package com.vivo.pay.buscard.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.vivo.pay.base.bean.BaseCardInfo;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.buscard.utils.BusCardDataDBUtils;
import com.vivo.pay.base.carkey.http.CarKeyHttpRequestRepository;
import com.vivo.pay.base.carkey.http.entities.CarKeyInstallCardItem;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.NfcCarKeyDbHelper;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.buscard.bean.LocalCardTitleInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class QueryLocalCardViewModel extends AndroidViewModel {

    private static final String TAG = "QueryLocalCardViewModel";

    /**
     * Each LiveData field here is created lazily by its getter, so reading the public field
     * directly before the getter has run gives null.
     */
    public MutableLiveData<List<BaseCardInfo>> localCardList;
    public MutableLiveData<Integer> cardCount;
    //需要转出的卡列表
    public MutableLiveData<List<BaseCardInfo>> shiftCardList;
    // 需要转出的卡的总次数
    public MutableLiveData<Integer> totalShiftNum;
    public MutableLiveData<Boolean> loadingFlag;
    /**
     * Holds every subscription started here; onCleared disposes all of them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Despite the name, this counts finished requests upward from 0. It is reset at the start of
     * each online load, and only the call that brings it to exactly TOTAL_REQUESTS triggers the
     * database read.
     */
    public AtomicInteger pendingRequestCount = new AtomicInteger(0);
    /**
     * Must equal the number of fetch calls made in loadLocalCards, or the database read fires too
     * early or never.
     */
    private static final int TOTAL_REQUESTS = 4; // 总共4个请求

    public QueryLocalCardViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<BaseCardInfo>> getLocalCardList() {
        if (null == localCardList) {
            localCardList = new MutableLiveData<>();
        }
        return localCardList;
    }

    public MutableLiveData<Boolean> getLoadingFlag() {
        if (null == loadingFlag) {
            loadingFlag = new MutableLiveData<>();
        }
        return loadingFlag;
    }

    public MutableLiveData<List<BaseCardInfo>> getShiftCardList() {
        if (null == shiftCardList) {
            shiftCardList = new MutableLiveData<>();
        }
        return shiftCardList;
    }

    public MutableLiveData<Integer> getCardCount() {
        if (null == cardCount) {
            cardCount = new MutableLiveData<>();
        }
        return cardCount;
    }

    public MutableLiveData<Integer> getTotalShiftNum() {
        if (null == totalShiftNum) {
            totalShiftNum = new MutableLiveData<>();
        }
        return totalShiftNum;
    }

    /**
     * The counter is reset before the four requests start. Each request calls onRequestFinished on
     * both its success and error paths, so whichever finishes fourth triggers
     * loadLocalCardsFromDb.
     */
    public void loadLocalCards() {
        if (NetworkUtils.isConnected()) {
            pendingRequestCount.set(0);
            // The four requests run side by side and none waits on another, so the order in which
            // they finish is not fixed.
            fetchLocalMifareCards();
            fetchCarKeys();
            fetchInstallBusCards();
            fetchDoubtOrders();
        } else {
            loadLocalCardsFromDb();
        }
    }

    /**
     * Runs the three queries on an io thread and emits one combined list in the order Mifare, bus
     * card, car key. Each group is already prefixed by its title, which setShiftCardList relies
     * on.
     */
    public void loadLocalCardsFromDb() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<BaseCardInfo>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<BaseCardInfo>> emitter) {
                        List<BaseCardInfo> tempList = new ArrayList<>();
                        List<MifareCardInfo> mifareCardInfoList = loadMifareCardList(QueryLocalCardViewModel.this);
                        tempList.addAll(mifareCardInfoList);
                        List<InstallCardInfo> installCardInfoList = loadBusCardList(QueryLocalCardViewModel.this);
                        tempList.addAll(installCardInfoList);
                        List<CarKeyInstallCardItem> carKeyItemList = loadCarKeyList(QueryLocalCardViewModel.this);
                        tempList.addAll(carKeyItemList);
                        emitter.onNext(tempList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BaseCardInfo>>() {
                    @Override
                    public void accept(List<BaseCardInfo> list) {
                        Logger.d(TAG, "getLocalCardFromDB " + " list.size = " + list.size());
                        getLocalCardList().postValue(list);
                        updateShiftCardList(QueryLocalCardViewModel.this, list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d(TAG, "getLocalCardFromDB " + " throwable = " + throwable.getMessage());
                        getLocalCardList().postValue(new ArrayList<BaseCardInfo>());
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing stops callbacks from requests still in flight once the view model is cleared.
        disposables.dispose();
    }

    /**
     * These static helpers only forward to the matching instance method on the given view model.
     */
    public static void notifyRequestFinished(QueryLocalCardViewModel viewModel) {
        viewModel.onRequestFinished();
    }

    public static void updateShiftCardList(QueryLocalCardViewModel viewModel, List<BaseCardInfo> list) {
        viewModel.setShiftCardList(list);
    }

    public static List loadCarKeyList(QueryLocalCardViewModel viewModel) {
        return viewModel.queryLocalCarKeys();
    }

    public static List loadBusCardList(QueryLocalCardViewModel viewModel) {
        return viewModel.queryLocalBusCards();
    }

    public static List loadMifareCardList(QueryLocalCardViewModel viewModel) {
        return viewModel.queryLocalMifareCards();
    }

    // 四个网络请求都结束后再从数据库加载
    public final void onRequestFinished() {
        // The four callbacks arrive on io threads, so the atomic increment lets only one caller
        // see the value 4. For example, finishes in the order 1, 2, 3, 4 read the database once,
        // on the last.
        int finished = pendingRequestCount.incrementAndGet();
        if (finished == TOTAL_REQUESTS) {
            loadLocalCardsFromDb();
        }
    }

    public final void fetchCarKeys() {
        // On code "0" the server's car key list is synced into the car key table. On any other
        // code the table is left as it is and the failure is only logged.
        Disposable disposable = CarKeyHttpRequestRepository.getInstallCarKeyList("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<CarKeyInstallCardItem>>>() {
                    @Override
                    public void accept(ReturnMsg<List<CarKeyInstallCardItem>> returnMsg) {
                        if ("0".equals(returnMsg.code)) {
                            List<CarKeyInstallCardItem> cardKeyItems = returnMsg.data;
                            NfcCarKeyDbHelper.getInstance().syncCarkeyInfos(cardKeyItems);
                        } else {
                            Logger.e(TAG, "getLocalCarKeyFromServer failed, code:" + returnMsg.code + ", msg:" + returnMsg.msg);
                        }
                        onRequestFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d(TAG, "getLocalCarKeyFromService fail: " + throwable.getMessage());
                        onRequestFinished();
                    }
                });
        disposables.add(disposable);
    }

    public final void fetchInstallBusCards() {
        Disposable disposable = BusCardHttpRequestRepository.getInstallCardList()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<InstallCardInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<InstallCardInfo>> returnMsg) {
                        // Each returned card updates its stored bus card config one at a time. A
                        // success code with null data is handled like a failure and only logged.
                        if ("0".equals(returnMsg.code) && returnMsg.data != null) {
                            List<InstallCardInfo> cardInfos = returnMsg.data;
                            Logger.d(TAG, "getLocalBusCardFromServer success, cardInfos：" + cardInfos);
                            for (InstallCardInfo cardInfo : cardInfos) {
                                NfcBusCardDbHelper.getInstance().updateBusCardConfig(cardInfo);
                            }
                        } else {
                            Logger.e(TAG, "getLocalBusCardFromServer failed, code:" + returnMsg.code + ", msg:" + returnMsg.msg);
                        }
                        onRequestFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d(TAG, "getLocalBusCardFromService fail: " + throwable.getMessage());
                        onRequestFinished();
                    }
                });
        disposables.add(disposable);
    }

    public final void fetchDoubtOrders() {
        Disposable disposable = BusCardHttpRequestRepository.getDoubtOrder("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<DoubtOrderInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<DoubtOrderInfo>> returnMsg) {
                        if ("0".equals(returnMsg.code)) {
                            List<DoubtOrderInfo> orderList = returnMsg.data;
                            Logger.d(TAG, "getDoubtOrder 获取存疑订单成功");
                            // Stored orders are removed before the server list is written, so only
                            // orders from this response remain; a response without data leaves
                            // none, as in SeCardMgmt.getDoubtOrder. On an error code nothing is
                            // deleted.
                            NfcBusCardDbHelper.getInstance().deleteOrderInfo();
                            for (int i = 0; orderList != null && i < orderList.size(); i++) {
                                BusCardDataDBUtils.updateOrderInfo(orderList.get(i));
                            }
                        } else {
                            Logger.e(TAG, "getLocalBusCardFromServer failed, code:" + returnMsg.code + ", msg:" + returnMsg.msg);
                        }
                        onRequestFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d(TAG, "getLocalBusCardFromService fail: " + throwable.getMessage());
                        onRequestFinished();
                    }
                });
        disposables.add(disposable);
    }

    public final void fetchLocalMifareCards() {
        Logger.d(TAG, "getLocalMifareFromService enter");
        Disposable disposable = MifareHttpRequestRepository.getInstalledMifareCards()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<MifareCardInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<MifareCardInfo>> mifareServerBeanReturnMsg) {
                        if ("0".equals(mifareServerBeanReturnMsg.code)) {
                            List<MifareCardInfo> mifareCardInfoList = mifareServerBeanReturnMsg.data;
                            if (mifareCardInfoList != null) {
                                // Only a non-null list on code "0" is passed to SeCardMgmt. In
                                // every other case the stored Mifare data is not changed here.
                                SeCardMgmt.getInstance().disposeMifareCardFromServer(mifareCardInfoList);
                            } else {
                                Logger.d(TAG, "getMifareInstallCardList infoList is null");
                            }
                        } else {
                            Logger.e(TAG, "getLocalMifareFromServer failed, code:" + mifareServerBeanReturnMsg.code + ", msg:" + mifareServerBeanReturnMsg.msg);
                        }
                        onRequestFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d(TAG, "getLocalMifareFromService fail: " + throwable.getMessage());
                        onRequestFinished();
                    }
                });
        disposables.add(disposable);
    }

    // 计算num和totalNum
    public final void setShiftCardList(List<BaseCardInfo> cardList) {
        List<BaseCardInfo> templist = new ArrayList<>();
        BaseCardInfo cardInfo;
        int totalShiftNum = 0;
        for (int i = 0; i < cardList.size(); i++) {
            cardInfo = canCardShift(cardList, cardList.get(i), i);
            if (cardInfo != null) {
                templist.add(cardInfo);
                if (!(cardInfo instanceof LocalCardTitleInfo)) {
                    totalShiftNum++;
                }
            }
        }
        Logger.d(TAG, "setShiftCardList mShiftList = " + templist.size() + " totalShiftNum = " + totalShiftNum);
        // Both values are posted even when nothing qualifies, so observers get an empty list and a
        // total of 0.
        getShiftCardList().postValue(templist);
        getTotalShiftNum().postValue(totalShiftNum);
    }

    // 是否有BaseCardInfo，没有返回null
    public final BaseCardInfo canCardShift(List<BaseCardInfo> cardList, BaseCardInfo cardInfo, int i) {
        if (cardInfo == null) {
            return null;
        }

        try {
            int cardType = cardInfo.getCardType();

            if (cardType == 1) {
                return canBusCardShift(cardList, cardInfo, i);
            } else if (cardType == 2) {
                return canMifareCardShift(cardList, cardInfo, i);
            }
        } catch (Exception e) {
            Logger.d(TAG, "canCardShift " + " Exception = " + e.getMessage());
        }

        return null;
    }

    public final BaseCardInfo canBusCardShift(List<BaseCardInfo> cardList, BaseCardInfo cardInfo, int i) {
        if (cardInfo instanceof InstallCardInfo) {
            InstallCardInfo logoInfo = (InstallCardInfo) cardInfo;
            if (isBusCardShiftable(logoInfo)) {
                return logoInfo;
            }
        } else if (cardInfo instanceof LocalCardTitleInfo) {
            LocalCardTitleInfo titleInfo = (LocalCardTitleInfo) cardInfo;
            int shiftSize = 0;
            //此title 的size
            for (int j = i + 1; j <= titleInfo.getCardListSize() + i; j++) {
                InstallCardInfo info = (InstallCardInfo) cardList.get(j);
                if (isBusCardShiftable(info)) {
                    shiftSize++;
                }
            }
            Logger.d(TAG, "handleBusCard " + " shiftSize = " + shiftSize);
            return createShiftTitle(titleInfo, shiftSize);
        }

        return null;
    }

    public final boolean isBusCardShiftable(InstallCardInfo info) {
        // Because && binds tighter than ||, a card passes when isAllowedShift is 1 and code is
        // empty or "-1111", or when bizType is "4" whatever the other fields hold. For example,
        // isAllowedShift 0 with bizType "4" passes, and isAllowedShift 1 with code "200" fails.
        return info.isAllowedShift == 1 && (TextUtils.isEmpty(info.code) || "-1111".equals(info.code)) || "4".equals(info.bizType);
    }

    public final BaseCardInfo canMifareCardShift(List<BaseCardInfo> cardList, BaseCardInfo cardInfo, int i) {
        if (cardInfo instanceof MifareCardInfo) {
            MifareCardInfo logoInfo = (MifareCardInfo) cardInfo;
            // A Mifare card is shiftable by isAllowedShift alone; code and bizType are not checked
            // as they are for bus cards.
            if (logoInfo.isAllowedShift == 1) {
                return logoInfo;
            }
        } else if (cardInfo instanceof LocalCardTitleInfo) {
            LocalCardTitleInfo titleInfo = (LocalCardTitleInfo) cardInfo;
            int shiftSize = 0;
            // Uses the same index range as the bus title loop, but entries that are not
            // MifareCardInfo are skipped by the instanceof test instead of being cast.
            for (int j = i + 1; j <= titleInfo.getCardListSize() + i; j++) {
                BaseCardInfo info = cardList.get(j);
                if (info instanceof MifareCardInfo && ((MifareCardInfo) info).isAllowedShift == 1) {
                    shiftSize++;
                }
            }
            Logger.d(TAG, "handleMifareCard " + " shiftSize = " + shiftSize);
            return createShiftTitle(titleInfo, shiftSize);
        }

        return null;
    }

    /**
     * A group with no shiftable card gets null, so its title drops out of the shift list along
     * with its cards. The new title copies only the card type and takes the shiftable count as its
     * size, leaving the original title as it was.
     */
    public final LocalCardTitleInfo createShiftTitle(LocalCardTitleInfo title, int shiftSize) {
        if (shiftSize > 0) {
            LocalCardTitleInfo info = new LocalCardTitleInfo();
            info.setCardType(title.getCardType());
            info.setCardListSize(shiftSize);
            return info;
        }

        return null;
    }

    public final List<BaseCardInfo> queryLocalMifareCards() {
        // Null rows are removed from the list the helper returned. The title is added only if
        // cards remain, since addListTitle reads the first card.
        List<MifareCardInfo> localMifareList = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        List<BaseCardInfo> dataList = new ArrayList<>();
        if (localMifareList != null && !localMifareList.isEmpty()) {
            Logger.d(TAG, "queryLocalMifare size: " + localMifareList.size());
            Iterator<MifareCardInfo> iterator = localMifareList.iterator();
            while (iterator.hasNext()) {
                MifareCardInfo mifareCard = iterator.next();
                if (mifareCard == null) {
                    iterator.remove();
                }
            }
            Logger.d(TAG, "queryLocalMifare filter size: " + localMifareList.size());
            if (!localMifareList.isEmpty()) {
                dataList.addAll(localMifareList);
                addListTitle(dataList);
            }
        }
        return dataList;
    }

    public final List<BaseCardInfo> queryLocalBusCards() {
        // Bus cards come from SeCardMgmt together with their order info, then go through the same
        // filtering and titling as the Mifare query.
        List<InstallCardInfo> localBusList = SeCardMgmt.getInstance().queryInstallCardInfoAndOrderInfo();
        List<BaseCardInfo> dataList = new ArrayList<>();
        if (localBusList != null && !localBusList.isEmpty()) {
            Logger.d(TAG, "queryLocalBusCard size: " + localBusList.size());
            Iterator<InstallCardInfo> iterator = localBusList.iterator();
            while (iterator.hasNext()) {
                InstallCardInfo busCard = iterator.next();
                if (busCard == null) {
                    iterator.remove();
                }
            }
            Logger.d(TAG, "queryLocalBusCard filter size: " + localBusList.size());
            if (!localBusList.isEmpty()) {
                dataList.addAll(localBusList);
                addListTitle(dataList);
            }
        }
        return dataList;
    }

    public final List<BaseCardInfo> queryLocalCarKeys() {
        // Car keys follow the same steps; an empty or all-null result gives back an empty list
        // with no title.
        List<CarKeyInstallCardItem> localCarKeyList = NfcCarKeyDbHelper.getInstance().queryAllInstallCarkeyInfo();
        List<BaseCardInfo> dataList = new ArrayList<>();
        if (localCarKeyList != null && !localCarKeyList.isEmpty()) {
            Logger.d(TAG, "queryLocalCarKey size: " + localCarKeyList.size());
            Iterator<CarKeyInstallCardItem> iterator = localCarKeyList.iterator();
            while (iterator.hasNext()) {
                CarKeyInstallCardItem carKey = iterator.next();
                if (carKey == null) {
                    iterator.remove();
                }
            }
            Logger.d(TAG, "queryLocalCarKey filter size: " + localCarKeyList.size());
            if (!localCarKeyList.isEmpty()) {
                dataList.addAll(localCarKeyList);
                addListTitle(dataList);
            }
        }
        return dataList;
    }

    /**
     * Needs a non-empty list: the title takes its card type from the first card and its size from
     * the count before insertion. Three cards give a title of size 3 at index 0 and a list of
     * four.
     */
    public final void addListTitle(@NonNull List<BaseCardInfo> dataList) {
        LocalCardTitleInfo titleInfo = new LocalCardTitleInfo();
        titleInfo.setCardListSize(dataList.size());
        titleInfo.setCardType(dataList.get(0).getCardType());
        dataList.add(0, titleInfo);
    }
}
