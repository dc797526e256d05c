/*
 * Extends the common result with a data payload. The payload holds card numbers, cplc, seid, a
 * default flag, a validity date, a version, the balance as text and a list of transaction records.
 */
package com.vivo.pay.base.buscard.http.entities;

import java.util.List;

public class ShangHaiResultExtra extends ShangHaiResultCommon {
    public DataInfo data;

    public static class TransRecordsInfo {
        public String transAmount;
        public String transDate;
        public int transType;
    }

    public static class DataInfo {
        public String balance;
        public String cardNo;
        public String cplc;
        public String isDefault;
        public String logicCardNo;
        public String seid;
        public List<TransRecordsInfo> transRecords;
        public String validateDate;
        public String walletVersionCode;
    }
}
