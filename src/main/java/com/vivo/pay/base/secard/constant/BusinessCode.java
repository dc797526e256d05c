package com.vivo.pay.base.secard.constant;

/**
 * Description: SeSdk业务码常量
 */
public class BusinessCode {
}
