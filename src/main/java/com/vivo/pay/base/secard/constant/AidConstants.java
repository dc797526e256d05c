package com.vivo.pay.base.secard.constant;

/**
 * Description: AIDs常量
 */
public class AidConstants {
}
