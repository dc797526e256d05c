package com.vivo.pay.base.secard.constant;

/**
 * Description: APDU常量
 */
public class ApduConstants {
}
