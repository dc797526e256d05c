package com.vivo.pay.base.eid.http.entities;

/**
 * Local eid card record. EidInstalledCardViewModel.EidStatusSuccess fills it from the server
 * status, storing the numeric status as text in cardStatus.
 */
public class EidCardInfo {
    public String aid;
    public String cardBg;
    public String cardStatus;
    public String eidCode;
    public String cplc;

    @Override
    public String toString() {
        return "EidCardInfo{" +
                "aid='" + aid + '\'' +
                ", cardBg='" + cardBg + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", eidCode='" + eidCode + '\'' +
                ", cplc='" + cplc + '\'' +
                '}';
    }
}
