package com.vivo.pay.base.secard.constant;

/**
 * Description: TAG常量
 */
public class TAGConstants {
}
