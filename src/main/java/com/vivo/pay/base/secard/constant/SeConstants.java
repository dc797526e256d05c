package com.vivo.pay.base.secard.constant;

/**
 * Description: SeSdk常量
 */
public class SeConstants {
}
