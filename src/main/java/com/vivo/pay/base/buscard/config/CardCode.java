package com.vivo.pay.base.buscard.config;

/**
 * Bus card codes, as the card service names the issuers' cards. SHT_MOT is the Shanghai card of
 * the Ministry of Transport standard, beside the classic SHT.
 */
public enum CardCode {

    LNT,

    JJJ,

    GDSZT,

    WHT,

    XMT,

    CAT,

    CQT,

    QDT,

    GXT,

    LCT,

    JLT,

    HFT,

    HEBT,

    HNT,

    NBT,

    HBYKT,

    TZYKT,

    JSYKT,

    JSSZT,

    SHT,

    SHT_MOT
}
