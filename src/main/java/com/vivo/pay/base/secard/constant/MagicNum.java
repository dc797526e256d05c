package com.vivo.pay.base.secard.constant;

/**
 * Description: 数字，字符串常量
 */
public class MagicNum {
}
