/*
 * ARouter provider at "/nfc/device_module/local_card" that reports whether any bus card, car key
 * or door card is installed locally. Each check queries its own store: SE card management for bus
 * cards, the car key database, or the Mifare database for door cards. It then removes null entries
 * and reports whether anything remains. init is empty, so the checks depend on no setup from it.
 */
package com.vivo.pay.base.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.service.INfcLocalCardService;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.carkey.http.entities.CarKeyInstallCardItem;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.SeCardMgmt;
import com.vivo.pay.base.db.NfcCarKeyDbHelper;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;

import java.util.Iterator;
import java.util.List;

@Route(path = "/nfc/device_module/local_card")
public class NfcLocalCardService implements INfcLocalCardService {

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean hasLocalCard() {
        return hasAnyLocalCards();
    }

    /**
     * Short-circuits in the order door, bus, car key, so once one store reports a card the
     * remaining queries are not run.
     */
    public final boolean hasAnyLocalCards() {
        return hasDoorCards() || hasBusCards() || hasCarKeyCards();
    }

    // 公交卡
    public final boolean hasBusCards() {
        // A null or empty result means no bus card; otherwise null items are removed in place from
        // the returned list before the final check. Example: [null, card] logs size 2, then filter
        // size 1, and returns true; [null] ends empty and returns false.
        List<InstallCardInfo> busCardLists = SeCardMgmt.getInstance().queryInstallCardInfoAndOrderInfo();
        if (busCardLists == null || busCardLists.isEmpty()) {
            return false;
        }
        Logger.d("INfcLocalCardService", "getCardBagBus size: " + busCardLists.size());
        for (Iterator<InstallCardInfo> iterator = busCardLists.iterator(); iterator.hasNext(); ) {
            InstallCardInfo item = iterator.next();
            if (item == null) {
                iterator.remove();
            }
        }
        Logger.d("INfcLocalCardService", "getCardBagBus filter size: " + busCardLists.size());
        return !busCardLists.isEmpty();
    }

    // 车钥匙
    public final boolean hasCarKeyCards() {
        // Same rule as the bus card check, so a list holding only null entries counts as no car
        // key.
        List<CarKeyInstallCardItem> carKeyLists = NfcCarKeyDbHelper.getInstance().queryAllInstallCarkeyInfo();//查询车钥匙
        if (carKeyLists == null || carKeyLists.isEmpty()) {
            return false;
        }
        Logger.d("INfcLocalCardService", "getCardBagCarKey size: " + carKeyLists.size());
        for (Iterator<CarKeyInstallCardItem> iterator = carKeyLists.iterator(); iterator.hasNext(); ) {
            CarKeyInstallCardItem item = iterator.next();
            if (item == null) {
                iterator.remove();
            }
        }
        Logger.d("INfcLocalCardService", "getCardBagCarKey filter size: " + carKeyLists.size());
        return !carKeyLists.isEmpty();
    }

    // 门禁卡
    public final boolean hasDoorCards() {
        // Same null-filtering rule, applied to the Mifare door card records.
        List<MifareCardInfo> mifareCardInfo = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        if (mifareCardInfo == null || mifareCardInfo.isEmpty()) {
            return false;
        }
        Logger.d("INfcLocalCardService", "getCardBagDoor size: " + mifareCardInfo.size());
        for (Iterator<MifareCardInfo> iterator = mifareCardInfo.iterator(); iterator.hasNext(); ) {
            MifareCardInfo item = iterator.next();
            if (item == null) {
                iterator.remove();
            }
        }
        Logger.d("INfcLocalCardService", "getCardBagDoor filter size: " + mifareCardInfo.size());
        return !mifareCardInfo.isEmpty();
    }
}
