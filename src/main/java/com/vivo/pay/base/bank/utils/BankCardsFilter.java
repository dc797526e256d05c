/*
 * Removes from the local card database every installed card whose account number does not appear
 * in the given list. Matching uses cardAcctNo equality.
 */
package com.vivo.pay.base.bank.utils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcBankDbHelper;
import com.vivo.wallet.common.model.BankCardInfo;

import java.util.List;

/**
 * 银行卡数据过滤
 */

public class BankCardsFilter {

    /**
     * 这个方法可以对数据库和接口返回数据对比，筛选出已删除条目
     *
     * @param bankCardList
     */
    public static void bankCardsFilterByDelete(List<BankCardInfo> bankCardList) {
        List<BankCardInfo> bankCardInfos = NfcBankDbHelper.getInstance().queryAllInstallBankCards();
        for (BankCardInfo bankCardInfo : bankCardInfos) {
            int index = 0;
            for (BankCardInfo bankCardInfo2 : bankCardList) {
                index++;
                Logger.i("BankCardsFilter", "index++" + index);
                if (bankCardInfo.cardAcctNo.equals(bankCardInfo2.cardAcctNo)) {
                    index--;
                    Logger.i("BankCardsFilter", "DB 包含了这张卡" + bankCardInfo2.cardAcctNo + "index_" + index);
                    break;
                }

            }
            // If a match breaks the loop, index ends at that match's position (0 to size-1); if
            // nothing matches, it ends at size. An empty list therefore deletes every stored card.
            if (index >= bankCardList.size()) {
                Logger.i("BankCardsFilter", "DB 不包含了这张卡" + bankCardInfo.cardAcctNo + "---" + bankCardList.size());
                NfcBankDbHelper.getInstance().deleteBankCardInfo(bankCardInfo.cardAcctNo);
            }
        }
    }

}
