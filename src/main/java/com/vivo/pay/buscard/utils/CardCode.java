/*
 * Lists twenty card codes as plain constants with no fields or methods.
 */
package com.vivo.pay.buscard.utils;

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

    SHT
}
