/*
 * Builds BleCardInfo entries for installed Mifare and bus cards. The add methods read local
 * databases into a caller's map keyed by AID. The blockGet methods read HTTP repositories and push
 * entries into SeCardMgmt's AID config map. In every BleCardInfo built here the last argument is 0
 * for Mifare entries and 1 for bus cards. Each blockGet method subscribes to an Rx source and
 * returns the static installResult flag, which the callbacks set, so the result depends on what
 * the callbacks have stored by the time the method returns.
 */
package com.vivo.pay.base.ble.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class FetchBusAndMifareCardInfoUtils {
    private static final String TAG = "FetchBusAndMifareCardIn";

    /**
     * Shared by both blockGet methods and never reset when either one starts, so its value is the
     * last one any callback stored.
     */
    private static boolean installResult = false;

    /**
     * Entries with an empty AID are skipped. A later card with an AID already in the map replaces
     * the earlier entry. The same holds across calls, so calling the bus method after this one
     * lets a bus card overwrite a Mifare card with an equal AID.
     */
    public static void addLocalMifareCards(Map<String, BleCardInfo> cardInfoMap){
        List<MifareCardInfo> mifareCardInfos = NfcMifareDbHelper.getInstance().queryInstallMifareCards();
        for(MifareCardInfo card :mifareCardInfos){
            String aid = card.aid;
            Logger.d(TAG, "addLocalMifareCards: mifare's aid = "+aid);
            if(TextUtils.isEmpty(aid)) continue;
            BleCardInfo bleCardInfo = new BleCardInfo(aid,null,card.cardName,card.deviceCardPicUrl, (byte) 0);
            cardInfoMap.put(aid,bleCardInfo);
        }
    }

    public static void addLocalBuscardCards(Map<String, BleCardInfo> cardInfoMap){
        List<InstallCardInfo> buscards = NfcBusCardDbHelper.getInstance().queryInstalledBusCards();
        for(InstallCardInfo card :buscards){
            String aid = card.aid;
            Logger.d(TAG, "addLocalBuscardCards: bus's aid = "+aid);
            if(TextUtils.isEmpty(aid)) continue;
            // Unlike Mifare entries, bus entries carry the card's code and the kind flag 1.
            BleCardInfo bleCardInfo = new BleCardInfo(aid,card.code,card.cardName,card.deviceCardPicUrl, (byte) 1);
            cardInfoMap.put(aid,bleCardInfo);
        }
    }

    /**
     * Subscribes to the installed-card request, then disposes the subscription immediately. The
     * boolean comes from the shared flag rather than from the subscription itself.
     */
    public static boolean blockGetMifareInstallCardList(){

        MifareHttpRequestRepository.getInstalledMifareCards().
                subscribe(new Consumer<ReturnMsg<List<MifareCardInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<MifareCardInfo>> listReturnMsg) throws Exception {
                        Logger.d(TAG, "getMifareInstallCardList accept success http request code：" + listReturnMsg.code);
                        List<MifareCardInfo> mifareCardInfo = listReturnMsg.data;
                        // A response with no data list counts as a failure. The response code
                        // itself is not checked here.
                        if(mifareCardInfo == null){
                            setInstallResult(false);
                            return;
                        }
                        for(MifareCardInfo card:mifareCardInfo){
                            if(card.aid == null){
                                continue;
                            }
                            // Only cards with status "1" are registered. For example, a card with
                            // status "2" is left out, but the result still becomes true.
                            if (card.cardStatus.equals("1")) {
                                SeCardMgmt.getInstance().addAidConfigInfoMap(new BleCardInfo(card.aid, null
                                        , card.cardName, card.deviceCardPicUrl, (byte) 0));
                            }
                        }
                        setInstallResult(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(TAG, "accept: 查询门禁错误" + throwable.getMessage());
                        setInstallResult(false);
                    }
                }).dispose();
        return installResult;
    }

    /**
     * Runs two requests in sequence: the installed bus card list, then the doubt orders. The
     * second request can only set the flag to false, never to true, so a successful card list
     * followed by a failed doubt-order query returns false.
     */
    public static boolean blockGetBusCardInstallCardList() {
        Logger.d(TAG, "enter blockGetBusCardInstallCardList: ");
        BusCardHttpRequestRepository.getInstallCardList()
                .subscribe(new Consumer<ReturnMsg<List<InstallCardInfo>>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<List<InstallCardInfo>> listReturnMsg) throws Exception {
                        Logger.d(TAG, "getInstallCardList accept: success http request code："
                                + listReturnMsg.code);
                        // Only code "0" is treated as success. Every card in the list is
                        // registered, with no filter on status or AID.
                        if (listReturnMsg.code.equals("0")) {
                            List<InstallCardInfo> InstallCardList = listReturnMsg.data;
                            Logger.d(TAG, "getInstallCardList accept: success http InstallCardList："
                                    + InstallCardList);

                            for (int i = 0; i < InstallCardList.size(); i++) {
                                InstallCardInfo card = InstallCardList.get(i);
                                SeCardMgmt.getInstance().addAidConfigInfoMap(new BleCardInfo(card.aid, card.cardCode
                                        , card.cardName, card.deviceCardPicUrl, (byte) 1));

                            }
                            setInstallResult(true);
                        } else {
                            setInstallResult(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Logger.d(TAG, "accept: error : 获取公交卡失败 " + throwable.getMessage());
                        setInstallResult(false);
                    }
                }).dispose();

        // The doubt-order query is made with an empty string argument.
        BusCardHttpRequestRepository.getDoubtOrder("").subscribe(new Consumer<ReturnMsg<List<DoubtOrderInfo>>>() {
            @Override
            public void accept(@NonNull ReturnMsg<List<DoubtOrderInfo>> listReturnMsg) throws Exception {
                Logger.d(TAG, "getDoubtOrder accept: success http request code："
                        + listReturnMsg.code);
                if ("0".equals(listReturnMsg.code)) {
                    List<DoubtOrderInfo> InstallCardList = listReturnMsg.data;
                    Logger.d(TAG, "getDoubtOrder accept: success http InstallCardList："
                            + InstallCardList);
                    // TYPE = 3 || TYPE = 1
                    for (int i = 0; i < InstallCardList.size(); i++) {
                        DoubtOrderInfo card = InstallCardList.get(i);
                        // String.valueOf makes the check work whatever type bizType has. For
                        // example, bizType 3 becomes "3" and matches, while 2 is skipped.
                        String bizType=String.valueOf(card.bizType);
                        if (bizType.equals("1") || bizType.equals("3")) {
                            SeCardMgmt.getInstance().addAidConfigInfoMap(new BleCardInfo(card.aid, card.cardCode
                                    , card.cardName, card.deviceCardPicUrl, (byte) 1));
                        }

                    }
                } else {
                    setInstallResult(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                setInstallResult(false);
                Logger.d(TAG, "getDoubtOrder accept: error :" + throwable.getMessage());
            }
        });
        Logger.d(TAG, "exit blockGetBusCardInstallCardList: ");
        return installResult;
    }

    private static void setInstallResult(Boolean result){
        installResult = result;
    }
}
