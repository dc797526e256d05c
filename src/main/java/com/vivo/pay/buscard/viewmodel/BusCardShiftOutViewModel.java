/*
 * Shifts installed bus cards out one by one. For each card it checks the balance and calls the
 * shift-init service, rejecting the card on the phone or shift-count conditions. It then rejects a
 * card whose station status is "03", requests a shift-out order, hands the card and order to the
 * eSE core action, and records the order locally. The eSE outcome arrives through onResult, which
 * posts success or error and advances to the next card. Errors raised in the request stages only
 * post the error event and leave the index unchanged.
 */
package com.vivo.pay.buscard.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.pay.base.bean.Mobile;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.contract.ApduResultData;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.http.entities.ShiftInitInfo;
import com.vivo.pay.base.service.ese.EseCoreAction;
import com.vivo.pay.buscard.R;
import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WriteCardFailedCountUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BusCardShiftOutViewModel extends BaseShiftOutViewModel<InstallCardInfo> {

    public BusCardShiftOutViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void startShiftOut() {
        Logger.d("BusCardShiftOutView", "startShiftOut");
        InstallCardInfo card = getCurrentCard();
        // A null card means the list is exhausted or empty, so finish is posted with 0.
        if (card == null) {
            Logger.d("BusCardShiftOutView", "startShiftOut  ShiftFinish");
            getFinishEvent().postValue(0);
            return;
        }
        requestShiftInit(card);
    }

    @Override
    public void onResult(ApduResultData resultData){
        super.onResult(resultData);
        String action = resultData.action;
        InstallCardInfo currentCard = getCurrentCard();
        // Both the generic and the Shanghai action strings are accepted; any other action is
        // ignored and does not advance.
        if ("buscard.event.success.action".equals(action) ||
                "action.shanghai.buscard.event.success".equals(action)) {
            if (currentCard != null) {
                getSuccessEvent().postValue(currentCard);
            }
            // This advances even when currentCard is null, so a stray result still moves the index
            // forward.
            moveToNextCard();
        } else if ("buscard.event.error.action".equals(action) ||
                "action.shanghai.buscard.event.error".equals(action)) {
            if (currentCard != null) {
                // The eSE error text is copied onto the card so observers of the error event can
                // show it.
                currentCard.errorMessage = resultData.errorMsg;
                getErrorEvent().postValue(currentCard);
            }
            moveToNextCard();
        }
    }

    public final void checkStationStatus(InstallCardInfo card) {
        if ("03".equals(card.stationStatus)) {
            // Station status "03" stops the card, using the station dialog title as its message,
            // instead of requesting an order.
            card.errorMessage = CommonNfcUtils.getString(R.string.shift_out_station_dialog_tile);
            getErrorEvent().postValue(card);
        } else {
            requestShiftOutOrder(card);
        }
    }

    public final void startShiftOutCard(@NonNull InstallCardInfo tempInstallCard, @NonNull OrderInfo orderInfo) {
        Logger.d("BusCardShiftOutView", "startShiftOutCard enter");
        String cardCode = tempInstallCard.cardCode;
        EseCoreBean eseCoreBean = new EseCoreBean();
        eseCoreBean.aid = tempInstallCard.aid;
        eseCoreBean.cardName = tempInstallCard.cardName;
        eseCoreBean.appCode = tempInstallCard.appCode;
        eseCoreBean.cardCode = cardCode;
        // The eSE order field takes the order's cupsOrderNo, while orderNo below takes the other
        // number.
        eseCoreBean.ordeTsmNo = orderInfo.cupsOrderNo;
        eseCoreBean.payChannel = orderInfo.payChannel;
        eseCoreBean.balance = tempInstallCard.balance;
        eseCoreBean.bizType = "4";
        eseCoreBean.actionType = "shiftout";

        // The phone number is serialized as JSON into extraInfo for both branches.
        eseCoreBean.extraInfo = new Gson().toJson(new Mobile(Utils.getPhoneNum(getApplication())));
        // Shanghai card codes take their own set of fields: serviceType 5, empty issuer and SP
        // IDs, and the order number in orderNoShangHai. Other codes carry the card number and
        // orderNo instead.
        if (CardCode.SHT.toString().equals(cardCode) || CardCode.SHT_MOT.toString().equals(cardCode)) {
            Logger.d("BusCardShiftOutView", "进入上海迁卡流程");
            eseCoreBean.serviceType = "5";
            eseCoreBean.issuerID = "";
            eseCoreBean.orderNoShangHai = orderInfo.orderNo;
            eseCoreBean.spID = "";
            eseCoreBean.operation = "1";
        } else {
            eseCoreBean.serviceType = "1";
            eseCoreBean.cardNo = tempInstallCard.cardNo;
            eseCoreBean.orderNo = orderInfo.orderNo;
        }
        EseCoreAction.startShiftOutCard(getApplication(), eseCoreBean);
    }

    public void requestShiftOutOrder(@NonNull InstallCardInfo tempInstallCard) {
        // Callbacks run on an io thread because there is no observeOn, so startShiftOutCard and
        // the database write both happen off the main thread.
        Disposable disposable = BusCardHttpRequestRepository.getShiftOutOrderNo(tempInstallCard.cardCode, tempInstallCard.appCode,
                tempInstallCard.cardNo, tempInstallCard.balance, tempInstallCard.endDate, "14")
                .subscribeOn(Schedulers.io())
                .subscribe(orderInfoReturnMsg -> {
                    Logger.d("BusCardShiftOutView", "shift status "+orderInfoReturnMsg.code);

                    if ("0".equals(orderInfoReturnMsg.code) && orderInfoReturnMsg.data != null) {
                        OrderInfo data = orderInfoReturnMsg.data;
                        // The card transfer starts before the order row is saved and the
                        // failed-count data is cleared.
                        startShiftOutCard(tempInstallCard, data);
                        OrderInfo order = new OrderInfo();
                        order.orderStatus = "0";
                        order.code = "";
                        order.bizType = "4";
                        // The stored order swaps the names: orderVivoNo gets the service orderNo,
                        // and orderNo gets cupsOrderNo.
                        order.orderVivoNo = data.orderNo;
                        order.orderNo = data.cupsOrderNo;
                        order.appCode = tempInstallCard.appCode;
                        order.cardPicUrl = "";
                        order.aid = tempInstallCard.aid;
                        order.cardname = tempInstallCard.cardName;
                        order.cardcode = tempInstallCard.cardCode;
                        NfcBusCardDbHelper.getInstance().updateOrderInfo(order);
                        WriteCardFailedCountUtils.clearFailedCountData(getApplication());
                        return;
                    }
                    getErrorEvent().postValue(tempInstallCard);
                }, throwable -> {
                    Logger.d("BusCardShiftOutView", "shift status "+throwable);
                    getErrorEvent().postValue(tempInstallCard);
                });
        disposables.add(disposable);
    }

    public final void requestShiftInit(InstallCardInfo tempInstalledCard) {
        // A negative balance fails the card before any network call.
        if (tempInstalledCard.balance < 0) {
            getErrorEvent().postValue(tempInstalledCard);
            return;
        }
        Disposable disposable = BusCardHttpRequestRepository.shiftInit(tempInstalledCard.cardCode, tempInstalledCard.cardNo)
                .subscribeOn(Schedulers.io())
                .subscribe(orderInfoReturnMsg -> {
                    Logger.d("BusCardShiftOutView", "shift out init "+orderInfoReturnMsg.code);

                    if ("0".equals(orderInfoReturnMsg.code) && orderInfoReturnMsg.data != null) {
                        ShiftInitInfo data = orderInfoReturnMsg.data;
                        String hasPhone = data.hasPhone;
                        String isNeedPhone = data.isNeedPhone;
                        // Rejects when hasPhone is "0" and isNeedPhone is "1", passing the service
                        // msg as the card's error message.
                        if ("0".equals(hasPhone) && "1".equals(isNeedPhone)) {
                            tempInstalledCard.errorMessage = orderInfoReturnMsg.msg;
                            getErrorEvent().postValue(tempInstalledCard);
                            return;
                        }

                        int existShiftCount = data.existShiftCount;
                        int shiftCountStatus = data.shiftCountStatus;
                        // Rejects when existShiftCount is 2 and shiftCountStatus is 2 or 3; for
                        // example, 2 and 1 goes on to the station check.
                        if (existShiftCount == 2 && (shiftCountStatus == 2 || shiftCountStatus == 3)) {
                            tempInstalledCard.errorMessage = orderInfoReturnMsg.msg;
                            getErrorEvent().postValue(tempInstalledCard);
                            return;
                        }

                        checkStationStatus(tempInstalledCard);
                    } else {
                        // A non-"0" code or missing data fails with the service message; a thrown
                        // error below fails without setting errorMessage.
                        tempInstalledCard.errorMessage = orderInfoReturnMsg.msg;
                        getErrorEvent().postValue(tempInstalledCard);
                    }
                }, throwable -> {
                    Logger.d("BusCardShiftOutView", "shift out init "+throwable);
                    getErrorEvent().postValue(tempInstalledCard);
                });
        // Adding the subscription to disposables lets onCleared cancel a request still in flight.
        disposables.add(disposable);
    }

}
